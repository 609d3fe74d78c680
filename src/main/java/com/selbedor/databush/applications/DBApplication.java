/*
 * Builds the Swing window shared by the DataBush applications around an engine that owns the
 * DataBush. userInitializeGUI installs the menu bar plug-in, then adds the Data menu and a
 * simulation menu. The Data menu creates its tool panels once, when it is first requested. The
 * print, machine data and event windows and each tool's frame are made only on first use. Every
 * window made this way is kept, either in its own field or in toolWindows, so that destroy can
 * dispose it before the superclass tears down the window and engine.
 */
package com.selbedor.databush.applications;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.gui.DBCElementList;
import com.selbedor.databush.gui.DBCGroupList;
import com.selbedor.databush.gui.DBCPropertyList;
import com.selbedor.databush.gui.DBControlsPanel;
import com.selbedor.databush.gui.DBPrintWindow;
import com.selbedor.databush.gui.DataBushSimulationMenu;
import com.selbedor.databush.gui.EnergyStatusPanel;
import com.selbedor.databush.gui.EventWindow;
import com.selbedor.databush.gui.MachineDataWindow;
import com.selbedor.databush.gui.SetterFrame;
import com.selbedor.databush.gui.SetterFrameListener;
import com.selbedor.databush.gui.ShortOpticsDataPane;
import com.selbedor.databush.gui.StartParametersMenuItem;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;
import com.selbedor.gui.plugins.MenuBarPlugIn;
import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.VelranoLaunchable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Window of a DataBush application: its engine holds the DataBush; the menu bar has a
 * "Data" menu showing the DataBush print window, the Machine Data window and the DataBush
 * tools (controls, events, browser, start parameters, energy, integrated data), and the
 * "Simulation" menu.
 */
public abstract class DBApplication extends VelranoLaunchable {

	/**
	 * If true, the application runs on simulated beam positions.
	 */
	public static boolean enableSimulation = false;

	private JMenu dataMenu;
	private DBPrintWindow dbPrintWindow;
	private MachineDataWindow machineDataWindow;
	private EventWindow eventWindow;
	/**
	 * Holds the event window, the browser's setter frame and the frames of the frame menu items.
	 * destroy casts each entry to Window, so only windows may be added.
	 */
	private Vector toolWindows = new Vector();

	public DBApplication() {
		super();
	}

	public DBApplication(Launcher launcher, LauncherEnvironment env, JFrame owner) {
		super(launcher, env, owner);
	}

	public DBApplication(Launcher launcher, LauncherEnvironment env, Desktop desk, JInternalFrame owner) {
		super(launcher, env, desk, owner);
	}

	public DBApplication(Launcher launcher, LauncherEnvironment env, JApplet owner) {
		super(launcher, env, owner);
	}

	/**
	 * @return the engine holding the DataBush
	 */
	public abstract DBApplicationEngine getEngine();

	/**
	 * @return the engine, as the launcher sees it
	 */
	public VelranoEngine getVelranoEngine() {
		return getEngine();
	}

	/**
	 * @return the DataBush of the engine
	 */
	public DataBush getDataBush() {
		return getEngine().getDataBush();
	}

	/**
	 * Prints an exception caught by the window and reports it to the engine.
	 */
	public void handleException(Throwable exception) {
		// The trace goes to standard output first. The engine's report is then labelled with this
		// window's title.
		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
		getVelranoEngine().reportException(exception, "Uncaught exception in " + getTitle());
	}

	/**
	 * @return the window printing the DataBush in its input format
	 */
	public DBPrintWindow getDBPrintWindow() {
		// Created on the first request and then reused, both by later calls and by destroy.
		if (dbPrintWindow == null)
			dbPrintWindow = new DBPrintWindow();
		return dbPrintWindow;
	}

	/**
	 * @return the window printing the machine data
	 */
	public MachineDataWindow getMachineDataWindow() {
		if (machineDataWindow == null) {
			machineDataWindow = new MachineDataWindow();
			// init runs only when the window is created, so the title passed is the one current at
			// the first request.
			machineDataWindow.init(getDataBush(), getTitle());
		}
		return machineDataWindow;
	}

