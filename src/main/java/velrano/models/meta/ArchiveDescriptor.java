/*
 * Descriptor for archives, built with TargetPart.PATHCOMPONENT as its target part.
 */
package velrano.models.meta;

/**
 * Descriptor of an archive (a stored history source).
 */
public class ArchiveDescriptor extends ModelingElementDescriptor {

	/**
	 * Creates an archive descriptor.
	 */
	public ArchiveDescriptor() {
		super(TargetPart.PATHCOMPONENT);
	}
}
