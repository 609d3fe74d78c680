package velrano.core.defaults;

/**
 * Names of the resources of the framework's loader ({@link velrano.core.Loader}).
 */
public interface ResourceConstants {

	/** Read-only configuration files. */
	String CONFIGURATION = "Configuration";
	/** Writable files of the user. */
	String HOME = "Home";
}
