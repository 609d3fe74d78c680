package com.selbedor.application.state;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * A list of states that can be written to a stream and read back.
 */
public interface StateStorage {
	/**
	 * Appends state to the list.
	 */
	void add(State state);

	/**
	 * Returns the list of states.
	 */
	List getStates();

	/**
	 * Appends the states read from input to the list.
	 */
	void load(InputStream input) throws IOException;

	/**
	 * Writes the list of states to output.
	 */
	void store(OutputStream output) throws IOException;
}
