package com.selbedor.databush;

/**
 * Supplies the calibration models of the magnets by their calibration entry names.
 */
public interface CalculatorModelFactory extends PropertiesContainer {
	/**
	 * Returns the calibration model of the bending magnet entry.
	 * @throws EntryNotFound there is no bending model with that name
	 */
	public BendingCalculatorModel getBendingCalculatorModel(String magnetName) throws EntryNotFound;

	/**
	 * Returns the calibration model of the magnet entry.
	 * @throws EntryNotFound there is no generic model with that name
	 */
	public GenericMagnetCalculatorModel getGenericMagnetCalculatorModel(String magnetName) throws EntryNotFound;

	/**
	 * Sets the beam energy [GeV] to all models.
	 */
	public void setEnergyToAll(double energy);
}
