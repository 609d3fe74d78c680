/*
 * Descriptor of a plain directory subcontext, always addressed as a path component of its parent's
 * name and with no realizing class.
 */
package velrano.models.meta;

/**
 * Descriptor of a directory (a subcontext made with <code>createSubcontext</code>). Looking up
 * its name gives a {@link com.selbedor.naming.DirectoryContext} on it.
 */
public class VelranoDirectory extends ModelingElementDescriptor implements ContextRepresentable {

	/**
	 * Creates a directory descriptor.
	 */
	public VelranoDirectory() {
		super(TargetPart.PATHCOMPONENT);
	}
}
