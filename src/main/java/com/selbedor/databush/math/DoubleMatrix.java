/*
 * Wraps a two-dimensional double array for the transfer matrices. The array constructor shares the
 * given array instead of copying it.
 */
package com.selbedor.databush.math;

/**
 * Rectangular matrix of doubles.
 */
public class DoubleMatrix {
	/**
	 * The elements, indexed [row][column].
	 */
	protected double[][] matrix;

	/**
	 * Creates a zero matrix with the given dimensions.
	 */
	public DoubleMatrix(int rows, int columns) {
		matrix = new double[rows][columns];
	}

	/**
	 * Creates a matrix over the given array (not copied).
	 */
	public DoubleMatrix(double[][] m) {
		matrix = m;
	}

	/**
	 * Returns the element at the given row and column.
	 */
	public double get(int row, int column) {
		return matrix[row][column];
	}

	/**
	 * Returns the number of rows.
	 */
	public int getRowDimension() {
		return matrix.length;
	}

	/**
	 * Returns the number of columns.
	 */
	public int getColumnDimension() {
		// Assumes every row has the length of row 0. A matrix with no rows reports 0 columns
		// instead of failing.
		return matrix.length == 0 ? 0 : matrix[0].length;
	}
}
