/*
 * Saves and restores the panel's layout state and adds two Window menu entries for saving and
 * restoring settings through a file chooser. setCosyPanelParent must be called before
 * installPlugIn. installPlugIn registers this object as a panel listener, so the panel later
 * triggers restoreState when its owner is initialized and saveState when it is destroying. Those
 * two methods store state under the data resource path and the engine name, using two state
 * keepers. The menu-driven file variants use only the AWT keeper on the top-level window, with a
 * directory and base name taken from the chosen file.
 */
package com.selbedor.velrano.plugins;

import velrano.framework.DataResourceService;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.application.state.StateKeeper;
import com.selbedor.application.state.impl.AWTStateKeeper;
import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.CosyPanelEvent;
import com.selbedor.gui.core.CosyPanelListener;
import com.selbedor.gui.core.PlugIn;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;
import com.selbedor.gui.plugins.MenuBarPlugIn;
import com.selbedor.util.CommonException;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JMenu;

/**
 * StateKeeper plugin for VelraNo.
 *
 */
public class StateKeeperPlugIn implements PlugIn, CosyPanelListener {
	
	private CosyApplicationPanel parent = null;
	/**
	 * Create instance of the plugin.
	 */
	public StateKeeperPlugIn() {
		super();
	}

	/**
	 * @see com.selbedor.gui.core.PlugIn#installPlugIn(PlugInManager)
	 */
	@SuppressWarnings("deprecation")
	public void installPlugIn(PlugInManager manager) throws PlugInException
	{
	    // Assertions only run when enabled; without them, a missing parent fails here with a
	    // NullPointerException. Registering the listener before the menu work means automatic save
	    // and restore are active even if the menu steps below stop early.
	    assert(parent != null);
	    parent.addCosyPanelListener(this);

		assert(manager != null);
		
		// install MenuBarPlugIn, since we use it
		manager.installPlugIn(menuBarPlugInClass == null ? (menuBarPlugInClass = classForName("com.selbedor.gui.plugins.MenuBarPlugIn")) : menuBarPlugInClass);
	
		// use plugin
		MenuBarPlugIn menu = (MenuBarPlugIn)manager.getPlugIn(menuBarPlugInClass == null ? (menuBarPlugInClass = classForName("com.selbedor.gui.plugins.MenuBarPlugIn")) : menuBarPlugInClass);
		// If MenuBarPlugIn cannot be obtained, installation ends quietly without menu entries, but
		// the panel listener stays registered.
		if (menu == null) return;

		JMenu winMenu = null;
		// The first menu whose text is exactly "Window" is reused, and a separator keeps the new
		// entries apart from its existing items. Otherwise a new Window menu is appended at the
		// end of the bar.
		for (int i = 0; i < menu.getMenuCount(); i++){
			if(menu.getMenu(i).getText().equals("Window")){
				winMenu = menu.getMenu(i);
				break;
			}
		}
		if(winMenu==null){
			winMenu = new JMenu("Window");
			winMenu.setMnemonic('w');
			menu.add(winMenu);
		}else winMenu.addSeparator();
		winMenu.add(new AbstractAction("Save Settings As ...")
		{
			public void actionPerformed(ActionEvent e)
			{
				saveStateToFile();
			}
		});
		winMenu.add(new AbstractAction("Restore Settings From ...")
		{
			public void actionPerformed(ActionEvent e)
			{
				restoreStateFromFile();
			}
		});
	}

	/**
	 * @see com.selbedor.gui.core.PlugIn#getName()
	 */
	public String getName() {
		return this.getClass().getName();
	}

	public CosyApplicationPanel getCosyPanelParent() {
		return this.parent;
	}

	public void destroy() {
		return;
	}

	public void setCosyPanelParent(CosyApplicationPanel parent) {
		this.parent = parent;
	}

	/**
	 * @see com.selbedor.gui.core.CosyPanelListener#cosyComponentAdded(CosyPanelEvent)
	 */
	public void cosyComponentAdded(CosyPanelEvent event) {
	}

	/**
	 * @see com.selbedor.gui.core.CosyPanelListener#cosyComponentRemoved(CosyPanelEvent)
	 */
	public void cosyComponentRemoved(CosyPanelEvent event) {
	}

	/**
	 * Save state of the panel (method invoked by system).
	 * @param event panel event
	 */
	public void cosyPanelDestroying(CosyPanelEvent event) {
		saveState();
	}

	/**
	 * Restore state of the panel (method invoked by system).
	 * @param event panel event
	 */
	public void cosyPanelOwnerInitialized(CosyPanelEvent event) {
		restoreState();
	}

