package velrano.pluggable.simulator;

/**
 * <code>QualifiedDataProducer</code> interface. Introspection used in 
 * <code>CorrelatorQuery</code> relies on interface because introspection 
 * checks <code>instanceof</code>!!
 *
 */
public interface QualifiedDataProducer extends DataProducer {

	/**
	 * Get value of the probe or other <code>DataSource</code> qualified
	 * by parameters.
	 *  
	 * @param name name of the probe.
	 * @param parameters possible parameters.
	 * @return data value.
	 */	
	Object getValue(String name, Object[] parameters);

}
