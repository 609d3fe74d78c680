/*
 * Wraps a PropertyTable in a scrolling SmartPanel; init appends each given property to the table,
 * and clear removes them all so the panel can be reused.
 */
package com.selbedor.objectexplorer.velrano;

import velrano.datatypes.TypelessProperty;

import com.selbedor.velrano.displayers.PropertyTable;
import com.selbedor.gui.components.smart.SmartPanel;

import javax.swing.JScrollPane;

public class TablePanel extends SmartPanel
{
	private PropertyTable table;

	public TablePanel()
	{
		super();

		table=new PropertyTable();
		setContentPane(new JScrollPane(table));
	}
	
	public void init(TypelessProperty[] prop, Throwable[] ex)
	{
		for(int i=0;i<prop.length;i++)
		{
			table.addTypelessProperty(prop[i]);
		}
	}
	public void clear()
	{
		table.removeAllTypelessProperties();
	}

}