	/**
	 * @return the "Data" menu; its items show the data windows
	 */
	public JMenu getDataMenu() {
		// Built once. The tool panels below are created and bound to the engine's DataBush here,
		// not when their items are chosen.
		if (dataMenu == null) {
			dataMenu = new JMenu("Data");
			JMenuItem print = new JMenuItem("DataBush Print...");
			print.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getDBPrintWindow().safeShow();
				}
			});
			JMenuItem machine = new JMenuItem("Machine Data...");
			machine.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getMachineDataWindow().safeShow();
				}
			});
			dataMenu.add(print);
			dataMenu.add(machine);
			dataMenu.addSeparator();
			DBControlsPanel controls = new DBControlsPanel();
			controls.setDataBush(getDataBush());
			dataMenu.add(newFrameMenuItem("DataBush Controls", controls));
			JMenuItem events = new JMenuItem("DataBush Events...");
			events.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The event window is made on the first click only and registered in
					// toolWindows so that destroy disposes it. Later clicks just show it again.
					if (eventWindow == null) {
						eventWindow = new EventWindow();
						eventWindow.setTitle("DataBush Events");
						eventWindow.setDataBush(getDataBush());
						toolWindows.add(eventWindow);
					}
					eventWindow.safeShow();
				}
			});
			dataMenu.add(events);
			dataMenu.add(newFrameMenuItem("DataBush Browser", newBrowser()));
			dataMenu.add(new StartParametersMenuItem(getDataBush()));
			EnergyStatusPanel energy = new EnergyStatusPanel();
			energy.init(getDataBush());
			dataMenu.add(newFrameMenuItem("Energy", energy));
			ShortOpticsDataPane optics = new ShortOpticsDataPane();
			optics.init(getDataBush());
			dataMenu.add(newFrameMenuItem("Integrated Data", optics));
		}
		return dataMenu;
	}

	/**
	 * @return an item showing the component in a frame of its own, made on the first choice
	 */
	protected JMenuItem newFrameMenuItem(final String title, final JComponent tool) {
		JMenuItem item = new JMenuItem(title + "...");
		item.addActionListener(new ActionListener() {
			// Each item keeps its own frame in this listener, so there is one frame per item and
			// the tool is placed in a frame only once.
			private JFrame frame;

			public void actionPerformed(ActionEvent e) {
				if (frame == null) {
					// The size is read before pack, because pack lays the tool out and can change
					// its size. The frame then takes the larger value in each direction: a packed
					// 400x200 and an earlier 300x250 give 400x250.
					Dimension size = tool.getSize();
					frame = new JFrame(title);
					frame.setContentPane(tool);
					frame.pack();
					frame.setSize(Math.max(frame.getWidth(), size.width), Math.max(frame.getHeight(), size.height));
					toolWindows.add(frame);
				}
				// Choosing the item again shows the same frame, with the same tool in it.
				frame.setVisible(true);
			}
		});
		return item;
	}

	/**
	 * @return the DataBush browser: the groups of elements, the elements of the chosen group and
	 * the properties of the chosen element, whose setter frame sets a value to the element
	 */
	private JComponent newBrowser() {
		// The lists are chained: the group list feeds the element list, which feeds the property
		// list. The property list's setter frame writes values into the DataBush.
		DBCGroupList groups = new DBCGroupList();
		DBCElementList elements = new DBCElementList();
		final DBCPropertyList properties = new DBCPropertyList();
		SetterFrame setter = new SetterFrame();
		setter.setDataBush(getDataBush());
		// After Apply the property list is repainted, so it shows the value just set.
		setter.addSetterFrameListener(new SetterFrameListener() {
			public void applyButtonAction_actionPerformed(EventObject e) {
				properties.repaint();
			}
		});
		// Registered when it is created, so destroy disposes it even if it was never shown.
		toolWindows.add(setter);
		properties.setSetterFrame(setter);
		elements.setPropertyList(properties);
		elements.setDataBush(getDataBush());
		groups.setElementList(elements);
		groups.setDataBush(getDataBush());
		// Called last, once the element list and the DataBush are in place.
		groups.reset();
		JPanel browser = new JPanel(new GridLayout(1, 3));
		browser.add(new JScrollPane(groups));
		browser.add(new JScrollPane(elements));
		browser.add(new JScrollPane(properties));
		// pack in newFrameMenuItem uses this preferred size, so the browser frame opens around
		// 600x300. GridLayout gives the three lists equal widths.
		browser.setPreferredSize(new Dimension(600, 300));
		return browser;
	}

	/**
	 * Lays the window out, titles it with the engine's name and gives it a menu bar with the "Data" menu.
	 */
	public void userInitializeGUI() {
		super.userInitializeGUI();
		setLayout(new BorderLayout());
		setTitle(getEngine().getName());
		// If installing the plug-in fails, the failure is reported and the menus are still added
		// to getJMenuBar().
		try {
			installPlugIn(MenuBarPlugIn.class);
		} catch (Exception e) {
			handleException(e);
		}
		getJMenuBar().add(getDataMenu());
		// The simulation menu is made each time this method runs and follows the Data menu on the
		// bar.
		DataBushSimulationMenu simulation = new DataBushSimulationMenu();
		simulation.init(getDataBush());
		getJMenuBar().add(simulation);
	}

	/**
	 * Disposes the data windows, then destroys the window and its engine.
	 */
	public void destroy() {
		// The print and machine data windows live in fields, not in toolWindows, so they are
		// disposed here separately. A window that was never requested is null and is skipped.
		if (dbPrintWindow != null)
			dbPrintWindow.dispose();
		if (machineDataWindow != null)
			machineDataWindow.dispose();
		for (int i = 0; i < toolWindows.size(); i++)
			((Window)toolWindows.get(i)).dispose();
		// The superclass is destroyed last, after every window this class made is gone.
		super.destroy();
	}
}
