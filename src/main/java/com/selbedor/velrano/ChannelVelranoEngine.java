package com.selbedor.velrano;

import velrano.core.Root;
import velrano.core.UnableToInstallComponentException;
import velrano.core.defaults.MessageLogEntry;
import velrano.datatypes.DoubleProperty;
import velrano.datatypes.DoubleSeqProperty;
import velrano.datatypes.LongProperty;
import velrano.datatypes.StringProperty;
import velrano.datatypes.TypelessProperty;
import velrano.datatypes.views.DataTypeView;
import velrano.datatypes.views.DefaultDataTypeView;
import velrano.datatypes.views.DefaultViewService;
import velrano.datatypes.views.ViewService;
import velrano.models.Connectable;
import velrano.models.ConnectionAdapter;
import velrano.models.ConnectionEvent;

import com.selbedor.lifecycle.LifecycleAdapter;
import com.selbedor.lifecycle.LifecycleEvent;
import com.selbedor.util.CommonException;

import java.util.HashMap;
import java.util.logging.Level;

/**
 * A class representing an abstracted Velrano engine that will be used for creation and
 * configuration of Velrano channels, models, events and other Velrano specific concepts.
 * This class is intended to be used as a parameter for creating application and
 * components that need abstracted access on velrano engine.
 */
