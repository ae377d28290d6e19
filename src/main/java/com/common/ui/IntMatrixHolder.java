/*
 * Holds two package-visible static int arrays of three rows by two columns, zero-filled at class
 * load.
 */
package com.common.ui;

public class IntMatrixHolder {
	static int[][] matrixA;
	static int[][] matrixB;
	static {
		matrixA = new int[3][2];
		matrixB = new int[3][2];
	}
}
