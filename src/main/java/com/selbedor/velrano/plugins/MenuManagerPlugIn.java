package com.selbedor.velrano.plugins;

import velrano.core.AssertionFailed;
import velrano.core.Root;
import velrano.core.defaults.ResourceConstants;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.menu.MenuLoader;
import com.selbedor.velrano.menu.MenuManager;
import com.selbedor.velrano.menu.MenuNodeDescriptor;
import com.selbedor.velrano.menu.defaults.VelranoMenuLoader;
import com.selbedor.velrano.menu.defaults.MenuBarNode;
import com.selbedor.velrano.menu.defaults.MenuNode;
import com.selbedor.gui.core.CosyAction;
import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.PlugIn;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;
import com.selbedor.gui.plugins.ActionPlugIn;
import com.selbedor.gui.plugins.ActionPlugInEvent;
import com.selbedor.gui.plugins.ActionPlugInListener;
import com.selbedor.util.ArrayEnumeration;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.activation.DataSource;
import javax.swing.Action;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuListener;

/**
 * MenuManager plugin for VelraNo.
 * <p>
 * The structure of property file should look like this:<br>
 * Path: - describes the path in the menu tree, separated by "." <br>
 * Text: - defines a text on the node<br>
 * Action: - defines an action that is bind to the node<br>
 * <br>
 * Example:<br>
 * <property name="Path.Text">File</property><br>
 * <property name="Path.Action">ActionTest</property><br>
 * <property name="Path.1.Path">Test</property><br>
 * <property name="Path.1.Text">Test2</property><br>
 */
public class MenuManagerPlugIn implements MenuManager, PlugIn, ActionPlugInListener, ResourceConstants
{
	/**
	 * Read first under the "Default/" path; the application's own menu file is loaded over it.
	 */
	protected static final String DEFAULT_MENU_FILE = "DefaultMenu.txt";
	protected static final String APPLICATION_MENU_FILE = "Menu.txt";
	
	protected MenuBarNode menuBarNode = new MenuBarNode();
	protected CosyApplicationPanel parent;
	protected ActionPlugIn act;
	
	/**
	 * Puts the action into the ActionPlugIn.
	 */
	public void addAction(javax.swing.Action a)
	{
		act.put(a);
	}
	
	/**
	 * @see com.selbedor.velrano.menu.MenuManager#addListener(String, MenuListener)
	 */
	public void addListener(String nodePath, MenuListener listener)
	{
		menuBarNode.addListener(nodePath, listener);
	}	
	
	/**
	 * Stops listening to the ActionPlugIn.
	 */
	public void destroy()
	{
		if (act != null)
		{
			act.removeCosyActionListener(this);
		}
	}

    public CosyApplicationPanel getCosyPanelParent()
    {
        return parent;
    }
	
	/**
	 * Returns the menu bar built from the menu tree.
	 */
	public JMenuBar getJMenuBar()
	{
		return menuBarNode.getJMenuBar();
	}

	/**
	 * @see com.selbedor.velrano.menu.MenuManager#getMenuItem(String)
	 */
	public JMenuItem getMenuItem(String nodePath)
	{
		return menuBarNode.getMenuItem(nodePath);
	}
	
    /**
     * @see com.selbedor.gui.core.PlugIn#getName()
     */
    public String getName()
    {
        return getClass().getName();
    }

    /**
     * @see com.selbedor.gui.core.PlugIn#installPlugIn(com.selbedor.gui.core.PlugInManager)
     */
    public void installPlugIn(PlugInManager manager) throws PlugInException
    {
    	final String resName = "Configuration";
    	// Lookup of the default menu, e.g. "Default/DefaultMenu.txt" in the "Configuration"
    	// resource.
    	String resPath = "Default/" + DEFAULT_MENU_FILE;
    	DataSource ds = null;
		OrderedProperties props = new OrderedProperties();
		
		try {
		    
	    	if (Root.getLoaderManager().resourceExists(resName, resPath))
		    {
	    		// load default menu
	    		ds = Root.getLoaderManager().getDataSource(resName, resPath);
				props.load(ds.getInputStream());
		    }
	    	
	    	// The application file name is the engine name followed by "Menu.txt", e.g.
	    	// "FooMenu.txt" for an engine named "Foo". This requires setCosyPanelParent beforehand
	    	// and an VelranoEngine application; otherwise the exception ends up in the catch below.
	    	resPath =((VelranoEngine)parent.getApplication()).getName() + APPLICATION_MENU_FILE;
	    	if (Root.getLoaderManager().resourceExists(resName, resPath))
	    	{
	    	    // override default (only set nodes)
				ds = Root.getLoaderManager().getDataSource(resName, resPath);
				// Loads into the same props, so keys in the application file replace default
				// values and keys only in the default file remain. A repeated key keeps its first
				// position in the LinkedHashMap.
				props.load(ds.getInputStream());
			}
    	
			// The tree must be built before the bar is handed to the panel.
			load(props);
		
			parent.setJMenuBar(getJMenuBar());
		
	        // request to install the ActionPlugInManager
	        manager.installPlugIn(actionPlugInClass == null ? (actionPlugInClass = classForName("com.selbedor.gui.plugins.ActionPlugIn")) : actionPlugInClass);

	        // obtain an instance of the ActionPlugInManager
	        act = (ActionPlugIn)manager.getPlugIn(actionPlugInClass == null ? (actionPlugInClass = classForName("com.selbedor.gui.plugins.ActionPlugIn")) : actionPlugInClass);
	        if (act == null)
	        {
	            throw new PlugInException(this, "Will not install Menu bar plugin because 'ActionPlugIn' cannot be installed.", this.getClass(), null);
	        }
	       
	        // add a listener to the action manager
	        act.addCosyActionListener(this);
		} 
		catch (PlugInException e)
		{
			throw e;
		}
		catch (Exception e) 
		{
			// Every other exception in the try block ends here and is reported as a PlugInException.
			new AssertionFailed("Unable to load properties for the menu!", e);
			throw new PlugInException(this, "Unable to load properties for the menu!", this.getClass(), e);
		}
        
    }

