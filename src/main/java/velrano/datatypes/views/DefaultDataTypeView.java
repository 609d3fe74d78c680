package velrano.datatypes.views;

import velrano.core.AssertionFailed;
import velrano.core.Root;
import velrano.core.UnableToInstallComponentException;
import velrano.core.defaults.MessageLogEntry;
import velrano.datatypes.TypelessProperty;
import velrano.framework.ApplicationContext;
import velrano.framework.DefaultApplicationEngine;
import velrano.models.Abean;
import velrano.models.Family;
import velrano.models.Library;
import velrano.pluggable.PlugException;
import velrano.pluggable.RemoteInfo;

import java.util.logging.Level;

/**
 * The default implementation of <code>DataTypeView</code> interface.
 *
 */
public class DefaultDataTypeView extends AbstractDataTypeView {

    /**
     * Current view engine used by static calls.
     */
    private static DefaultApplicationEngine engine = null;

    /**
     * Constructs new instance of <code>DefaultDataTypeView</code>.
     *
     * @param parent <code>NodeFactory</code> of this <code>View</code>.
     * @param ctx    <code>ApplicationContext</code> for this <code>View</code>.
     */
    public DefaultDataTypeView(ViewFactory parent, ApplicationContext ctx) {
        super(parent, ctx);
    }

    /**
     * Constructs new <code>DefaultDataTypeView</code> with <code>Family</code>.
     *
     * @param parent <code>NodeFactory</code> of this <code>View</code>.
     * @param ctx    <code>ApplicationContext</code> for this <code>View</code>.
     * @param family Property from this <code>Family</code> should be
     *               <code>getProperty</code> method.
     */
    public DefaultDataTypeView(ViewFactory parent, ApplicationContext ctx,
                               Family family) {
        super(parent, ctx, family);
    }

    /**
     * Constructs new <code>DefaultDataTypeView</code> with plugin name.
     *
     * @param parent   <code>NodeFactory</code> of this <code>View</code>.
     * @param ctx      <code>ApplicationContext</code> for this <code>View</code>.
     * @param plugName plugin name.
     */
    public DefaultDataTypeView(ViewFactory parent, ApplicationContext ctx,
                               String plugName) {
        super(parent, ctx, plugName);
    }

    /**
     * Constructs new <code>DefaultDataTypeView</code> with plugin name and
     * <code>Family</code>.
     *
     * @param parent   <code>NodeFactory</code> of this <code>View</code>.
     * @param ctx      <code>ApplicationContext</code> for this <code>View</code>.
     * @param plugName plugin name.
     * @param family   Property from this <code>Family</code> should be
     *                 <code>getProperty</code> method.
     */
    public DefaultDataTypeView(ViewFactory parent, ApplicationContext ctx,
                               String plugName, Family family) {
        super(parent, ctx, plugName, family);
    }

    /**
     * Gets the property object for specified remote information.
     *
     * @param remoteInfo        RemoteInfo structure.
     * @param family            <code>Family</code> (maybe <code>null</code>).
     * @param expectedProperty  expected type of the property.
     * @return the property object for specified remote information.
     * @throws InstantiationException if the property cannot be created or connected.
     */
    public TypelessProperty getProperty(RemoteInfo remoteInfo,
            Family family, Class expectedProperty) throws
            velrano.models.meta.InstantiationException {

        // Fails before any instance is created, so a missing remote info never reaches the
        // library.
        if (remoteInfo == null) throw new NullPointerException("remoteInfo");

        Library[] libraries = Root.getModels().getLibraries();
        // Only the first registered library is ever used. An empty library array throws
        // ArrayIndexOutOfBoundsException here.
        Library defaultLibrary = libraries[0];

        Abean result = null;
        try {
            // create instance
            result = defaultLibrary.newModelInstance(remoteInfo);
        } catch (velrano.models.meta.InstantiationException ie) {
            // Records where the exception passed through, then rethrows the same exception.
            ie.caughtIn(this, "getInstance");
            throw ie;
        }

        // The parent is set before the type check, so a rejected instance is still attached to the
        // family when it is destroyed.
        result.setParent(family);

        if (!(result instanceof TypelessProperty)) {
            // Destroy the wrong-typed instance before reporting, so it is not left alive without
            // an owner.
            result.destroy();

            // notify...
            throwException(result, remoteInfo);
        }

        // The remote info must be set before connecting. syncConnect blocks until the connection
        // attempt completes.
        try {
            // set remote info
            result.setRemoteInfo(remoteInfo);

            // NOTE: connect is *sync* !!!
            result.syncConnect();
        } catch (PlugException pe) {
            pe.caughtIn(this, "getInstance");

            // send error
            velrano.models.meta.InstantiationException e = new velrano.models.meta.InstantiationException(
                    this, "Error while establishing connection for property.");
            // Plug and assertion failures are both wrapped, so callers only deal with
            // InstantiationException. The cause keeps the original failure.
            e.initCause(pe);
            throw e;
        } catch (AssertionFailed ae) {
            ae.caughtIn(this, "getInstance");

            // send error
            velrano.models.meta.InstantiationException e = new velrano.models.meta.InstantiationException(
                    this, "Error while establishing connection for property.");
            e.initCause(ae);
            throw e;
        }

        return (TypelessProperty) result;
    }

