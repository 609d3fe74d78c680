/*
 * Checked failure raised when a policy cannot be installed, with the offending policy kept as the
 * named value "policy" and an optional help topic as "helpID".
 */
package velrano.core;

import com.selbedor.util.CommonException;

/**
 * A policy cannot be installed.
 */
public class PolicyException extends CommonException {

	/**
	 * @param instance object that raised it
	 * @param message description
	 * @param policy the policy in question
	 */
	public PolicyException(Object instance, String message, Policy policy) {
		super(instance, message);
		// Stored as a diagnostic value, so it shows in the exception's text along with the
		// message.
		putValue("policy", policy);
	}

	/** @param id help topic describing this failure */
	public void setHelpID(String id) {
		putValue("helpID", id);
	}
}
