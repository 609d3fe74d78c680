/*
 * Menu entry that creates one StartParametersEditor on demand, binds it to a databush and shows
 * its frame when chosen. The item stays disabled until a non-null databush is given.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBush;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item which opens the start parameters editor of a DataBush.
 */
public class StartParametersMenuItem extends JMenuItem
{
	StartParametersEditor editor;

	public StartParametersMenuItem()
	{
		this(null);
	}

	public StartParametersMenuItem(DataBush databush)
	{
		super();
		
		setText("Start Parameters...");
		setEnabled(false);
		
		setDatabush(databush);
		
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editor.getFrame().show();
			}
		});
	}

	public void setDatabush(DataBush databush)
	{
		// A null argument is ignored, so an existing editor keeps its previous databush.
		if(databush==null) return;
		// The editor is created once and reused; its setDatabush detaches from any earlier
		// databush.
		if(editor==null)
			editor=new StartParametersEditor();
		editor.setDatabush(databush);
		setEnabled(true);
	}

	public DataBush getDatabush()
	{
		return editor==null ? null :
		       editor.getDatabush();
	}
}
