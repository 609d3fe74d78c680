/*
 * Holds one User, named after the JVM's user.name system property, and returns that same instance
 * on every call.
 */
package velrano.core.defaults;

/**
 * Knows the user the framework runs for: the user of the Java process.
 */
public class AuthenticationService {

	private User user = new User(System.getProperty("user.name"));

	/** @return the current user */
	public User getUser() {
		return user;
	}
}
