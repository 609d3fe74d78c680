/*
 * Supplies the result table: each row, stored by ObjectTableModel as a TestRow, pairs a test
 * descriptor with its TestResult, and getValueAt turns the pair into description, result and
 * joined messages.
 */
package com.selbedor.velrano.channeltest;

import com.selbedor.gui.components.ObjectTableModel;

/**
 * Table of test results: one row per test with its description, result and messages.
 */
public class TestTableModel extends ObjectTableModel
{
	/**
	 * Fixes the column count and the header names; getValueAt sends every index above 1 to the
	 * messages column.
	 */
	private static final String[] COLUMNS = { "Test", "Result", "Messages" };

	/**
	 * A row: a test's descriptor and its result.
	 */
	public static class TestRow
	{
		private TestDescriptor descriptor;

		private TestResult result;

		/**
		 * Creates a row.
		 */
		public TestRow(TestDescriptor newDescriptor, TestResult newResult)
		{
			descriptor = newDescriptor;
			result = newResult;
		}
	}

/**
 * @see javax.swing.table.TableModel#getColumnCount()
 */
public int getColumnCount()
{
	return COLUMNS.length;
}

/**
 * @see javax.swing.table.TableModel#getColumnName(int)
 */
public String getColumnName(int column)
{
	return COLUMNS[column];
}

/**
 * @see javax.swing.table.TableModel#getValueAt(int, int)
 */
public Object getValueAt(int rowIndex, int columnIndex)
{
	// Every row in the model must be a TestRow, or this cast throws ClassCastException.
	TestRow row = (TestRow)getRow(rowIndex);

	if (columnIndex == 0)
		return row.descriptor.getDescription();

	if (columnIndex == 1)
		return row.result.getResult();

	// Joins the messages with "; " and no leading separator: messages "a" and "b" give "a; b", and
	// no messages give an empty string.
	Object[] messages = row.result.getMessages();
	StringBuffer sb = new StringBuffer();

	for (int i = 0; i < messages.length; i++)
	{
		if (i > 0)
			sb.append("; ");
		sb.append(messages[i]);
	}

	return sb.toString();
}
}