	/**
	 * Builds the menu from the given properties, using the loader named by
	 * the "MenuLoader" property or the default loader.
	 */
	public void load(Properties props)
	{
	    MenuLoader menuLoader = null;
	    
	    // check for the external loader
	    String loaderName = props.getProperty("MenuLoader");
	    // Removed so the loader never sees this key among the menu entries.
	    props.remove("MenuLoader");
	    if (loaderName != null && loaderName.length() > 0)
	    {
	        try
	        {
	            // create an instance for the given name
	            menuLoader = (MenuLoader)Class.forName(loaderName).newInstance();
	        }
	        catch (Exception e)
	        {
	            new AssertionFailed("Unable to create an instance of the menu loader " + loaderName + ". Will try default!", e);
	        }
	    }
	    
	    // Also reached when the named loader could not be instantiated.
	    if (menuLoader == null)
	        menuLoader = new VelranoMenuLoader();
	    
	    // load menu
	    menuLoader.load(props, this);
	}

	/**
	 * Removes the action from the ActionPlugIn.
	 */
	public void removeAction(javax.swing.Action a)
	{
		act.remove(a);
	}

	/**
	 * @see com.selbedor.velrano.menu.MenuManager#removeMenuNode(String)
	 */
	public void removeMenuNode(String nodePath)
	{
		menuBarNode.removeNode(nodePath);		
	}

    public void setCosyPanelParent(CosyApplicationPanel panel)
    {
        parent = panel;
    }

	/**
	 * Invoked when an action has been added.
	 * @param cae The generated event.
	 * @see com.selbedor.gui.plugins.ActionPlugInListener#actionAdded(ActionPlugInEvent)
	 */
	public void actionAdded(ActionPlugInEvent cae)
	{
		Action a = cae.getAction();
		// The "ActionID" value takes precedence over the action's NAME. A non-String value fails
		// the cast.
		String actionID = (String)a.getValue("ActionID");
		if (actionID == null) actionID = (String)a.getValue(Action.NAME);

		if (actionID != null) // actions without an ID are not put in the menu
		{
			// Only CosyActions get a menu node created here. Other actions are passed on to the
			// menu bar unchanged.
			if (a instanceof CosyAction)
			{
			    CosyAction ca = (CosyAction)a;
				MenuNodeDescriptor nd = getAction(actionID);
				// An existing node for this ID keeps its path. Otherwise the type picks the
				// parent, e.g. type "Help" with ID "About" gives "Help.About", and an unlisted
				// type "Tools" gives "Tools.About".
				if (nd == null)
				{
				    String nodePath;
					// need to create a new entry in the menu tree
					if (ca.getType() == null)
						nodePath = "Actions." + actionID;
					else if (ca.getType().equals("GUI"))
						nodePath = "File." + actionID;
					else if (ca.getType().equals("Help"))
						nodePath = "Help." + actionID;
					else if (ca.getType().equals("PlugIn")) {
						nodePath = "File.InstallPlugIn." + actionID;
					} else if (ca.getType().equals("VELRANO"))
						nodePath = "Velrano." + actionID;
					else if (ca.getType().equals("VELRANO_PLUG"))
						nodePath = "Velrano.Plugs." + actionID;
					else
						nodePath = ca.getType() + "." + actionID;
						
					nd = new MenuNodeDescriptor(nodePath);
					nd.setActionID(actionID);
					
					addMenuNode(nd);
				} 
			}
			
			// Runs for every action with an ID, after any node for it has been created.
			menuBarNode.addAction(a);
		}
	}

	/**
	 * Invoked when an action has been removed.
	 * @param cae The generated event.
	 * @see com.selbedor.gui.plugins.ActionPlugInListener#actionRemoved(ActionPlugInEvent)
	 */
	public void actionRemoved(ActionPlugInEvent cae)
	{
		menuBarNode.removeAction(cae.getAction());
	}
    
