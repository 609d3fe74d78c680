/*
 * Holds the display names of the DataBush's access and update modes. Each array is indexed by the
 * mode number.
 */
package com.selbedor.databush;

/**
 * Constants of the DataBush.
 */
public final class DBConst {
	/**
	 * Names of the access modes, index = mode: 0 the devices may be connected, read and
	 * written; 1 they may not (the elements may be set virtual).
	 */
	public static final String[] ACCESS_MODE_STRINGS = {"Online", "Offline"};
	/**
	 * Names of the update modes, index = mode: 0 manual update, 1 automatic update on
	 * device changes.
	 */
	public static final String[] UPDATE_MODE_STRINGS = {"Manual", "Automatic"};

	/**
	 * The private constructor keeps this constants holder from being instantiated.
	 */
	private DBConst() {
	}
}