public class ChannelVelranoEngine
    extends VelranoEngine
{
    /** A map that manages the life cycle of properties. */
    private HashMap propertyMap = new HashMap();

    /** View for obtaining proerties. */
	private DataTypeView view;

    /**
     * Constructs an unitialized Velrano engine with a default name and respective
     * application enviroment.
     * User need to set Velrano application context be for using the engine
     * in order to work properly.
     */
    public ChannelVelranoEngine()
    {
        // The default engine name; subclasses pass their own names to keep their environments
        // apart.
        this("ChannelApplication");
    }
    
    
    /**
     * Constructs an unitialized Velrano engine with a specified name and respective
     * application enviroment.
     * User need to set Velrano application context be for using the engine
     * in order to work properly.
     * This constructor is intended for child classes and is to allow creation
     * of engines with different names to allow proper separation of their environments.
     * @param engineName    an Velrano compliant engine name
     */
    public ChannelVelranoEngine(String engineName)
    {
        super(engineName, "Channel");
        addLifecycleListener(new LifecycleAdapter() {
        	public void initialized(LifecycleEvent event) throws CommonException
        	{
				// If the view service cannot be installed, a warning is logged and view stays
				// unset.
				ViewService vs = null;
				try
				{
					vs = DefaultViewService.getViewService();
				}
				catch (UnableToInstallComponentException e)
				{
					new MessageLogEntry(ChannelVelranoEngine.this,
						"Failed to install default ViewService.", e, Level.WARNING).dispatch();
				}
		
				if(vs != null)
				{
					// The view and the service's default context are both bound to this engine's
					// context, which exists only once the engine is initialized.
					view = DefaultDataTypeView.getDataTypeView(getApplicationContext());
					vs.setDefaultApplicationContext(getApplicationContext());
				}
        	}

        	public void destroying(LifecycleEvent event) throws CommonException
        	{
				ViewService vs = (ViewService)(Root.getComponentManager().getComponent(ViewService.class));
		
				// The default context is cleared only if it still belongs to this engine, so
				// another engine's context is left intact.
				if (vs != null && vs.getDefaultApplicationContext() == getApplicationContext())
					vs.setDefaultApplicationContext(null);
        		
        	}
        });
    }
    
    /**
     * Get a double property from the engine.
     * @param name  an Velrano name of requested property
     * @return      DoubleProperty with the specified name or <code>null</code>
     *              if no such property exists
     */
    public DoubleProperty getDoubleProperty(String name)
    {
        // Properties can be requested only after initialization, when view has been set up.
        if (!isInitialized())
            throw new IllegalStateException("Engine is not yet initialized.");

        // The cache is keyed by name alone, so a name must always be requested with the same
        // property type. A null result from the view is cached too and returned on later calls.
        if (propertyMap.containsKey(name))
            return (DoubleProperty)propertyMap.get(name);

		DoubleProperty property = null;
		
		try
		{
			property = view.getDoubleProperty(name);
		} 
		catch(velrano.models.meta.InstantiationException e) {
			// An instantiation failure is not cached, so a later call for the same name tries
			// again.
			return null;
		}
		
		catchProperty(name, property);
        return property;
    }

    /**
     * Get an integer property from the engine.
     * @param name  an Velrano name of requested property
     * @return      LongProperty with the specified name or <code>null</code>
     *              if no such property exists
     */
    public LongProperty getLongProperty(String name)
    {
        if (!isInitialized())
            throw new IllegalStateException("Engine is not yet initialized.");

        if (propertyMap.containsKey(name))
            return (LongProperty)propertyMap.get(name);

		LongProperty property = null;
		
		try
		{
			property = view.getLongProperty(name);
		} 
		catch(velrano.models.meta.InstantiationException e) {
			return null;
		}
		
		catchProperty(name, property);
        return property;
    }

    /**
     * Get a String property from the engine.
     * @param name  an Velrano name of requested property
     * @return      SringProperty with the specified name or <code>null</code>
     *              if no such property exists
     */
    public StringProperty getStringProperty(String name)
    {
        if (!isInitialized())
            throw new IllegalStateException("Engine is not yet initialized.");

        if (propertyMap.containsKey(name))
            return (StringProperty)propertyMap.get(name);

		StringProperty property = null;
        
        try
        {
			property = view.getStringProperty(name);
        }
        catch(velrano.models.meta.InstantiationException e) {
            return null;
        }
        
		catchProperty(name, property);
        return property;
    }

    /**
     * Get a sequence of double properties from the engine.
     * @param name  an Velrano name of requested property
     * @return      DoubleSeqProperty with the specified name or <code>null</code>
     *              if no such property exists
     */
    public DoubleSeqProperty getDoubleSeqProperty(String name)
    {
        if (!isInitialized())
            throw new IllegalStateException("Engine is not yet initialized.");

        if (propertyMap.containsKey(name))
            return (DoubleSeqProperty)propertyMap.get(name);

		DoubleSeqProperty property = null;
		
		try
		{
			property = view.getDoubleSeqProperty(name);
		} 
		catch(velrano.models.meta.InstantiationException e) {
			return null;
		}
		
		catchProperty(name, property);
        return property;
    }    

    /**
     * Get a data type view associated with this engine.
     * A <code>DataTypeView<code> can be used to obtain properties of
     * any data type or their derivatives (e.g. <code>TypelessProperty</code>).
     * @return associated data type view.
     */
    public DataTypeView getPropertyFactory()
    {
    	return view;
    }

    /*
     * Caches the property and drops it from the cache when its connection
     * fails or it is destroyed.
     */
    private void catchProperty(final String name, TypelessProperty prop)
    {
		// The listener removes the entry and then itself once the channel fails to connect or is
		// destroyed. A later request then creates a fresh property instead of returning the dead
		// one.
		if (prop instanceof Connectable)
       	{
			// A channel can fail to connect because of misspelled name or because of library failure.
			// We need to destroy the orphaned property.
			((Connectable)prop).addConnectionListener(new ConnectionAdapter() {
				public void connectableConnectionFailed(ConnectionEvent e)
				{
					propertyMap.remove(name);
					e.getConnectable().removeConnectionListener(this);
				}
				public void connectableDestroyed(ConnectionEvent e)
				{
					propertyMap.remove(name);
					e.getConnectable().removeConnectionListener(this);
				}
        	});
		}
        // Null or non-connectable properties are cached with no removal listener and stay cached
        // for the engine's lifetime.
        propertyMap.put(name, prop);    	
    }
    
}
