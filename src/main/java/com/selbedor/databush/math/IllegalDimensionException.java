package com.selbedor.databush.math;

/**
 * IllegalDimensionException is thrown when a matrix or a vector 
 * has inconsistant dimensions.
 */
public class IllegalDimensionException extends RuntimeException {

	/**
	 * Unchecked, so matrix code can throw it without declaring it.
	 */
	public IllegalDimensionException() {
		super();
	}

	public IllegalDimensionException(String s) {
		super(s);
	}
}
