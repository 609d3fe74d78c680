package com.selbedor.velrano;

import velrano.core.Identifier;
import velrano.core.InitializationException;
import velrano.core.Node;
import velrano.core.Root;
import velrano.framework.ApplicationContext;
import velrano.framework.ApplicationEngine;
import velrano.framework.FrameworkLayer;

import com.selbedor.gui.components.util.CosyMetalTheme;
import com.selbedor.gui.framework.Application;
import com.selbedor.gui.framework.DefaultApplication;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launchable;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;
import com.selbedor.gui.framework.LauncherException;
import com.selbedor.lifecycle.LifecycleListener;
import com.selbedor.lifecycle.LifecyclePhase;
import com.selbedor.lifecycle.LifecycleReporterSupport;
import com.selbedor.util.CommonException;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Launcher for VelraNo applications.
 * <br>
 * The launcher registers itself and every launched <code>VelranoLaunchable</code>
 * engine with the Velrano framework, and itself follows the Application
 * <code>lifecycle pattern</code>.
 */
public class VelranoLauncher extends Launcher implements ApplicationEngine {

	/**
	 * Reports this launcher's own lifecycle phases, separate from the phases of the applications
	 * it launches.
	 */
	LifecycleReporterSupport lifecycle;

	// identifier of this launcher
	private Identifier id = null;

	/**
	 * Default splash icon resource.
	 */
	private static final String DEFAULT_SPLASH_ICON = "Resources/splash.gif";
	
	/**
	 * Accepted property prefixes to be transfered as boot properties.
	 */
	private static final String[] PROPERTY_PREFIXES
		= { "velrano.", "com.selbedor." };

	// this class constants
	public static final String PROPERTY_DEBUG = "com.selbedor.VelranoLauncher.debug";

	/**
	 * Creates a new VelranoLauncher.
	 */
	public VelranoLauncher()
	{
		// Lifecycle support is created in the constructor, so it exists before any launch or
		// destroy call uses it.
		setShutdown(false);
		lifecycle = new LifecycleReporterSupport(this);

	}

	/**
	 * @return String[]	names of accepted property names prefixes,
	 *					<code>{"velrano.", "com.selbedor."}</code>.
	 */
	protected String[] getPropertyPrefixes()
	{
		return PROPERTY_PREFIXES;
	}				

	/**
	 * Main serves only for cold start of the application.
	 * @param args
	 */
	public static void main(String[] args)
	{

		// primary if no launcher instance is running yet
		boolean primary = false;
		// Decided before the launch attempt, which decides whether a failure below ends the
		// process or only this launch.
		if (launcher == null)
			primary = true;

		try
		{
			// The theme is set before any launch so that Swing components created afterwards pick
			// it up.
			MetalLookAndFeel.setCurrentTheme(new CosyMetalTheme());
			main(VelranoLauncher.class, args);
		}
		catch (Throwable le)
		{
			if (!primary)
			{
				// A secondary launch failure is rethrown to the caller instead of exiting, so the
				// launcher that is already running stays alive.
				throw new LauncherException("Velrano application " + args[0] + " could not be instantiated.", le);
			}
			else
			{
				System.out.println("Cannot instantiate primary application. Exiting.");
				try
				{
					le.printStackTrace();
				}
				catch(Throwable t)
				{
					/* ignore */
					try
					{
						// final fault tolerance
						t.printStackTrace();
					}
					catch(Throwable t0)
					{
						/* ignore it, we cannot help more :) */
					}
				}

				// Only a failed primary launch ends the process, with status 1.
				System.exit(1);
			}
		}
	}
	
