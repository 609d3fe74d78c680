package com.selbedor.databush.applications;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.gui.DBPrintWindow;
import com.selbedor.databush.gui.MachineDataWindow;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;
import com.selbedor.gui.plugins.MenuBarPlugIn;
import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.VelranoLaunchable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Window of a DataBush application: its engine holds the DataBush; the menu bar has a
 * "Data" menu showing the DataBush print window and the Machine Data window.
 */
public abstract class DBApplication extends VelranoLaunchable {

	/**
	 * If true, the application runs on simulated beam positions.
	 */
	public static boolean enableSimulation = false;

	private JMenu dataMenu;
	private DBPrintWindow dbPrintWindow;
	private MachineDataWindow machineDataWindow;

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
		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
		getVelranoEngine().reportException(exception, "Uncaught exception in " + getTitle());
	}

	/**
	 * @return the window printing the DataBush in its input format
	 */
	public DBPrintWindow getDBPrintWindow() {
		if (dbPrintWindow == null)
			dbPrintWindow = new DBPrintWindow();
		return dbPrintWindow;
	}

	/**
	 * @return the window printing the machine data
	 */
	public MachineDataWindow getMachineDataWindow() {
		if (machineDataWindow == null)
			machineDataWindow = new MachineDataWindow();
		return machineDataWindow;
	}

	/**
	 * @return the "Data" menu; its items show the data windows
	 */
	public JMenu getDataMenu() {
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
		}
		return dataMenu;
	}

	/**
	 * Lays the window out, titles it with the engine's name and gives it a menu bar with the "Data" menu.
	 */
	public void userInitializeGUI() {
		super.userInitializeGUI();
		setLayout(new BorderLayout());
		setTitle(getEngine().getName());
		try {
			installPlugIn(MenuBarPlugIn.class);
		} catch (Exception e) {
			handleException(e);
		}
		getJMenuBar().add(getDataMenu());
	}

	/**
	 * Disposes the data windows, then destroys the window and its engine.
	 */
	public void destroy() {
		if (dbPrintWindow != null)
			dbPrintWindow.dispose();
		if (machineDataWindow != null)
			machineDataWindow.dispose();
		super.destroy();
	}
}
