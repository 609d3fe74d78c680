/*
 * Closed set of the name parts an element can be addressed by; the private constructor keeps
 * PATHCOMPONENT and QUERY the only instances, which ModelingElementDescriptor compares with ==.
 */
package velrano.models.meta;

/**
 * The part of a remote name (<code>plug://authority/path?query</code>) that a modeling
 * element is addressed by.
 */
public class TargetPart {

	/**
	 * The element is a component of the path (a namespace, a channel, a characteristic).
	 */
	public static final TargetPart PATHCOMPONENT = new TargetPart("PATHCOMPONENT");

	/**
	 * The element is the query of its parent (get, set, monitor, history).
	 */
	public static final TargetPart QUERY = new TargetPart("QUERY");

	private String name;

	private TargetPart(String name) {
		this.name = name;
	}

	/**
	 * Returns the name of this target part.
	 */
	public String toString() {
		return name;
	}
}