	/*
	 * @see velrano.core.Node#getIdentifier()
	 */
	public Identifier getIdentifier() {
		// Created lazily on the first call and reused after that.
		if (id == null) {
			class IdentifierImpl implements Identifier {

				private String name = null;
				private String shortName = null;
				private String qualifiedLongName = null;
				private String qualifiedShortName = null;
				private short type = 0;
				private Node parent = null;

				public IdentifierImpl() {
					name = "VelranoLauncher";
					shortName = "VelranoLauncher";
					type = 4;
				}

				/*
		  * @see velrano.core.Identifier#getName()
		  */
				public String getName() {
					return name;
				}

				/*
		  * @see velrano.core.Identifier#getShortName()
		  */
				public String getShortName() {
					return shortName;
				}

				/*
		  * @see velrano.core.Identifier#getQualifiedLongName()
		  */
				public String getQualifiedLongName() {
					if (qualifiedLongName == null) {
						// parent is never assigned here, so the qualified names always resolve to
						// "/VelranoLauncher". Both are cached after the first call.
						if (parent == null)
							qualifiedLongName = '/' + name;
						else
							qualifiedLongName = parent.getIdentifier().getQualifiedLongName() + '/' + name;
					}
					return qualifiedLongName;
				}

				/*
		  * @see velrano.core.Identifier#getQualifiedShortName()
		  */
				public String getQualifiedShortName() {
					if (qualifiedShortName == null) {
						if (parent == null)
							qualifiedShortName = '/' + shortName;
						else
							qualifiedShortName = parent.getIdentifier().getQualifiedShortName() + '/' + shortName;
					}
					return qualifiedShortName;
				}

				/*
		  * @see velrano.core.Identifier#getType()
		  */
				public short getType() {
					return type;
				}

			}

			id = new IdentifierImpl();	
		}

		return id;
	}	
	
	/*
	 * Adds a lifecycle listener to this launcher.
	 */
	public void addLifecycleListener(LifecycleListener l)
	{
		lifecycle.addLifecycleListener(l);
	}

	/*
	 * Removes a lifecycle listener from this launcher.
	 */
	public void removeLifecycleListener(LifecycleListener l)
	{
		lifecycle.removeLifecycleListener(l);
	}

	protected synchronized void destroyLauncher()
	{
		try {
			// Destroying is announced only from the INITIALIZED phase. Destroyed is always fired
			// after the base teardown. Listener failures are printed and never stop the teardown.
			if(lifecycle.getLifecyclePhase() == LifecyclePhase.INITIALIZED)
				lifecycle.fireDestroying();
		} catch (CommonException e) {
			e.printStackTrace();
		}
		super.destroyLauncher();
		try {
			lifecycle.fireDestroyed();
		} catch (CommonException e) {
			e.printStackTrace();
		}
	}

	public synchronized boolean isDestroying()
	{
		return lifecycle.getLifecyclePhase().isDestroying();
	}

	protected synchronized void launchDelegated(LauncherEnvironment env)
	{
		if (env == null)
			throw new NullPointerException("env");
        
		if (isDestroying())
			throw new IllegalStateException("VelranoLauncher is beeing destroyed!");
        
		if (getLifecyclePhase().isDestroyed())
			throw new IllegalStateException("VelranoLauncher is destroyed!");

		// Initializing and initialized fire only on the first launch. Later launches see the phase
		// as initialized and skip both. Listener failures are printed and the launch goes on.
		if(!isInitialized())
		{
			try
			{
				lifecycle.fireInitializing();
			}
			catch(CommonException e)
			{
				e.printStackTrace();
			}
		}

		// The base launch runs between the two events, so listeners see initializing before any
		// application starts.
		super.launchDelegated(env);

		if(!isInitialized())
		{
			try
			{
				lifecycle.fireInitialized();
			}
			catch(CommonException e)
			{
				e.printStackTrace();
			}
		}
	}

