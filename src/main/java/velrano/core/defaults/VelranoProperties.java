package velrano.core.defaults;

import java.util.Properties;

/**
 * Configuration properties given to a {@link Configurable} manager.
 */
public class VelranoProperties extends Properties {
}
