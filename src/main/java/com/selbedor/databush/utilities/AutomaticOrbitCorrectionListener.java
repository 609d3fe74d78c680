/*
 * Callbacks that a correction run uses to report its start, progress as a value with a message, a
 * normal stop and an abort.
 */
package com.selbedor.databush.utilities;

public interface AutomaticOrbitCorrectionListener
{
	public void aborted(String message);
	public void progressReported(double value, String message);
	public void started(String message);
	public void stopped(String message);
}
