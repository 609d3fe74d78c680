package com.selbedor.velrano;

import com.selbedor.velrano.plugins.LoggingPlugIn;
import com.selbedor.velrano.plugins.ReportAreaPlugIn;
import com.selbedor.gui.components.smart.SmartPanel;
import com.selbedor.gui.core.CosyApplicationPanelSupport;
import com.selbedor.gui.core.PlugIn;
import com.selbedor.gui.core.PlugInException;

import java.util.HashMap;

import javax.swing.JComponent;

/**
 * Plug-in component.
 * Use <code>install(com.selbedor.velrano.VelranoEngine, Class)</code> method
 * to install PlugIn that supports <code>com.selbedor.gui.core.VisiblePlugIn</code>
 * as a panel of a tool.
 */
public class PluginComponent extends CosyApplicationPanelSupport {

    /**
     * Smart panel.
     */
    protected SmartPanel panel;

    /**
     * One instance is shared by all install calls. The application passed on later calls is
     * ignored, because only the first call constructs it.
     */
    protected static PluginComponent pluginComponent = null;

    /**
     * Creates a new PluginComponent instance of given class as a panel and
     * returns PluginComponent as the provider of panel.
     * @param application the Velrano this panel supports
     * @param type type of plugin (derived from <code>com.selbedor.gui.core.VisiblePlugIn</code>)
     * @return plugin component with <code>PlugIn</code> as its panel
     */
    public static PluginComponent install(VelranoEngine application, Class type) {

        if (pluginComponent == null) pluginComponent = new PluginComponent(application);

        // Every install call replaces the shared component's current panel, even with null.
        pluginComponent.panel = pluginComponent.getSmartPanel(type);

        return pluginComponent;
    }

    /**
     * Creates new instance of PluginComponent support class.
     * @param application the Velrano this panel supports
     */
    protected PluginComponent(VelranoEngine application) {
        this.application = application;
    }

    /**
     * @return current smart panel
     */
    public SmartPanel getPanel() {
        return panel;
    }

    /**
     * Gets smart component for given plugin type.
     * @param type type to be installed
     * @return smart panel component
     */
    public SmartPanel getSmartPanel(Class type) {
        // A null type returns null and leaves panel unchanged. A type that is not a VisiblePlugIn
        // clears panel.
        if (type == null) return null;

        if (!(visiblePlugInClass == null
                ? (visiblePlugInClass = classForName("com.selbedor.gui.core.VisiblePlugIn"))
                : visiblePlugInClass)
                .isAssignableFrom(type)) {
            panel = null;
            return null;
        }

        PlugIn p = getPlugIn(type);

        // install if does not exist
        if (p == null) {
            // Drops any cached wrapper before reinstalling, so a new plugin's component gets a
            // fresh SmartPanel.
            smartMap.remove(type);
            try {
                installPlugIn(type);
            } catch (PlugInException e) {
                // A failed install is reported, not thrown. The second getPlugIn below then
                // returns null.
                application.reportException(e, "Unable to install plugin '" + type.getName() + "'.");
            }
        }

        p = getPlugIn(type);
        if (p == null) {
            panel = null;
            return null;
        }

        javax.swing.JComponent c = getPlugInComponent(type);

        // A component that already is a SmartPanel is used as is and never stored in smartMap.
        if (c instanceof SmartPanel) {
            panel = (SmartPanel) c;
            return panel;
        }
        // get panel from map (and put content to smart panel)
        SmartPanel pp = (SmartPanel) smartMap.get(type);
        if (pp == null) {
            pp = new SmartPanel();
            pp.setContentPane(c);
            smartMap.put(type, pp);
        }
        panel = pp;
        return pp;
    }

    public javax.swing.JComponent getPanel(Class type) {
        // This clears panel first and returns the plugin's raw component. It never wraps the
        // component or touches smartMap.
        panel = null;
        if (type == null) return null;

        if (!(visiblePlugInClass == null
                ? (visiblePlugInClass = classForName("com.selbedor.gui.core.VisiblePlugIn"))
                : visiblePlugInClass)
                .isAssignableFrom(type)) {
            return null;
        }

        PlugIn p = getPlugIn(type);

        // install if does not exist
        if (p == null) {
            try {
                installPlugIn(type);
            } catch (PlugInException e) {
                application.reportException(e, "Unable to install plugin '" + type.getName() + "'.");
            }
        }

        p = getPlugIn(type);
        if (p == null) return null;

        return getPlugInComponent(type);
    }

    /**
     * Forces installation of plugin of given type.
     */
    public PlugIn forcePlugIn(Class type) {
        // No VisiblePlugIn check is made here, so any plugin type can be forced. Returns null if
        // the install fails.
        PlugIn lp = getPlugInManager().getPlugIn(type);
        if (lp != null) return lp;

        // if not installed install
        try {
            getPlugInManager().installPlugIn(type);
        } catch (PlugInException e) {
            application.reportException(e, "Unable to install plugin '" + type.getName() + "'.");
        }

        return getPlugInManager().getPlugIn(type);
    }

    /**
     * @return logger plugin
     */
    public LoggingPlugIn getLoggingPlugIn() {
        return (LoggingPlugIn) forcePlugIn(loggingPlugInClass == null
                ? (loggingPlugInClass = classForName("com.selbedor.velrano.plugins.LoggingPlugIn"))
                : loggingPlugInClass);
    }

    /**
     * @return report area plugin
     */
    public com.selbedor.velrano.plugins.ReportAreaPlugIn getReportAreaPlugIn() {
        return (com.selbedor.velrano.plugins.ReportAreaPlugIn) forcePlugIn(reportAreaPlugInClass == null
                ? (reportAreaPlugInClass = classForName("com.selbedor.velrano.plugins.ReportAreaPlugIn"))
                : reportAreaPlugInClass);
    }

    /**
     * @return report area plugin panel
     */
    public SmartPanel getReportAreaPlugInPanel() {
        return getSmartPanel(reportAreaPlugInClass == null
                ? (reportAreaPlugInClass = classForName("com.selbedor.velrano.plugins.ReportAreaPlugIn"))
                : reportAreaPlugInClass);
    }

    /**
     * @return logger plugin panel
     */
    public SmartPanel getLoggingPlugInPanel() {
        return getSmartPanel(loggingPlugInClass == null
                ? (loggingPlugInClass = classForName("com.selbedor.velrano.plugins.LoggingPlugIn"))
                : loggingPlugInClass);
    }

    /**
     * Mapped smart panels.
     */
    protected HashMap smartMap = new HashMap();

    static Class visiblePlugInClass;
    static Class loggingPlugInClass;
    static Class reportAreaPlugInClass;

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
