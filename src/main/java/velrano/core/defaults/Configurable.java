package velrano.core.defaults;

import velrano.core.InitializationException;

/**
 * A manager that {@link velrano.core.Root} configures at start.
 */
public interface Configurable {

	/**
	 * @param props the configuration
	 * @throws InitializationException if the configuration cannot be applied
	 */
	void setConfiguration(VelranoProperties props) throws InitializationException;

	/** @return name of the configuration resource (without <code>.properties</code>), or <code>null</code> for none */
	String getConfigurationName();

	/** @return pairs of key and description of the accepted properties */
	String[][] getConfigurationDescriptions();
}