	/**
	 * Restores with the same path, name and two keepers that saveState writes with, in the same
	 * order: application state first, then the root pane's AWT state.
	 */
	public void restoreState() {
		VelranoEngine engine = null;
		String resourcePath = null;
		String appName = null;
		
		try
		{
			// A non-VelranoEngine application fails this cast; engine stays null and the error goes
			// to System.err.
			engine  = (VelranoEngine)parent.getApplication();
			appName = engine.getName();

			// The Class object is looked up on first use and kept in a static field, so later
			// calls skip the name lookup.
			DataResourceService drs = (DataResourceService)engine.getApplicationContext().getService(dataResourceServiceClass == null ? (dataResourceServiceClass = classForName("velrano.framework.DataResourceService")) : dataResourceServiceClass);
			resourcePath = drs.getResourcePath(engine).getPath();

			StateKeeper sk = new CosyApplicationStateKeeper(parent);
			sk.restore(resourcePath, appName);

			sk = new AWTStateKeeper(parent.getContentPane().getRootPane());
			sk.restore(resourcePath, appName);
		} 
		catch (Exception e)
		{
			// A non-null engine means the cast succeeded, so the failure is reported through the
			// engine. resourcePath or appName may still be null if the failure came before they
			// were set.
			if (engine != null) {
				CommonException ex = new CommonException(this, "Restore state failed.", e);
				ex.putValue("resourcePath", resourcePath);
				ex.putValue("appName", appName);
				engine.reportException(ex);
			}
			else 
			{
				System.err.println(e);
			}
		}
		
	}

	public void saveState() {
		VelranoEngine engine = null;
		
		try
		{
			engine  = (VelranoEngine)parent.getApplication();
			String appName = engine.getName();

			DataResourceService drs = (DataResourceService)engine.getApplicationContext().getService(dataResourceServiceClass == null ? (dataResourceServiceClass = classForName("velrano.framework.DataResourceService")) : dataResourceServiceClass);
			String resourcePath = drs.getResourcePath(engine).getPath();

			StateKeeper sk = new CosyApplicationStateKeeper(parent);
			sk.save(resourcePath, appName);
			
			sk = new AWTStateKeeper(parent.getContentPane().getRootPane());
			sk.save(resourcePath, appName);
		} 
		catch (Exception e)
		{
			// Unlike restoreState, no path or name is attached to the report.
			if (engine != null) engine.reportException(e, "Unable to save state for the application!");
				else System.err.println(e);
		}
		
	}
	
	public void saveStateToFile() {
        File file;
        JFileChooser fileChooser = new JFileChooser();
        // Cancelling the dialog, or a dialog error, returns without saving anything.
        if(fileChooser.showSaveDialog(this.parent.getContentPane())!=JFileChooser.APPROVE_OPTION) return;
        file = fileChooser.getSelectedFile();
        if(file==null) return;
        // Only the AWT state of the top-level window is written here; the application keeper used
        // by saveState is not involved.
        StateKeeper sk = new AWTStateKeeper(parent.getContentPane().getTopLevelAncestor());
        try{
			String fileName = file.getName();
			// The extension is cut at the last dot. For example, "dir/layout.xml" gives directory
			// "dir" and name "layout", and "a.b.c" gives "a.b". A name without a dot is used as
			// is, and ".cfg" becomes an empty name.
			if(fileName.lastIndexOf('.')!=-1)fileName = fileName.substring(0, fileName.lastIndexOf('.'));
			sk.save(file.getParent(), fileName);
		}catch(Exception e){
		    CommonException ex = new CommonException(this, "Error while saving settings", e);
		    if (parent.getApplication() instanceof VelranoEngine) ((VelranoEngine)parent.getApplication()).reportException(ex);
		    else System.err.println(ex);
		}
	}
	
	public void restoreStateFromFile() {
        File file;
        JFileChooser fileChooser = new JFileChooser();
        if(fileChooser.showOpenDialog(this.parent.getContentPane())!=JFileChooser.APPROVE_OPTION) return;
        file = fileChooser.getSelectedFile();
        if(file==null) return;
        // The file name is stripped the same way as in saveStateToFile, so picking a file saved
        // there passes the same directory and base name.
        StateKeeper sk = new AWTStateKeeper(parent.getContentPane().getTopLevelAncestor());
		try{
			String fileName = file.getName();
			if(fileName.lastIndexOf('.')!=-1)fileName = fileName.substring(0, fileName.lastIndexOf('.'));
			sk.restore(file.getParent(), fileName);
		}catch(Exception e){
		    CommonException ex = new CommonException(this, "Error while restoring settings", e);
		    if (parent.getApplication() instanceof VelranoEngine) ((VelranoEngine)parent.getApplication()).reportException(ex);
		    else System.err.println(ex);
		}
	}

static Class stateKeeperPlugInClass;
/**
 * These caches start null and are filled on first use by the conditional expressions that read
 * them.
 */
static Class menuBarPlugInClass;
static Class dataResourceServiceClass;
	/**
	 * A ClassNotFoundException is wrapped in a NoClassDefFoundError that keeps it as the cause.
	 * rethrow then throws it through an unchecked generic cast, so callers need no throws clause.
	 */
	static Class classForName(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T)thrown;
	}
}
