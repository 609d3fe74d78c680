/*
 * Builds the Object Explorer application on the Velrano launchable framework by overriding its
 * init hooks, which hand GUI and plugin setup to an OEEngine created lazily by getVelranoEngine.
 * Standard plugins are installed one by one, each with its own failure handling. The editors pane
 * is taken over during smart-framework setup and attached to the system pane on demand.
 * addActionToMenu and removeActionFromMenu share a map from each action to its menu item, so items
 * can be found again and are not added twice.
 */
package com.selbedor.objectexplorer;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.VelranoLaunchable;
import com.selbedor.gui.components.smart.SmartContainer;
import com.selbedor.gui.components.smart.SmartRootPane;
import com.selbedor.gui.components.smart.SmartRootPaneConstraints;
import com.selbedor.gui.components.smart.SmartSplitPane;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;
import com.selbedor.gui.plugins.ActionPlugIn;
import com.selbedor.gui.plugins.CosyStandardActionsPlugIn;
import com.selbedor.objectexplorer.core.OEEngine;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class ObjectExplorer extends VelranoLaunchable {
	/**
	 * Set by initializeSmartFramework, or created lazily by getEditorsPane; a null parent tells
	 * getEditorsPane to attach it.
	 */
	private SmartRootPane editorsPane;
	/**
	 * Maps each Action to the JMenuItem made for it; created on the first addActionToMenu call,
	 * which is why removeActionFromMenu checks for null.
	 */
	private Hashtable actions = null;
	/**
	 * Created only by getVelranoEngine; the init hooks below read this field directly.
	 */
	private OEEngine engine;
		
	public ObjectExplorer() {
		super();
	}
	
	public ObjectExplorer(Launcher launcher, LauncherEnvironment env, JFrame owner) {
		super(launcher, env, owner);
	}
	
	public ObjectExplorer(Launcher launcher, LauncherEnvironment env, Desktop desk, JInternalFrame owner) {
		super(launcher, env, desk, owner);
	}
	
	public ObjectExplorer(Launcher launcher, LauncherEnvironment env, JApplet owner) {
		super(launcher, env, owner);
	}
	
	/**
	 * Lazily creates the one OEEngine for this window; the hooks that use the engine field rely on
	 * this having run before them, or they hit a null engine.
	 */
	public VelranoEngine getVelranoEngine() {
	    if (engine == null)
	        engine = new OEEngine(this);
	    return engine;
	}
	
	public OEEngine getOEEngine() {
	    // The cast holds because the engine is only ever created as an OEEngine.
	    return (OEEngine)getVelranoEngine();
	}
	
	public void userInitializeGUI() {
	    engine.reportLog("Starting OE egine GUI initialization sequence.", Level.FINER, null);
	    engine.initApplicationGUI();
	    // Sets an 800 by 600 preferred size on the system pane after the engine has built its GUI.
	    getSystemPane().setPreferredSize(new Dimension(800, 600));
	    engine.reportLog("Finished OE egine GUI sequence.", Level.FINER, null);
	}
	
	/**
	 * Class objects cached after their first lookup through classForName, shared by all instances
	 * because they are static.
	 */
	private static Class menuBarPlugInClass;
	private static Class actionPlugInClass;
	private static Class aboutPlugInClass;
	private static Class velranoStandardActionsPlugInClass;
	private static Class windowCloserPlugInClass;
	
	public void userInitializePlugIns() {
	    engine.reportLog("Starting plugin initialization", Level.FINE, null);
	    // Each install sits in its own try, so a failure is logged and later installs still run;
	    // only the menu bar failure is logged as SEVERE.
	    try {
	        installPlugIn(menuBarPlugInClass == null ? (menuBarPlugInClass = classForName("com.selbedor.gui.plugins.MenuBarPlugIn")) : menuBarPlugInClass);
	    }
	    catch (PlugInException e) {
	        engine.reportException(e, "Object Explorer could not install the menu bar.", Level.SEVERE);
	    }
	    
	    try {
	        installPlugIn(actionPlugInClass == null ? (actionPlugInClass = classForName("com.selbedor.gui.plugins.ActionPlugIn")) : actionPlugInClass);
	        // The action plugin is fetched right after installing it to register the exit action,
	        // and a failed install skips that registration.
	        ActionPlugIn ap = (ActionPlugIn)getPlugIn(actionPlugInClass == null ? (actionPlugInClass = classForName("com.selbedor.gui.plugins.ActionPlugIn")) : actionPlugInClass);
	        ap.put(new CosyStandardActionsPlugIn.ExitAction(this));
	    } catch (PlugInException e) {
	        engine.reportException(e, "ActionPlugIn failed to be installed", Level.WARNING);
	    }

	    try {
	       installPlugIn(aboutPlugInClass == null ? (aboutPlugInClass = classForName("com.selbedor.velrano.plugins.AboutPlugIn")) : aboutPlugInClass);
	       // Both installs share one handler, so if the about plugin fails, the standard actions
	       // plugin is not installed either.
	       installPlugIn(velranoStandardActionsPlugInClass == null ? (velranoStandardActionsPlugInClass = classForName("com.selbedor.velrano.plugins.VelranoStandardActionsPlugIn")) : velranoStandardActionsPlugInClass);
	    }
	    catch (PlugInException e) {
	        engine.reportException(e, "About dialog could not be installed.", Level.WARNING);
	    }
	    
	    try {
	    	installPlugIn(windowCloserPlugInClass == null ? (windowCloserPlugInClass = classForName("com.selbedor.gui.plugins.WindowCloserPlugIn")) : windowCloserPlugInClass);
		}
		catch (PlugInException e) {
		    engine.reportException(e, "WindowCloser plugin could not be installed.", Level.WARNING);
		}
	    
	    try {
	        // Engine-specific plugins come after the standard ones; any Exception here is logged
	        // as a warning rather than ending startup.
	        engine.initApplicationPlugIns();
	    }
	    catch (Exception e) {
	        engine.reportException(e, "Engine could not install its plugins.", Level.WARNING);
	    }
	    engine.reportLog("Finished plugin initialization", Level.FINE, null);
	}
	
	private static Class objectExplorerClass;
	public static void main(String args[])
	{
		// The splash image property is set before launch so that it is already in place when
		// launching begins.
		System.setProperty("velrano.splash", "Resources/splashObjectExplorer.gif");		
	    launch(objectExplorerClass == null ? (objectExplorerClass = classForName("com.selbedor.objectexplorer.ObjectExplorer")) : objectExplorerClass, args);
	}
	
	protected void userAllInitializationsDone() {
	    // Runs the superclass completion first, then sets the title and lets the engine finish its
	    // own setup.
	    super.userAllInitializationsDone();
		setTitle("Object Explorer");
		engine.afterAllInitializationsDone();
		engine.reportLog("All initialization done.", Level.FINE, null);
	}
	
	public void initializeSmartFramework() {
	    engine.reportLog("Starting Smart Framework initialization", Level.FINER, null);
	    super.initializeSmartFramework();
	    
	    // The main panel's parent is taken to be a SmartRootPane; it is emptied and, if it sits in
	    // a SmartContainer, removed from it and given EditorsPaneConstraints that later limit
	    // where components may be dropped.
	    editorsPane = (SmartRootPane) getMainPanel().getParent();
		editorsPane.removeAll();
		if (editorsPane.getParent() instanceof SmartContainer) {
		    SmartContainer cont = (SmartContainer)editorsPane.getParent();
		    cont.removeComponent(editorsPane);
		    editorsPane.setConstraints(new EditorsPaneConstraints());
		}
		engine.reportLog("Smart Framework initialized", Level.FINER, null);
	}
	
	/** Adds an action to a menu of the JMenuBar.
	 * @param menuName the name of the menu this action will be added to. 
	 * If there is no menu with this name, a new menu with this name is created.
	 * @param mnemonic the mnemonic of the menu to be created (only used when the menu did not already exist).
	 * @param action the action to be added
	 * @param index the index of the action item in the menu.
	 */
	public void addActionToMenu(String menuName, char mnemonic, Action action, int index) {
	    engine.reportLog("Adding action ["+action.getValue(Action.NAME)+"] to menu ["+menuName+"]", Level.FINEST, null);
	    if (actions == null)
	        actions = new Hashtable();
	    
	    JMenuBar bar = getJMenuBar();
	    // foundIndex ends at the last menu whose text equals menuName, since the loop does not
	    // stop at the first match.
	    int foundIndex = -1;
	        
	    // With no menu bar, nothing is added and the action is not recorded.
	    if (bar != null) {
	        Component[] all = bar.getComponents();
	        for (int i = 0; i<all.length; i++)
	            if (all[i] instanceof JMenu && ((JMenu)all[i]).getText().equals(menuName)) {
	                foundIndex = i;
	            }
	        if (foundIndex == -1) {
	        	engine.reportLog("Creating a new menu ["+menuName+"]", Level.FINEST, null);
	            JMenu added = new JMenu(menuName);
	            added.setMnemonic(mnemonic);
	            // A new menu goes before the last component when the bar has two or more; with 3
	            // components it lands at index 2, and with 0 or 1 it is appended.
	            int indexToAdd = bar.getComponentCount();
	            if (indexToAdd > 1) indexToAdd --;
	            bar.add(added, indexToAdd);
	            bar.revalidate();
	            bar.repaint();
	            foundIndex = indexToAdd;
	        }
	            
	        JMenu toAdd = bar.getMenu(foundIndex);
	        
	        // An action already in this same menu is skipped, so repeat calls add no duplicates;
	        // if it sits in another menu it is added again and the map then points at the new
	        // item.
	        if (actions.containsKey(action) && toAdd.isAncestorOf((Component)actions.get(action)))
	            return;
	        
	        JMenuItem item = new JMenuItem(action);
	        
	        // index is clamped to the range 0 to the item count, e.g. -3 becomes 0 and 99 in a
	        // menu of 4 items becomes 4.
	        if(index < 0)
				index = 0;
	        else if(index > toAdd.getComponentCount())
	            index = toAdd.getComponentCount();
	        
	        toAdd.add(item, index);
	        actions.put(action, item);
	        toAdd.revalidate();
	        engine.reportLog("Finished adding action", Level.FINEST, null);
	    }
	}
	
	public void removeActionFromMenu(String menuName, Action action) {
	    // Only actions recorded by addActionToMenu can be removed; an unknown menu name leaves the
	    // mapping in place.
	    if (actions != null && actions.containsKey(action)) {
	        engine.reportLog("Removing action ["+action.getValue(Action.NAME)+"] from menu ["+menuName+"]", Level.FINEST, null);
		    JMenuBar bar = getJMenuBar();
		    int foundIndex = -1;
		        
		    if (bar != null) {
		        Component[] all = bar.getComponents();
		        for (int i = 0; i < all.length; i++)
		            if (all[i] instanceof JMenu && ((JMenu)all[i]).getText().equals(menuName))
		                foundIndex = i;
		        
		        if (foundIndex == -1)
		            return;
		        
		        engine.reportLog("Removing action - found menu at index "+foundIndex+".", Level.FINEST, null);
		        JMenu toRemove = bar.getMenu(foundIndex);
		        // The item is found through the map rather than by searching the menu.
		        toRemove.remove((JMenuItem)actions.get(action));
		        toRemove.revalidate();
		        toRemove.repaint();
		        actions.remove(action);
		        engine.reportLog("Removing action - finished.", Level.FINEST, null);
		    }
	    }
	}
	
	public SmartRootPane getEditorsPane() {
		// Lazily creates the pane in the main context if initializeSmartFramework did not set it.
		if (editorsPane == null)
			editorsPane = new SmartRootPane("Editors", mainContext.getContextName());
		if (editorsPane.getParent() == null) {
		    SmartRootPane root = (SmartRootPane)getSystemPane();
		    // an empty root gets the editors in area 0, otherwise they go to area 2
		    if (root.getComponentCount() == 0)
		        root.addComponent(0, editorsPane, pluginContext.getContextName());
		    else 
		        root.addComponent(2, editorsPane, mainContext.getContextName());
		    // When the root placed the editors in a split pane, the divider is asked for the
		    // middle position.
		    if (editorsPane.getParent() instanceof SmartSplitPane) ((SmartSplitPane)editorsPane.getParent()).setDesiredProportionalLocation(0.5);
		}
		return editorsPane;
	}
	
	private class EditorsPaneConstraints implements SmartRootPaneConstraints {
	    /**
	     * Main-context components may be dropped in any area, plugin-context ones in any area
	     * except 0, and every other context is refused.
	     */
	    public boolean allowDrop(int area, String context) {
	        if (context.equals(mainContext.getContextName()))
	            return true;
	        else if (context.equals(pluginContext.getContextName()) && area != 0)
	            return true;
	        else 
	            return false;
	    }
	}
	
	public JPanel getContentPane() {
		// Returns the system pane, so callers adding to the content pane add to the system pane.
		return super.getSystemPane();
    }	

    static Class classForName(String className) { 
        try { 
            // Wraps ClassNotFoundException in the unchecked NoClassDefFoundError with its cause
            // attached, so the cached lookups above need no checked-exception handling.
            return Class.forName(className); 
        } catch (ClassNotFoundException e) { 
            throw (NoClassDefFoundError)
                          new NoClassDefFoundError().initCause(e); 
        } 
    }
}
