/*
 * Hosts a launched program's GUI in its owner and runs its lifecycle: construction records the
 * owner and ties its closing to destroy, initializeLaunchable builds the nested smart panes, runs
 * the subclass hooks, then sizes and shows the owner, and destroy tears down the plug-ins and
 * disposes the owner once. Plug-in handling goes to a CosyApplicationPanelSupport whose parent is
 * this panel, so plug-ins and listeners see this panel as parent and event source. systemPane is
 * null until initializeSmartFramework runs.
 */
package com.selbedor.gui.core;

import com.selbedor.gui.components.smart.SmartContextManager;
import com.selbedor.gui.components.smart.SmartRootPane;
import com.selbedor.gui.framework.Application;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launchable;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The panel of a launched program. The launcher creates it with its owner (a frame,
 * an internal frame of a desktop or an applet) and runs its hooks in this order:
 * <code>preInitializeModels</code>, (the launcher's modeling layer),
 * <code>initializeSmartFramework</code>, <code>userInitializeGUI</code>,
 * <code>userInitializePlugIns</code>, owner shown, <code>userAllInitializationsDone</code>.
 * The panel itself holds the program's own GUI; it lies in the main pane, which lies in
 * the system pane, where the plug-ins insert their GUI. Closing the owner destroys the panel.
 * A panel created without a launcher runs its hooks (without smart framework) when it is
 * first added to a shown container.
 */
public class CosyPanel extends JPanel implements CosyApplicationPanel, Launchable {

	/**
	 * Counter shared by all panels; each panel takes the next number for its context names.
	 */
	private static int contexts = 0;

	/**
	 * Context of the program's own panels.
	 */
	protected SmartContextManager mainContext;

	/**
	 * Context of the plug-ins' panels.
	 */
	protected SmartContextManager pluginContext;

	private Launcher launcher;
	private LauncherEnvironment launcherEnvironment;
	private Component owner;
	private Application application;
	private CosyApplicationPanel cosyPanelParent;
	/**
	 * Created with this as parent, so plug-ins it installs get this panel and its events carry
	 * this panel as source.
	 */
	private CosyApplicationPanelSupport support = new CosyApplicationPanelSupport(this);
	private SmartRootPane systemPane;
	private SmartRootPane mainPane;
	private JMenuBar menuBar;
	private String title;
	/**
	 * Set when the hooks start, so addNotify does not start them again.
	 */
	private boolean initialized = false;
	private boolean destroyed = false;

	/**
	 * Creates a panel without launcher.
	 */
	public CosyPanel() {
		createContexts();
	}

	/**
	 * Creates a panel shown in a frame; closing the frame destroys the panel.
	 */
	public CosyPanel(Launcher launcher, LauncherEnvironment env, JFrame owner) {
		this(launcher, env, (Component)owner);
		// Closing does nothing by itself, so the window stays until destroy has torn down the
		// plug-ins and disposes it; the internal frame below works the same way.
		owner.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		owner.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				destroy();
			}
		});
	}

	/**
	 * Creates a panel shown in an internal frame of a desktop; closing the frame destroys the panel.
	 */
	public CosyPanel(Launcher launcher, LauncherEnvironment env, Desktop desktop, JInternalFrame owner) {
		this(launcher, env, (Component)owner);
		owner.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		owner.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent e) {
				destroy();
			}
		});
	}

	/**
	 * Creates a panel shown in an applet.
	 */
	public CosyPanel(Launcher launcher, LauncherEnvironment env, JApplet owner) {
		// An applet owner gets no close hook, so nothing here calls destroy for it.
		this(launcher, env, (Component)owner);
	}

	private CosyPanel(Launcher launcher, LauncherEnvironment env, Component owner) {
		this.launcher = launcher;
		this.launcherEnvironment = env;
		this.owner = owner;
		createContexts();
	}

	private void createContexts() {
		// The class lock keeps two panels made at the same time from taking the same number: the
		// first panel gets main1 and plugin1, the next main2 and plugin2.
		synchronized (CosyPanel.class) {
			contexts++;
			mainContext = new SmartContextManager("main" + contexts);
			pluginContext = new SmartContextManager("plugin" + contexts);
		}
	}

	/**
	 * @return the launcher that launched this panel, or null
	 */
	public Launcher getLauncher() {
		return launcher;
	}

	public LauncherEnvironment getLauncherEnvironment() {
		return launcherEnvironment;
	}

	/**
	 * @return the application given by the launcher, else the parent panel's
	 */
	public Application getApplication() {
		// The parent is asked only while no application was given, so one passed to
		// initializeLaunchable takes precedence.
		if (application == null && cosyPanelParent != null)
			return cosyPanelParent.getApplication();
		return application;
	}

	/**
	 * @param panel the panel this panel is nested in
	 */
	public void setCosyPanelParent(CosyApplicationPanel panel) {
		cosyPanelParent = panel;
	}

	/**
	 * Runs <code>preInitializeModels</code>.
	 */
	public void preInitializeLaunchable() {
		preInitializeModels();
	}

	/**
	 * Runs the other hooks and shows the owner (see the class comment).
	 */
	public void initializeLaunchable(Application application) {
		this.application = application;
		// Marked before the hooks run, so addNotify, reached when pack makes the owner
		// displayable, cannot start them a second time.
		initialized = true;
		// Runs first so the system pane exists before userInitializePlugIns, whose plug-ins may
		// call insertPlugInGUI.
		initializeSmartFramework();
		userInitializeGUI();
		// A size given to the panel by userInitializeGUI becomes its preferred size unless one was
		// set, so 400 by 300 stays 400 by 300 through the pack below instead of following the
		// children's preferred sizes.
		if (getWidth() > 0 && getHeight() > 0 && !isPreferredSizeSet())
			setPreferredSize(getSize());
		userInitializePlugIns();
		// A frame is packed and centered on the screen, an internal frame only packed, and any
		// other owner, such as an applet, only validated.
		if (owner instanceof JFrame) {
			((JFrame)owner).pack();
			((JFrame)owner).setLocationRelativeTo(null);
		} else if (owner instanceof JInternalFrame)
			((JInternalFrame)owner).pack();
		else if (owner != null)
			owner.validate();
		if (owner != null)
			owner.setVisible(true);
		// Listeners hear cosyPanelOwnerInitialized only after the owner is visible, and before the
		// last hook.
		support.fire(3);
		userAllInitializationsDone();
	}

	/**
	 * Hook: creates the models; runs before the launcher initializes the modeling layer.
	 */
	protected void preInitializeModels() {
	}

	/**
	 * Creates the system pane with the main pane holding this panel and puts it into the owner.
	 */
	public void initializeSmartFramework() {
		systemPane = new SmartRootPane("System", pluginContext.getContextName());
		mainPane = new SmartRootPane("Main", mainContext.getContextName());
		// Nesting: this panel in the center of the main pane, and the main pane in the center of
		// the system pane.
		mainPane.addComponent(SmartRootPane.CENTER, this, mainContext.getContextName());
		systemPane.addComponent(SmartRootPane.CENTER, mainPane, pluginContext.getContextName());
		// Frames, internal frames and applets are all RootPaneContainers, so each launcher owner
		// gets the system pane as its content.
		if (owner instanceof RootPaneContainer)
			((RootPaneContainer)owner).getContentPane().add(systemPane, BorderLayout.CENTER);
	}

	/**
	 * Hook: builds the program's GUI on this panel.
	 */
	public void userInitializeGUI() {
	}

	/**
	 * Hook: installs the program's plug-ins.
	 */
	public void userInitializePlugIns() {
	}

	/**
	 * Hook: runs last, when the owner is shown.
	 */
	protected void userAllInitializationsDone() {
	}

	/**
	 * Runs the hooks of a panel without launcher when it is first shown.
	 */
	public void addNotify() {
		super.addNotify();
		// Only a panel without launcher runs its hooks here, on the first addNotify; it skips
		// initializeSmartFramework, the owner handling and the owner-initialized event, so its
		// system pane stays null and insertPlugInGUI cannot be used.
		if (!initialized && launcher == null) {
			initialized = true;
			preInitializeModels();
			userInitializeGUI();
			userInitializePlugIns();
			userAllInitializationsDone();
		}
	}

	/**
	 * @return the pane holding the main pane and the plug-ins' GUI
	 */
	public JPanel getSystemPane() {
		return systemPane;
	}

	/**
	 * @return the program's panel (this); its parent is the main pane
	 */
	public JComponent getMainPanel() {
		return this;
	}

	/**
	 * @return this panel
	 */
	public JComponent getContentPane() {
		return this;
	}

	/**
	 * @return context of the program's panels
	 */
	public SmartContextManager getMainContextManager() {
		return mainContext;
	}

	/**
	 * @return context of the plug-ins' panels
	 */
	public SmartContextManager getPluginContextManager() {
		return pluginContext;
	}

	/**
	 * @return the manager of this panel's plug-ins
	 */
	public PlugInManager getPlugInManager() {
		return support;
	}

	/**
	 * @see PlugInManager#installPlugIn(Class)
	 */
	public void installPlugIn(Class type) throws PlugInException {
		support.installPlugIn(type);
	}

	/**
	 * @see PlugInManager#getPlugIn(Class)
	 */
	public PlugIn getPlugIn(Class type) {
		return support.getPlugIn(type);
	}

	/**
	 * Puts the plug-in's GUI into the system pane, in the area given by the Integer constraints.
	 */
	public void insertPlugInGUI(VisiblePlugIn plugIn, Object constraints) {
		// The constraints must be an Integer area of SmartRootPane, and initializeSmartFramework
		// must have run, since systemPane is null before that.
		systemPane.addComponent(((Integer)constraints).intValue(), plugIn.getGUIPanel(), pluginContext.getContextName());
		// Fired through the support so listeners get this panel as source.
		support.fire(0);
	}

	public void addCosyPanelListener(CosyPanelListener l) {
		support.addCosyPanelListener(l);
	}

	public JMenuBar getJMenuBar() {
		return menuBar;
	}

	/**
	 * Sets the menu bar of the owner.
	 */
	public void setJMenuBar(JMenuBar bar) {
		// Kept even when the owner is not a root-pane container, so getJMenuBar returns it either
		// way.
		menuBar = bar;
		if (owner instanceof RootPaneContainer) {
			((RootPaneContainer)owner).getRootPane().setJMenuBar(bar);
			owner.validate();
		}
	}

	/**
	 * @return the title of the owner
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title of the owner.
	 */
	public void setTitle(String title) {
		// With an applet owner or no owner the title is kept only here.
		this.title = title;
		if (owner instanceof JFrame)
			((JFrame)owner).setTitle(title);
		else if (owner instanceof JInternalFrame)
			((JInternalFrame)owner).setTitle(title);
	}

	/**
	 * Tells the listeners, destroys the plug-ins, fires the property change "destroyed"
	 * and disposes the owner. Does nothing the second time.
	 */
	public void destroy() {
		if (destroyed)
			return;
		// Set before tearing down, so a close event or call arriving during destroy returns at
		// once.
		destroyed = true;
		// The support first tells listeners cosyPanelDestroying, then destroys the plug-ins newest
		// first.
		support.destroy();
		firePropertyChange("destroyed", false, true);
		// An applet owner is not disposed.
		if (owner instanceof JFrame)
			((JFrame)owner).dispose();
		else if (owner instanceof JInternalFrame)
			((JInternalFrame)owner).dispose();
	}
}
