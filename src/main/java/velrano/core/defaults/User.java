/*
 * Holds a user name given once at construction; nothing changes it afterwards.
 */
package velrano.core.defaults;

/**
 * A user of the framework.
 */
public class User {

	private String name;

	/** @param name user name */
	public User(String name) {
		this.name = name;
	}

	/** @return user name */
	public String getName() {
		return name;
	}
}
