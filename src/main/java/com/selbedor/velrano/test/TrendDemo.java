/*
 * Lets the user pick a remote double channel in a CosyNavigator and shows its values in a Trend,
 * with a button that toggles the channel's connection. Applying a selection in the navigator
 * creates and connects a new DoubleChannel and stores it in the channel field, which the button
 * handler then reads. Before any selection is applied, the button does nothing.
 */
package com.selbedor.velrano.test;

import velrano.models.channel.DoubleChannel;

import com.selbedor.velrano.ChannelApplication;
import com.selbedor.velrano.CosyNavigator;
import com.selbedor.velrano.displayers.Trend;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;
import com.selbedor.gui.navigator.NavigatorEvent;
import com.selbedor.gui.navigator.NavigatorListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public class TrendDemo extends ChannelApplication {

	Trend trend;
	CosyNavigator selector;
	DoubleChannel channel;
	
	public TrendDemo() {
	}

	public TrendDemo(
		Launcher launcher,
		LauncherEnvironment launcherEnvironment,
		JFrame frame) {
		super(launcher, launcherEnvironment, frame);
	}

	public TrendDemo(
		Launcher launcher,
		LauncherEnvironment launcherEnvironment,
		Desktop desktop,
		JInternalFrame internalFrame) {
		super(launcher, launcherEnvironment, desktop, internalFrame);
	}

	public TrendDemo(
		Launcher launcher,
		LauncherEnvironment launcherEnvironment,
		JApplet applet) {
		super(launcher, launcherEnvironment, applet);
	}

	public static void main(String[] args) {
		launch(TrendDemo.class, args);
	}
	
	public void userInitializeGUI() {
		setSize(700, 300);
		setLayout(new BorderLayout());
		selector = new CosyNavigator();
		selector.addNavigatorListener(
			new NavigatorListener() {
				public void elementsDeselected(NavigatorEvent event) {
				}
				// Each apply first clears the trend, then shows only the first selected element.
				// An empty selection leaves the trend cleared and the previous channel field
				// unchanged.
				public void elementsApplied(NavigatorEvent event) {
					try {
						trend.removeAllDoubleProperties();
						if (selector.getSelectedRemoteInfo().length > 0) {
							System.out.println("SELECTED "+selector.getSelectedRemoteInfo()[0]);
							channel = new DoubleChannel();
							channel.setParent(getChannelEngine().getApplicationContext().getDefaultFamily());
							channel.setRemoteInfo(selector.getSelectedRemoteInfo()[0]);
							channel.connect();
							trend.setDoubleProperty(channel);
						}
					} catch (Exception e) {
						// Errors are only printed, so a failed connect leaves the trend empty
						// while the demo keeps running.
						System.out.println(e);
					}
				}

				public void elementsSelected(NavigatorEvent event) {
				}
		
			});
		add(selector, BorderLayout.WEST);
		trend = new Trend();
		add(trend, BorderLayout.CENTER);
		JButton b = new JButton("CONNECT/DISCONNECT");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				if (channel==null)
					return;
				try {
					// connection status codes: 2 = connected, 5 = disconnected
					if (channel.getConnectionStatus()==2)
						channel.disconnect();
					else if (channel.getConnectionStatus()==5) {
						// The remote info is set again from its own value before reconnecting. Any
						// status other than the two handled ones leaves the channel untouched.
						channel.setRemoteInfo(channel.getRemoteInfo());
						channel.connect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		add(b, BorderLayout.SOUTH);
	}

}
