package com.selbedor.velrano;

import com.selbedor.gui.framework.Launcher;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Action which launches a java application/applet specified by its classname.
 */
public class LaunchAction extends VelranoAbstractAction {

    private String applicationClass = null;

    private Launcher launcher = null;

    private String type;

    /**
     * Constructor.
     * @param name Name of command.
     * @param applicationClass Name of the class.
     * @param l Launcher.
     * @param type Application type.
     */
    public LaunchAction(String name, String applicationClass, Launcher l, String type) {
        // The default icon is looked up with the system class loader, so the image must be visible
        // on the system class path.
        this(
            name,
            new ImageIcon(
                ClassLoader.getSystemClassLoader().getResource("Resources/icons/development/ApplicationDeploy16.gif")),
            applicationClass,
            l,
            type);
    }

    /**
     * Constructor.
     * @param name Name of command.
     * @param icon Icon.
     * @param applicationClass Name of the class.
     * @param l Launcher.
     * @param type Application type.
     */
    public LaunchAction(String name, Icon icon, String applicationClass, Launcher l, String type) {

        super(name, icon);

        // These checks only run when assertions are enabled. Otherwise null or empty values are
        // stored as given.
        assert ((applicationClass != null) && (!"".equals(applicationClass)));
        assert (l != null);

        this.applicationClass = applicationClass;
        this.launcher = l;
        this.type = type;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

        // The launcher gets only the class name. The type is not passed to it and is kept only for
        // getType.
        String[] cmdline = { applicationClass };
        launcher.launch(cmdline);
    }

    /**
     * @return application type
     */
    public String getType() {
        return type;
    }

    static Class launchActionClass;

    static Class classForName(String name) {
        try {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError().initCause(e);
            }
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    private static <T extends java.lang.Throwable> RuntimeException rethrow(java.lang.Throwable t) throws T {
        throw (T) t;
    }
}
