/*
 * Fallback Application that prints reported exceptions and loads resources from the class path.
 */
package com.selbedor.gui.framework;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Application without a modeling layer: exceptions go to the error stream, resources
 * are read from the class path under their location.
 */
public class DefaultApplication implements Application {

	/**
	 * Prints the message and the stack trace to the error stream.
	 */
	public void reportException(Throwable t, String message) {
		// The message is printed even when t is null; only the stack trace needs t.
		System.err.println(message);
		if (t != null)
			t.printStackTrace();
	}

	/**
	 * Opens class path resource <code>location/name</code>.
	 */
	public InputStream getResourceInputStream(String name, String location) throws IOException {
		// A null or empty location uses the bare name: ("a.xml", "Configuration") gives
		// "Configuration/a.xml", and ("a.xml", "") gives "a.xml".
		String path = location == null || location.length() == 0 ? name : location + "/" + name;
		InputStream in = DefaultApplication.class.getClassLoader().getResourceAsStream(path);
		// getResourceAsStream signals a missing resource with null, which becomes an IOException
		// here to keep the interface contract.
		if (in == null)
			throw new FileNotFoundException("Resource '" + path + "' not found.");
		return in;
	}
}
