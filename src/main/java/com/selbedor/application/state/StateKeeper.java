package com.selbedor.application.state;

/**
 * Saves the state of something under a directory path and a name, and restores it from there.
 */
public interface StateKeeper {
	/**
	 * Saves the state as name in the directory path.
	 */
	void save(String path, String name) throws Exception;

	/**
	 * Restores the state saved as name in the directory path.
	 */
	void restore(String path, String name) throws Exception;
}
