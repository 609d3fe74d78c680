/*
 * Adds a Window menu that lists open dialogs and lets the user show or hide each one.
 * installPlugIn checks its environment and obtains the menu manager plug-in, installing it if
 * absent. It then makes sure the /Window menu exists and registers itself as a listener on the
 * panel's main and plug-in context managers. Dialog creation and closing events add or remove a
 * menu action named after the component, and a counter keeps a separator above these entries only
 * while at least one exists. destroy unregisters the listeners.
 */
package com.selbedor.velrano.plugins;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.menu.MenuAbstractAction;
import com.selbedor.velrano.menu.MenuNodeDescriptor;
import com.selbedor.gui.components.smart.SmartComponentAdapter;
import com.selbedor.gui.components.smart.SmartComponentEvent;
import com.selbedor.gui.components.util.IconHelper;
import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.CosyPanel;
import com.selbedor.gui.core.PlugIn;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;
import com.selbedor.gui.framework.Application;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * This class / plug-in implements "Window" menu functionality.
 *
 */
public class WindowMenuPlugIn extends SmartComponentAdapter
implements PlugIn {

	protected CosyApplicationPanel parent = null;
	protected Application app = null;

	private Icon winIcon;

	protected MenuManagerPlugIn menuManager;

	/**
	 * Number of window entries now in the menu; addComponent and removeComponent use it to insert
	 * the separator before the first entry and drop it after the last.
	 */
	private int winCount = 0;

	public WindowMenuPlugIn() {
	}

	/**
	 * Requires a non-null manager, a CosyPanel parent, and a parent application that is an
	 * VelranoEngine.
	 */
	public void installPlugIn(PlugInManager manager) throws PlugInException {
		// Checks run in this order: manager non-null, parent is a CosyPanel, its application is
		// non-null, and that application is a VelranoEngine. Each failure throws PlugInException,
		// and the last two attach the parent, manager and app as values.
		if (manager == null)
			throw new PlugInException(this, "Parameter 'manager' supplied to 'initialize()' method of " + 
				"AboutPlugIn cannot be 'null'", WindowMenuPlugIn.class, null);
			
		// instanceof is false for null, so this also rejects a parent that was never set.
		if (!(parent instanceof CosyPanel))
			throw new PlugInException(this, "Parent is not CosyPanel", WindowMenuPlugIn.class, null);
		
		assert (parent != null);

		app = parent.getApplication();

		if (app == null) {
			PlugInException pie = new PlugInException(this, "Application returned by the parent " + 
				"cosy panel is 'null'.", WindowMenuPlugIn.class, null);
			pie.putValue("parent", parent);
			pie.putValue("manager", manager);
			throw pie;
		}

		if (!(app instanceof VelranoEngine)) {
			PlugInException pie = new PlugInException(this, "Application returned by the parent " + 
				"cosy panel is not instance of 'VelranoEngine'.", WindowMenuPlugIn.class, null);
			pie.putValue("parent", parent);
			pie.putValue("manager", manager);
			pie.putValue("app", app);
			throw pie;	
		}

		// The menu manager is looked up first and installed on demand; if it is still missing
		// after the install attempt, installation stops here.
		menuManager = (MenuManagerPlugIn)manager.getPlugIn(MenuManagerPlugIn.class);
		if (menuManager == null) {
			manager.installPlugIn(MenuManagerPlugIn.class);
			menuManager = (MenuManagerPlugIn)manager.getPlugIn(MenuManagerPlugIn.class);
		}

		if (menuManager == null)
			throw new PlugInException(this, "Will not install Window menu plugin because " +
				"'MenuManagerPlugIn' cannot be installed.", getClass(), null);

		createWindowMenu(menuManager);
			
		((CosyPanel)parent).getMainContextManager().addSmartComponentListener(this);
		((CosyPanel)parent).getPluginContextManager().addSmartComponentListener(this);

		// If the icon cannot be loaded, winIcon stays null and window actions are created without
		// an icon.
		try {
			winIcon = IconHelper.createIcon("Resources/icons/misc/BlueDot16.gif");
		}
		catch (Exception e) {
			//ignore
		}
	}

	/**
	 * Returns the existing /Window descriptor when the menu manager already has one, so repeated
	 * calls do not add a second menu.
	 */
	public static MenuNodeDescriptor createWindowMenu(MenuManagerPlugIn menuManager) {
		MenuNodeDescriptor menuDesc = menuManager.getNodeDescriptor("/Window");
			
		if (menuDesc == null) {
			menuDesc = new MenuNodeDescriptor("/Window");
			menuDesc.setText("&Window");

			// A new Window menu takes the Help menu's index when Help exists, otherwise index 3.
			MenuNodeDescriptor helpDesc = menuManager.getNodeDescriptor("/Help");
			if (helpDesc != null)
				menuDesc.setIndex(helpDesc.getIndex());
			else 
				menuDesc.setIndex(3);
			menuManager.addMenuNode(menuDesc);
		}

		return menuDesc;
	}
	
	public CosyApplicationPanel getCosyPanelParent() {
		return parent;
	}

     /**
      * Must mirror the two listener registrations made in installPlugIn.
      */
     public void destroy() {
		//HINT: does installed plugins get removed automatically???
		((CosyPanel)parent).getMainContextManager().removeSmartComponentListener(this);
		((CosyPanel)parent).getPluginContextManager().removeSmartComponentListener(this);
     }

	public void setCosyPanelParent(CosyApplicationPanel panel) {
		parent = panel;
	}

	public String getName() {
		return getClass().getName();
	}

	public void dialogCreated(SmartComponentEvent event) {
		addComponent(event.getComponent().getName(), event.getDialog());
	}

	public void dialogClosed(SmartComponentEvent event) {
		removeComponent(event.getComponent().getName());
	}

	/**
	 * Entries are keyed by "Window." plus the component name, so removeComponent must get the same
	 * name to remove the matching action.
	 */
	public void addComponent(String name, Component comp) {
		if (winCount == 0 && menuManager.getNodeDescriptor("Window") != null)
			menuManager.addMenuNode("Window.separator_beforeWins", null);
		String menuPath = "Window." + name;
		menuManager.addAction(new WindowAction(menuPath, winIcon, comp));
		winCount++;
	}

	public void removeComponent(String name) {
		menuManager.removeMenuNode("Window." + name);
		winCount--;
		if (winCount == 0)
			menuManager.removeMenuNode("Window.separator_beforeWins");
	}

	private class WindowAction extends MenuAbstractAction {
		private Component component;
		private Icon icon;

		WindowAction(String name, Icon icon, Component component) {
			super(name, icon);
			this.component = component;
			this.icon = icon;
		}
	
		public void actionPerformed(ActionEvent e)
		{
			// The icon is cleared when this action hides the component and restored when it shows
			// it, so it reflects the visibility this action last set.
			if (component.isVisible()) {
				putValue(javax.swing.Action.SMALL_ICON, null);
				component.setVisible(false);
			}
			else {
				putValue(javax.swing.Action.SMALL_ICON, icon);
				component.setVisible(true);
			}
		}
	}
}
