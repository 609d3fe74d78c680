/*
 * Minimal launchable application for the tests. Its constructors only pass the launcher,
 * environment and host window (a frame, an internal frame on a desktop, or an applet) to the
 * superclass, and it supplies its engine on first request.
 */
package com.selbedor.databush.test;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.VelranoLaunchable;
import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public class SimpleApplication extends VelranoLaunchable {
	SimpleApplicationEngine engine;
	public SimpleApplication() {
		super();
	}
	public SimpleApplication(Launcher launcher, LauncherEnvironment env, JFrame owner) {
		super(launcher, env, owner);
	}
	public SimpleApplication(Launcher launcher, LauncherEnvironment env, Desktop desk, JInternalFrame owner) {
		super(launcher, env, desk, owner);
	}
	public SimpleApplication(Launcher launcher, LauncherEnvironment env, JApplet owner) {
		super(launcher, env, owner);
	}
	
	/**
	 * The engine is created on the first call and reused afterwards, so every caller, including
	 * AEngineTest's setUp, gets the same SimpleApplicationEngine.
	 */
	public VelranoEngine getVelranoEngine() {
		if (engine==null)
			engine = new SimpleApplicationEngine();
		return engine;
	}
	
	public void setCosyPanelParent(CosyApplicationPanel panel) {
		super.setCosyPanelParent(panel);
	}
	
	public void userInitializeGUI() {
		super.userInitializeGUI();		
	}

}
