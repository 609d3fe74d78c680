package velrano.core;

/**
 * Represents BeanUri for resource.
 * Instances of ResourceLocation uniqely
 * define the resource location. Currently this
 * class is very simple.
 */
public class ResourceLocation {
    
    /** Loades the resource. */
    private Loader loader = null;    
    
    /**
     * Creates new ResourceLocation object.
     * @param loader loader to be used to load resource.
     */
    public ResourceLocation( Loader loader ) {
        // A null loader is caught only when assertions are enabled, and toString needs a non-null
        // loader.
        assert loader != null;
        this.loader = loader;
    }
    
    /**
     * Gets loader for this resource location.
     * @return the loader.
     */
    public Loader getLoader() {
        return loader;
    }
    
    /**
     * Gets text representation of resource location.
     * @return textual representation of resource location.
     */
    public String toString() {
        return "ResourceLocation = { loader='" + loader.getIdentifier().getName() + "' }";
    }

}