	/**
	 * Returns a new descriptor copied from the node. Changing it has no effect until it is passed
	 * to setNodeDescriptor or addMenuNode.
	 */
	public MenuNodeDescriptor getNodeDescriptor(String nodePath)
	{
		// sanity checks
		assert(nodePath != null);
		
		// find the node
		MenuNode node = menuBarNode.findNode(nodePath);
		if (node == null) return null;

		// convert the node to the menu node descriptor
		MenuNodeDescriptor mDesc = new MenuNodeDescriptor(nodePath);
		mDesc.setText(node.getText());
		mDesc.setIndex(node.getIndex());
		mDesc.setActionID(node.getActionID());
		mDesc.setMenuItem(node.getMenuItem());
		mDesc.setMenuListener(node.getMenuListener());
				
		return mDesc;
	}
    
	public boolean addMenuNode(MenuNodeDescriptor descriptor)
	{
		// sanity checks
		assert(descriptor != null);
		if (descriptor.getPath() == null)
			throw new IllegalArgumentException("Node path for '" + descriptor.toString() + "' is NULL!");
		
		// add node
		MenuNode node = menuBarNode.addNode(descriptor.getPath(), null);
		// The action ID is always copied, so a null ID in the descriptor clears it. The other
		// fields are copied only when set, and an index of -1 means unset.
		node.setActionID(descriptor.getActionID());
		if (descriptor.getText() != null) node.setText(descriptor.getText());
		if (descriptor.getIndex() != -1) node.setIndex(descriptor.getIndex());
		if (descriptor.getMenuItem() != null) node.setMenuItem(descriptor.getMenuItem());
		if (descriptor.getMenuListener() != null) node.setMenuListener(descriptor.getMenuListener());
		// The Swing menu is rebuilt on every added node.
		menuBarNode.recreateMenu();
		
		return true;
	}
	
	public boolean addMenuNode(String nodePath, String actionID)
	{
		return addMenuNode(new MenuNodeDescriptor(nodePath, actionID));
	}	
	
	public boolean setNodeDescriptor(String nodePath, MenuNodeDescriptor descriptor)
	{
		// sanity checks
		assert(nodePath != null);
		
		MenuNode node = menuBarNode.findNode(nodePath);
		// Only existing paths are accepted; no node is created here.
		if (node == null) return false;
		
		// The caller's descriptor is changed to carry this path.
		descriptor.setPath(nodePath);
		addMenuNode(descriptor);
		return true;
	}
	
	public MenuNodeDescriptor getAction(String actionID)
	{
		// sanity checks 
		assert(actionID != null);

		MenuNode node = menuBarNode.getNodeForAction(actionID);
		
		if (node == null) return null;
		return getNodeDescriptor(node.getPath());
	}

	protected void loadTreeDesc(MenuNode node, ArrayList list)
	{
		// Pre-order: each node comes before its children, e.g. "File", then "File.Open", then
		// "File.Open.Recent".
		list.add(getNodeDescriptor(node.getPath()));
		MenuNode[] childs = node.getChilds();
		for (int i = 0; i < childs.length; i++) loadTreeDesc(childs[i], list);
	}
		
	public MenuNodeDescriptor[] list(String nodePath)
	{
		// sanity checks 
		assert(nodePath != null);
		
		MenuNode node = menuBarNode.findNode(nodePath);
		// Gives null, not an empty array, for an unknown path.
		if (node == null) return null;
		ArrayList list = new ArrayList();
		loadTreeDesc(node, list);
		MenuNodeDescriptor[] retVal = new MenuNodeDescriptor[list.size()];
		list.toArray(retVal);
		return retVal;
	}

	/**
	 * Lazily filled cache for classForName.
	 */
	static Class actionPlugInClass;

	/**
	 * A missing class becomes a NoClassDefFoundError.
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

	/**
	 * The unchecked cast lets any Throwable leave without a throws clause. The return type only
	 * allows callers to write "throw rethrow(t)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T)thrown;
	}

	/**
	 * Properties that keep the keys in the order they were put in.
	 */
	private class OrderedProperties extends Properties {

		/**
		 * Entries live only in this map. Inherited methods not overridden here read the empty
		 * table underneath.
		 */
		protected LinkedHashMap map = new LinkedHashMap();
    
    /**
     * Searches for the property with the specified key in this property list.
     * The method returns <code>null</code> if the property is not found.
     *
     * @param   key   the property key.
     * @return  the value in this property list with the specified key value.
     */
    public synchronized Object get(Object key) {
        return map.get(key);
    }
    /**
     * No lookup in default properties.
     */
    public String getProperty(String key) {
	    return (String)map.get(key);
	}
    
    /**
     * Returns an enumeration of all the keys in this property list, in the
     * order they were put in.
     */
    public Enumeration propertyNames() {
        // A snapshot of the keys in insertion order.
        return new ArrayEnumeration(map.keySet().toArray());
    }
    
    /**
     * Maps the specified <code>key</code> to the specified
     * <code>value</code> in this property list.
     *
     * @param      key     the key.
     * @param      value   the value.
     */
    public synchronized Object put(Object key, Object value)
    {
		return map.put(key, value);
	}
    
    /**
     * Removes the key (and its corresponding value) from this property list.
     * This method does nothing if the key is not in the property list.
     *
     * @param   key   the key that needs to be removed.
     */
    public synchronized Object remove(Object key) {
        return map.remove(key);
    }
    
	} 
}
