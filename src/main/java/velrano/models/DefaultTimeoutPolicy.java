/*
 * Wraps a timeout in milliseconds as a Policy; value, importance and scope go to Policy unchanged,
 * with no range check here.
 */
package velrano.models;

import velrano.core.Policy;

/**
 * Policy giving the time (milliseconds) the models wait for the response of a request before it
 * times out.
 */
public class DefaultTimeoutPolicy extends Policy {

	/**
	 * @param value timeout in milliseconds
	 * @param importance Policy.MANDATORY or Policy.OPTIONAL
	 * @param scope Policy.LOCAL or Policy.HIERARCHICAL
	 */
	public DefaultTimeoutPolicy(Long value, short importance, short scope) {
		super(value, importance, scope);
	}
}
