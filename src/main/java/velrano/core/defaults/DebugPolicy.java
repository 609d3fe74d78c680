/*
 * A Policy whose value is a Boolean; the override of getValue narrows the stored value to that
 * type.
 */
package velrano.core.defaults;

import velrano.core.Policy;

/**
 * Policy switching debug output of the nodes on or off.
 */
public class DebugPolicy extends Policy {

	/**
	 * @param value debug on or off
	 * @param importance {@link Policy#OPTIONAL} or {@link Policy#MANDATORY}
	 * @param scope {@link Policy#LOCAL} or {@link Policy#HIERARCHICAL}
	 */
	public DebugPolicy(Boolean value, short importance, short scope) {
		super(value, importance, scope);
	}

	/** @return debug on or off. */
	public Boolean getValue() {
		// The cast relies on the stored value being the Boolean given to the constructor.
		return (Boolean) super.getValue();
	}
}