    /**
     * Gets the Abean object for specified remote information.
     *
     * @param remoteInfo RemoteInfo structure
     * @param family     <code>Family</code>.
     * @return the <code>Abean</code> object for specified remote information.
     * @throws InstantiationException if the Abean cannot be created or connected.
     */
    public Abean getAbean(RemoteInfo remoteInfo, Family family) throws
            velrano.models.meta.InstantiationException {

        // Unlike getProperty, there is no null check on remoteInfo and no type check on the
        // created instance.
        Library[] libraries = Root.getModels().getLibraries();
        Library defaultLibrary = libraries[0];

        Abean result = null;
        try {
            // create instance
            result = defaultLibrary.newModelInstance(remoteInfo);
        } catch (velrano.models.meta.InstantiationException ie) {
            ie.caughtIn(this, "getInstance");
            throw ie;
        }

        result.setParent(family);

        try {
            // set remote info
            result.setRemoteInfo(remoteInfo);

            // Uses connect rather than the syncConnect used for properties.
            result.connect();
        } catch (PlugException pe) {
            pe.caughtIn(this, "getInstance");

            // send error
            velrano.models.meta.InstantiationException e = new velrano.models.meta.InstantiationException(
                    this, "Error while establishing connection for Abean.");
            e.initCause(pe);
            throw e;
        } catch (AssertionFailed ae) {
            ae.caughtIn(this, "getInstance");

            // send error
            velrano.models.meta.InstantiationException e = new velrano.models.meta.InstantiationException(
                    this, "Error while establishing connection for Abean.");
            e.initCause(ae);
            throw e;
        }

        return result;
    }

    /**
     * Gets the default DataType View for specified application context.
     *
     * @param ctx ApplicationContext in which to get the DataType View.
     * @return the default <code>DataTypeView</code> for specified application
     *         context.
     * @throws UnableToInstallComponentException if an error occured during
     *                                           installation of the component.
     * @throws ViewNotSupportedException         if the component is not
     *                                           supported on specified application context.
     */
    public static DataTypeView getDataTypeView(ApplicationContext ctx)
            throws UnableToInstallComponentException, ViewNotSupportedException {
		// The factory registered for DataTypeView.class decides what is returned.
		// DefaultDataTypeViewFactory builds a new view on every call.
		ViewService vs = DefaultViewService.getViewService();
		ViewFactory factory = vs.getViewFactory(DataTypeView.class);
		return (DataTypeView)factory.getInstance(ctx);
    }

    /**
     * Gets the DataType View for the default application context, taking it
     * from the default stealth channel engine if none is set.
     * @return the <code>DataTypeView</code> for the default application context
     * @throws UnableToInstallComponentException if <code>DataTypeView</code> cannot
     *                                           be obtained
     * @throws ViewNotSupportedException         if <code>DataTypeView</code> in
     *                                           incompatible with default <code>ApplicationContext</code>.
     */
    public static DataTypeView getDataTypeView()
            throws UnableToInstallComponentException,
            ViewNotSupportedException {

        // make sure we are initialized...
        if (!Root.isInitialized())
            getDefaultEngine();

        // if no default context is set, and default engine is active, set it's context as default app. context
        ViewService vs = DefaultViewService.getViewService();
        // If the view service already has a default context, that context is used and the engine
        // is not consulted.
        ApplicationContext context = vs.getDefaultApplicationContext();
        if (context == null) {
            // Creates the default engine lazily if it does not exist yet. Its context becomes the
            // default for later calls.
            getDefaultEngine();
            context = engine.getContext();
            if (context == null)
                throw new IllegalStateException("Default ApplicationContext is not set on ViewService and StealthChannelEngine failed to initialize.");

            // set default context on view service
            vs.setDefaultApplicationContext(context);

            // log notice on default engine using VelraNo logging API
            new MessageLogEntry(engine, "Default ApplicationContext was set from 'StealthApplicationEngine'", Level.INFO).dispatch();
        }

        // Whichever path supplied the context, the lookup ends in the same factory call.
        return getDataTypeView(context);
    }

    /**
     * Gets default StealthChannelEngine.
     *
     * @return default StealthChannelEngine.
     */
    public static DefaultApplicationEngine getDefaultEngine() {
        // The engine is created once and shared through a static field. There is no
        // synchronization around the null check.
        if (engine == null) {
            // velrano.home is only set when it is unset, so an explicitly configured value wins. It
            // is in place before the engine is constructed.
            if (System.getProperty("velrano.home") == null)
                System.setProperty("velrano.home", "Config/Stealth");

            engine = new DefaultApplicationEngine("Channel", "StealthChannelEngine");
        }

        return engine;
    }

}
