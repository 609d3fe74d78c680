/*
 * Descriptor bound in the directory for a simulated namespace; it is always addressed as a path
 * component of its parent's name.
 */
package velrano.models.meta;

import velrano.pluggable.simulator.Entity;

/**
 * Descriptor of a namespace (a path component that groups channels).
 */
public class NamespaceDescriptor extends ModelingElementDescriptor implements NamespaceRealization {

	/**
	 * Creates the descriptor of the simulated namespace <code>simulated</code>.
	 */
	public NamespaceDescriptor(Entity simulated) {
		super(TargetPart.PATHCOMPONENT);
	}
}
