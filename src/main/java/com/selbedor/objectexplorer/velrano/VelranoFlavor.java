/*
 * Sets up the Object Explorer for Velrano. customizeApplicationEngine writes engine configuration
 * that names the connection plug and navigator classes and hides several standard actions.
 * addApplicationPlugIns installs the plug-ins and wires a VelranoGUIRepository, with its
 * panel-mode menu, into the object view. customizeApplicationGUI adds nothing.
 */
package com.selbedor.objectexplorer.velrano;

import com.selbedor.velrano.menu.MenuNodeDescriptor;
import com.selbedor.velrano.plugins.MenuManagerPlugIn;
import com.selbedor.objectexplorer.ObjectExplorer;
import com.selbedor.objectexplorer.core.OEEngine;
import com.selbedor.objectexplorer.core.OEFlavor;
import com.selbedor.objectexplorer.plugins.ObjectViewPlugIn;
import com.selbedor.util.CommonException;

/**
 * @version $id$
 */
public class VelranoFlavor implements OEFlavor {

	public String getName() {
		return "Object Explorer";
	}

	public void customizeApplicationEngine(OEEngine engine) throws CommonException {
		// Classes are given as fully qualified name strings, so renaming VelranoPlug or
		// OECosyNavigator requires updating these values.
		engine.setConfiguration("connection.plug", "com.selbedor.objectexplorer.velrano.VelranoPlug");
		engine.setConfiguration("connection.connectOnStartup", "true");
		engine.setConfiguration("connection.showConnectionActions", "false");
		
		engine.setConfiguration("navigation.navigator", "com.selbedor.objectexplorer.velrano.OECosyNavigator");
		engine.setConfiguration("navigation.showDetails", "false");
		
		engine.setConfiguration("objectView.showViewAction", "false");
		
	}

	public void customizeApplicationGUI(ObjectExplorer application) throws CommonException {
	}

	public void addApplicationPlugIns(ObjectExplorer application) throws CommonException {
		
		application.installPlugIn(vitragePlugInClass == null ? (vitragePlugInClass = loadClass("com.selbedor.gui.plugins.VitragePlugIn")) : vitragePlugInClass);
		application.installPlugIn(reportAreaPlugInClass == null ? (reportAreaPlugInClass = loadClass("com.selbedor.velrano.plugins.ReportAreaPlugIn")) : reportAreaPlugInClass);
		application.installPlugIn(editorHandlerPlugInClass == null ? (editorHandlerPlugInClass = loadClass("com.selbedor.objectexplorer.plugins.EditorHandlerPlugIn")) : editorHandlerPlugInClass);
		application.installPlugIn(objectViewPlugInClass == null ? (objectViewPlugInClass = loadClass("com.selbedor.objectexplorer.plugins.ObjectViewPlugIn")) : objectViewPlugInClass);

		// The object-view plug-in can be acquired here because it was installed just above; its
		// repository must be set before the menu code below casts it back.
		ObjectViewPlugIn p = ((ObjectViewPlugIn)application.getPlugInManager().acquirePlugIn(objectViewPlugInClass == null ? (objectViewPlugInClass = loadClass("com.selbedor.objectexplorer.plugins.ObjectViewPlugIn")) : objectViewPlugInClass));
		p.setGUIRepository(new VelranoGUIRepository());
		
		MenuManagerPlugIn m = ((MenuManagerPlugIn)application.getPlugInManager().acquirePlugIn(menuManagerPlugInClass == null ? (menuManagerPlugInClass = loadClass("com.selbedor.velrano.plugins.MenuManagerPlugIn")) : menuManagerPlugInClass));
		// The cast relies on the repository set just above being an VelranoGUIRepository. The menu
		// appears under "Options.GUI Repository".
		m.addMenuNode(
			new MenuNodeDescriptor(
				"Options.GUI Repository",
				((VelranoGUIRepository)p.getGUIRepository()).getPanelModeMenu()
			)
		);
	}

	/**
	 * Each class field caches the result of loadClass, so each name is resolved only on the first
	 * use of its field.
	 */
	static Class vitragePlugInClass;

	static Class reportAreaPlugInClass;

	static Class editorHandlerPlugInClass;

	static Class objectViewPlugInClass;

	static Class menuManagerPlugInClass;

	/**
	 * A missing class surfaces as a NoClassDefFoundError that carries the ClassNotFoundException
	 * as its cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
		}
	}
}
