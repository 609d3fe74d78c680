package com.selbedor.velrano;

import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * An application for monitoring Velrano channels using a <code>ChannelGUI</code> 
 * component to display the channel's properties.
 * @see ChannelGUI
 * @see ChannelVelranoEngine
 */
public class ChannelApplication extends VelranoLaunchable
{
    /** An GUI component managed by this channel handler. */
    private ChannelGUI gui;

    /** A channel engine that monitors the Velrano channels. */
    private ChannelVelranoEngine engine;

    /**
     * Default constructor needed by launcher.
     */
    public ChannelApplication() { super(); }

    /**
     * An internal constructor for internally used by the launcher.
     * @param launcher      a launcher that will manages it
     * @param env           an environment settings for this application
     * @param owner         the parent frame for this application window
     */
    public ChannelApplication(Launcher launcher,
                              LauncherEnvironment env, JFrame owner)
    {
    	super(launcher, env, owner);
    }

    /**
     * An internal constructor for internally used by the launcher.
     * @param launcher      a launcher that will manages it
     * @param env           an environment settings for this application
     * @param desk          the desktop container of this application
     * @param owner         the parent frame for this application window
     */
    public ChannelApplication(Launcher launcher,
		 LauncherEnvironment env, Desktop desk, JInternalFrame owner)
	{
		super(launcher, env, desk, owner);
	}
	
    /**
     * An internal constructor for internally used by the launcher.
     * @param launcher      a launcher that will manages it
     * @param env           an environment settings for this application
     * @param owner         the parent frame for this application window
     */
    public ChannelApplication(Launcher launcher,
                              LauncherEnvironment env, JApplet owner)
    {
    	super(launcher, env, owner);
    }

    /**
     * This is a boot method for the ChannelApplication.
     * @param args <code>[0]<code> - the name of a <code>ChannelGUI</code> implementation to run
     */
    public static void main(String[] args)
	{
		launch(ChannelApplication.class, args);
	}

    /**
     * This is a boot method for the embedded ChannelApplication.
     * @param channelGUI - a class of channel GUI that will be used
     * @see ChannelGUI
     */
    public static void start (Class channelGUI)
    {
    	// The class name goes in as the first argument because initializeGUI reads the GUI class
    	// from there.
    	String[] args = { channelGUI.getName() };
        launch(ChannelApplication.class, args);
    }

    /**
     * @return the active Channel Engine that can be also used by another components
     */
    public ChannelVelranoEngine getChannelEngine()
    {
    	// Created lazily. The same engine is returned to the launcher through getVelranoEngine and
    	// to the GUI, so both use one registered engine.
    	if (engine == null)
    		engine = new ChannelVelranoEngine();
    	return engine;
    }

    /**
     * channel engine is delegated as the application engine
     * @see VelranoLaunchable#getVelranoEngine()
     */
    public VelranoEngine getVelranoEngine()
    {
		return getChannelEngine();
    }

    /*
     * Initializes application frame together with a specified GUI.
     */
    private void initializeGUI() 
    {
		// The first command-line argument must name a class that implements ChannelGUI and has an
		// accessible no-argument constructor.
		String name = getLauncher().getEnvironment().getCommandLineArgs()[0];
		Class c = null;
			try {
				Class.forName("java.lang.String");
                c = Class.forName(name);
			} catch (ClassNotFoundException ex) {
				throw new RuntimeException(ex);
			}

		try {
            gui = (ChannelGUI) c.newInstance();            
		} catch (InstantiationException ex) {
			throw new RuntimeException(ex);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}		

		gui.initializeGUI(this, getChannelEngine());
    }
    

    public void userInitializeGUI()
    {
        // The size is set before the GUI is built. With a null layout, the ChannelGUI places its
        // components itself.
        setSize(640, 480);
        setLayout(null);
        initializeGUI();
    }

	public void userInitializePlugIns()
	{
		try
		{
            // Plug-ins are installed in this order.
            installPlugIn(com.selbedor.gui.plugins.VitragePlugIn.class);
			installPlugIn(com.selbedor.gui.plugins.WindowCloserPlugIn.class);
			installPlugIn(com.selbedor.velrano.plugins.VelranoSystemMenuPlugIn.class);
			installPlugIn(com.selbedor.gui.plugins.CosyStandardActionsPlugIn.class);
			installPlugIn(com.selbedor.velrano.plugins.AboutPlugIn.class);
			installPlugIn(com.selbedor.velrano.plugins.VelranoStandardActionsPlugIn.class);
			installPlugIn(com.selbedor.velrano.plugins.LoggingPlugIn.class);
			installPlugIn(com.selbedor.velrano.plugins.ReportAreaPlugIn.class);
			installPlugIn(com.selbedor.velrano.plugins.VelranoExceptionPanelPlugIn.class);
		}		
		catch (Exception e)
		{
			// if a plug-in fails to install, the GUI runs without the remaining plug-ins
			e.printStackTrace();
		}			
	}

}
