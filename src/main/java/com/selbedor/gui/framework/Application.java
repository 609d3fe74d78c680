package com.selbedor.gui.framework;

import java.io.IOException;
import java.io.InputStream;

/**
 * The model side of a launched program: it receives the program's exceptions and
 * opens its resources.
 */
public interface Application {

	/**
	 * Reports an exception that the caller handled but the user should know about.
	 * @param t the exception
	 * @param message what was being done
	 */
	void reportException(Throwable t, String message);

	/**
	 * Opens a resource of this application.
	 * @param name name of the resource, relative to its location
	 * @param location name of the resource location (e.g. "Configuration")
	 * @return stream of the resource
	 * @throws IOException if the resource cannot be opened
	 */
	InputStream getResourceInputStream(String name, String location) throws IOException;
}
