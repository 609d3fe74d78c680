package velrano.models.meta;

/**
 * Descriptor of an element realized by a linkable object (monitor, history iterator).
 */
public interface LinkableRealization {

	/**
	 * Returns true if the realizing object lives only as long as its link.
	 */
	boolean isTransient();
}
