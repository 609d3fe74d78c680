/*
 * Manual demo: builds a frame holding a PropertyTable in a scroll pane, starts an application
 * engine for the Channel model, and creates a double channel for the remote name "CAR/rpm" in the
 * default family. The frame is shown before the channel is added, and closing the window exits the
 * JVM. If channel creation throws InitializationException, dc stays null and is still passed to
 * the table.
 */
package com.selbedor.velrano.displayers;

import velrano.core.InitializationException;
import velrano.framework.DefaultApplicationEngine;
import velrano.models.Family;
import velrano.models.channel.DoubleChannel;
import velrano.pluggable.RemoteInfo;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PropertyTableTest {
	
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		PropertyTable table = new PropertyTable();
		JPanel mainPanel = new JPanel(); 
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);

	    // Create the application engine for the Channel model.
	    DefaultApplicationEngine dae = new DefaultApplicationEngine("Channel", "PropertyTableTest");

	    // Get the default family from the ApplicationContext.
	    Family f = dae.getContext().getDefaultFamily();
	    RemoteInfo ri = dae.getContext().createRemoteInfo("CAR/rpm");
	    DoubleChannel dc = null;
	    try {
			dc = new DoubleChannel(f, ri);
		} catch (InitializationException e) {
		}
			
		frame.setSize(400, 300);
		frame.setContentPane(mainPanel);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.show();
		
		table.addTypelessProperty(dc);
	}
	
}
