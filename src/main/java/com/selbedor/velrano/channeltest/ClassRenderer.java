/*
 * Renders list entries and tree nodes as a non-editable, disabled text field holding a readable
 * label: a Class shows its simple name split into words, any other value its toString. The one
 * instance is reconfigured and returned for every cell, with the background marking selection and
 * the border marking focus.
 */
package com.selbedor.velrano.channeltest;

import com.selbedor.gui.components.util.ColorHelper;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class ClassRenderer extends JTextField implements ListCellRenderer, TreeCellRenderer
{
	public ClassRenderer()
	{
		super();

		setOpaque(true);
		setEditable(false);
		setEnabled(false);
		setForeground(Color.BLACK);
	}

	public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		super.setText(parseString(value));

		if (isSelected)
			setBackground(ColorHelper.getCosyControlShadow());
		else
			setBackground(Color.WHITE);

		if (cellHasFocus)
			setBorder(new LineBorder(ColorHelper.getCosyControlDarkShadow()));
		else
			setBorder(new LineBorder(Color.WHITE));

		return this;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Tree values are cast to DefaultMutableTreeNode and labelled by their user object.
		super.setText(parseString(((DefaultMutableTreeNode)value).getUserObject()));

		if (selected)
			setBackground(ColorHelper.getCosyControlShadow());
		else
			setBackground(Color.WHITE);

		if (hasFocus)
			setBorder(new LineBorder(ColorHelper.getCosyControlDarkShadow()));
		else
			setBorder(new LineBorder(Color.WHITE));

		return this;
	}


	/**
	 * Returns the simple class name split into words at capitals, or toString() for other objects.
	 */
	public static String parseString(Object o)
	{
		// A null o throws NullPointerException here.
		String retVal = o.toString();

		if (o instanceof Class)
		{
			// A Class prints as "class a.b.Name", so the text after the last dot is the simple
			// name.
			retVal = retVal.substring(retVal.lastIndexOf('.') + 1);

			for (int i = 1; i < retVal.length(); i++)
			{
				// Any character below 'a', such as an uppercase letter or a digit, starts a new
				// word except at index 0: DoubleChannelBoundsTest becomes Double Channel Bounds
				// Test.
				if (retVal.charAt(i) < 'a')
				{
					retVal = retVal.substring(0, i) + " " + retVal.substring(i);
					// Steps past the inserted space onto the shifted character so the loop moves
					// beyond it; without this the same character would be met again and spaces
					// inserted forever.
					++i;
				}
			}
		}

		return retVal;
	}
}
