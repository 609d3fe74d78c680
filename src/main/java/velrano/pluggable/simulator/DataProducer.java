package velrano.pluggable.simulator;

import velrano.pluggable.RemoteException;

/**
 * Source of the values of a <code>DataSource</code>; a <code>Property</code> is its own
 * producer unless another one is installed.
 */
public interface DataProducer {

	/**
	 * @return current value, wrapped for primitive types.
	 * @throws RemoteException if no value can be produced.
	 */
	Object getValue() throws RemoteException;

	/**
	 * @param value new value.
	 * @throws RemoteException if the value is not accepted.
	 */
	void setValue(Object value) throws RemoteException;

	/**
	 * @param type type of the values to produce.
	 */
	void setType(Class type);

	/**
	 * @return type of the produced values.
	 */
	Class getType();

	/**
	 * Called when the producer is installed in a data source.
	 * @param source the data source.
	 */
	void initialize(DataSource source);
}
