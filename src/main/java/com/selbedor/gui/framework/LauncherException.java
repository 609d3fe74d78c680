/*
 * Unchecked exception for a failed launch that can carry the LauncherEnvironment involved. Because
 * it extends RuntimeException, callers need not declare it.
 */
package com.selbedor.gui.framework;

/**
 * Thrown when a launch fails.
 */
public class LauncherException extends RuntimeException {

	/**
	 * Stays null when the two-argument constructor was used.
	 */
	private LauncherEnvironment environment;

	/**
	 * @param message what failed
	 * @param cause the cause
	 */
	public LauncherException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param environment environment of the failed launch
	 * @param message what failed
	 * @param cause the cause
	 */
	public LauncherException(LauncherEnvironment environment, String message, Throwable cause) {
		super(message, cause);
		this.environment = environment;
	}

	/**
	 * @return environment of the failed launch, or null
	 */
	public LauncherEnvironment getEnvironment() {
		return environment;
	}
}
