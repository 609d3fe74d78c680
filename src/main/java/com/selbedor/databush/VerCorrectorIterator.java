/*
 * Narrows DataBushIterator so next and previous return VerCorrector elements directly.
 */
package com.selbedor.databush;

public interface VerCorrectorIterator extends DataBushIterator {

	public VerCorrector next();
	public VerCorrector previous();
	
}
