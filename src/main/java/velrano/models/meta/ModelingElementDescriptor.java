/*
 * Base descriptor for elements bound in the model directory. It records which part of a remote
 * name addresses the element, and from that derives whether the element is a fixed part of its
 * parent's name. The base descriptor reports no realizing class of its own.
 */
package velrano.models.meta;

/**
 * Describes an element of the model bound in the directory: a namespace, a channel, a
 * characteristic, a query. Subclasses tell what the element is and how it is used.
 */
public class ModelingElementDescriptor {

	/**
	 * Shared empty list of classes.
	 */
	public static final Class[] EMPTY_CLASS_LIST = new Class[0];

	/**
	 * Shared empty list of strings.
	 */
	public static final String[] EMPTY_STRING_LIST = new String[0];

	private TargetPart targetPart;

	/**
	 * Creates a descriptor of an element addressed by <code>targetPart</code> of a remote name.
	 */
	public ModelingElementDescriptor(TargetPart targetPart) {
		this.targetPart = targetPart;
	}

	/**
	 * Returns true if the element is addressed as a fixed part (path component or query)
	 * of its parent's name.
	 */
	public boolean isStaticallyBoundToParent() {
		// TargetPart has a private constructor and only these two constants, so this is true for
		// every descriptor created with a non-null target part.
		return targetPart == TargetPart.PATHCOMPONENT || targetPart == TargetPart.QUERY;
	}

	/**
	 * Returns the class that realizes the element, or null if the element has none of its own.
	 */
	public Class getType() {
		return null;
	}

	/**
	 * Returns the descriptor with its target part.
	 */
	public String toString() {
		return "ModelingElementDescriptor = { targetPart=" + targetPart + " }";
	}
}