	public synchronized void init()
	{
		try
		{
			System.out.println("INITIALIZING: "+lifecycle.getLifecyclePhase());
			lifecycle.fireInitializing();
			Thread.dumpStack();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.init();
		try
		{
			System.out.println("INITIALIZED: "+lifecycle.getLifecyclePhase());
			lifecycle.fireInitialized();
			Thread.dumpStack();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public synchronized boolean isInitialized()
	{
		return lifecycle.getLifecyclePhase().isInitialized();
	}

	/*
	 * @see com.selbedor.gui.framework.Launcher#isDebug()
	 */
	public boolean isDebug()
	{
		LauncherEnvironment env = getEnvironment();
		if (env == null)
			return false;
		String value = env.getBootProperties().getProperty(PROPERTY_DEBUG, "false");
		boolean debug = false;
		try
		{
			debug = Boolean.valueOf(value).booleanValue();
		}
		catch (Exception e)
		{
			
		}
		return debug;
	}
	
	/*
	 * @see com.selbedor.gui.framework.Launcher#getModelName()
	 */
	public String getModelName()
	{
		return null;
	}

	/*
	 * @see com.selbedor.gui.framework.Launcher#isInstalledLocally()
	 */
	protected boolean isInstalledLocally()
	{
		return false;
	}

	protected void prepareModelingLayer()
	{
		try
		{
			// let Root shut down when the Velrano framework terminates
			getEnvironment().getBootProperties().setProperty("velrano.core.Root.shutdown", "true");
			// The shutdown flag is set on the boot properties before they are handed to Root, so
			// Root sees it.
			Root.setBootProperties(getEnvironment().getBootProperties());

			// inform modeling layer
			FrameworkLayer.registerApplication(this);
			
		}
		catch(InitializationException ie)
		{
			// A registration failure is wrapped so the launch aborts with the launcher environment
			// attached.
			throw new LauncherException(getEnvironment(), "Exception when registering launcher as an abean application.", ie);
		}
	}

	protected Icon getSplashScreenIcon()
	{
		final String appletLocalURL = DEFAULT_SPLASH_ICON;
		URL url = null;
		// Lookup order: class loader resource, then the applet code base when active, then the
		// default resource. Any failure, including security errors, gives no splash icon rather
		// than failing the launch.
		try
		{
			// With no "velrano.splash" property, System.getProperty returns the default string object
			// itself. The reference comparison below relies on this to skip a second lookup of the
			// same resource.
			String fileName = System.getProperty("velrano.splash", appletLocalURL);

			// try first from encapsulating module
			url = VelranoLauncher.class.getClassLoader().getResource(fileName);

			// try relative to the applet's code base
			if (url == null)
				if (isActive() && getCodeBase() != null)
					try
					{
						url = new URL(getCodeBase(), fileName);
					}
					catch (MalformedURLException mue)
					{
						/* not an URL */
					}
	
			// try the default resource
			if ((url == null) && (fileName != appletLocalURL))
				url = VelranoLauncher.class.getClassLoader().getResource(appletLocalURL);
				
			// still null?
			if (url == null)
				return null;
		}
		// just to be sure (some security exccption, etc.)
		catch(Throwable t)
		{
			t.printStackTrace();
			return null;
		}

		return new ImageIcon(url);
	}
	
	/*
	 * @see com.selbedor.gui.framework.Launcher#initializeModelingLayer(com.selbedor.gui.framework.Launchable)
	 */
	protected Application initializeModelingLayer(Launchable l) {

		// A Desktop gets a plain application and is not registered with the framework. Any other
		// launchable must be an VelranoLaunchable.
		if (l == null)
			throw new NullPointerException("l");

		// no modeling layer for desktop
		if (l instanceof Desktop)
			return new DefaultApplication();
		else if (!(l instanceof VelranoLaunchable))
			throw new IllegalArgumentException("l instanceof VelranoLaunchable == false");
	
		VelranoLaunchable cast = (VelranoLaunchable)l;
		VelranoEngine engine = cast.getVelranoEngine();
		try
		{
			// The engine gets its environment before it is registered and initialized.
			engine.setLauncherEnvironment(cast.getLauncherEnvironment());
			ApplicationContext ctx = FrameworkLayer.registerApplication(engine);
			engine.initialize(ctx, this);
		}
		catch (InitializationException ie)
		{
			throw new LauncherException(getEnvironment(),
				"Failed to register application '" + engine + "' with the Velrano framework.", ie);
		}

		return engine;
	}	

	/*
	 * @see com.selbedor.gui.framework.Launcher#getDescriptorClass(Class)
	 */
	protected Class getDescriptorClass(Class appClass)
		throws ClassNotFoundException
	{
		// A standard lookup that throws anything, or returns null, falls back to the Velrano
		// descriptor factory.
		Class ld = null;
		try
		{
			// try standard descriptor first
			ld = super.getDescriptorClass(appClass);
		}
		catch(Throwable t)
		{
			/* ignore it */
			ld = null;
		}
		
		// try alternative descriptors
		if (ld == null)
			ld = VelranoLaunchableDescriptorFactory.getInstance().getDescriptorClass(appClass);

		return ld;
	}

	/*
	 * @see com.selbedor.lifecycle.LifecycleReporter#getLifecyclePhase()
	 */
	public LifecyclePhase getLifecyclePhase()
	{
		return lifecycle.getLifecyclePhase();
	}

	/*
	 * @see com.selbedor.lifecycle.LifecycleReporter#isRecyclable()
	 */
	public boolean isRecyclable()
	{
		return lifecycle.isRecyclable();
	}

}
