package com.selbedor.databush;

import velrano.core.InitializationException;
import velrano.datatypes.DoubleProperty;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.group.GroupDataListener;

/**
 * This interface defines the functions of the control system engine.
 * There is only one engine per one
 * {@link DataBush} object. 
 */
public interface ControlSystemEngine extends PropertiesContainer {

	/**
	 * Connects the DOUBLE property.
	 * If the remote device with given name does no exist 
	 * or is not supported under given engine, the operation fails.
	 * @param URL String URL that addresses this resource.
	 * @return DoubleProperty The double property, that corresponds to given parameter url.
	 * @throws InitializationException URL is invalid
	 * @throws ControlSystemException a device for this DataBushElement and the given parameter does not exist
	 */
	public DoubleProperty connectDouble(String URL)
		throws ControlSystemException, InitializationException;
	
	/**
	 * Connects the property.
	 * If the remote device with given name does no exist 
	 * or is not supported under given engine, the operation fails.
	 * @param URL String URL that addresses this resource.
	 * @return The double property, that corresponds to given parameter url.
	 * @throws InitializationException URL is invalid
	 * @throws ControlSystemException the device for this DataBushElement and the given parameter does not exist
	 */
	public DoubleProperty connect(String URL)
		throws ControlSystemException, InitializationException;
	
	/**
	 * Destroys the double property that was created from this engine. The parameter
	 * can not be used after this method is called.
	 * @param property The DoubleProperty to be destroyed
	 */
	public void destroy(DoubleProperty property);
	
	/**
	 * Tests whether the given double property is still in a valid state. The probable
	 * reason for invalidation of the property might be the the network problems or
	 * engine disfunctionalities, such as timeouts and/or engine restarts
	 * @param property The given double property to be tested
	 * @return boolean True - property is in a valid state - can be used safely in queries, false otherwise
	 */
	public boolean test(DoubleProperty property);
	
	/**
	 * Sets the array of magnet currents as a FAST PUT command in one action
	 * (reduced communication delay for setting multiple currents).
	 * @param target the array of target magnets
	 * @param value the array of currents to be set
	 * @throws IllegalArgumentException target and value arrays are of different lenght
	 * @throws ControlSystemException getting magnet currents failed at some specific point
	 * @throws DataExchangeException the packed exception for all magnet setting errors
	 * encountered during this operation
	 */
	public void setFast(DoubleProperty[] target,	double[] value)
		throws ControlSystemException, DataExchangeException;

	/**
	 * Defines the factory method for producing monitors.
	 * @return the new monitor
	 */
	public GroupMonitor newMonitor();
	
	/**
	 * Defines the factory method for producing monitors and sets the given
	 * listener as the monitor's listener.
	 * @param gdl the listener for the monitor
	 * @return the new monitor
	 */
	public GroupMonitor newMonitor(GroupDataListener gdl);

	/**
	 * Provides access to all monitors created for this engine.
	 * @return the array of monitors.
	 */
	public GroupMonitor[] getMonitors();
}
