/*
 * Wraps the DataBush's apply and update for the manipulator. Each call catches every Exception and
 * reports it, so callers get no failure signal back.
 */
package com.selbedor.databush.applications;

/**
 * Engine of MachineFunctionsManipulator: sets the DataBush to the machine and reads it back.
 */
public class MachineFunctionsManipulatorEngine extends DBSelApplicationEngine {

	/**
	 * Creates the engine with the given name.
	 */
	public MachineFunctionsManipulatorEngine(String name) {
		super(name);
	}

	/**
	 * Writes the changed values of the DataBush to the devices; failures are reported.
	 */
	public void applyDB() {
		try {
			getDataBush().apply();
		} catch (Exception e) {
			reportException(e, "Setting the DataBush to the machine failed.");
		}
	}

	/**
	 * Reads the values of the DataBush from the devices; failures are reported.
	 */
	public void updateDB() {
		try {
			getDataBush().update();
		} catch (Exception e) {
			reportException(e, "Reading the DataBush from the machine failed.");
		}
	}
}
