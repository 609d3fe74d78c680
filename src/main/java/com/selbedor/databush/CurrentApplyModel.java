package com.selbedor.databush;

/**
 * This class represents the current apply model that is
 * used by magnets 
 */
public interface CurrentApplyModel extends PropertiesContainer {
    
    /**
	 * Returns the resulting value of the computation. If the computation is in the non-steady
	 * (non-computed) state, this method throws the IllegalStateException
	 *
	 * @return The result of the computation
	 * @throws InconsistentDataException Iff the current is not computed based on one magnet/corrector
	 * @throws IllegalStateException If the current is not in the steady state
	 */
	public double getCurrent() throws InconsistentDataException, IllegalStateException;

	/**
	 * Returns the number of currents to be used in computation.
	 *
	 * @return The number of the involved current values
	 */
	public int getValueCount();
    
    /**
     * Adds the current value for magnet, to be used to compute 'final current'.
     * Iff this magnet/corrector is already in the values map, the value is substituted
     * 
     * @param current Current of the magnet/corrector
     * @param source Magnet that contributes to final current
     */    
    public void addCurrentValue(double current, CalibratedMagnet source);

	/**
	 * Clears all the added currents for the different magnets/correctors and resets the computer
	 */
	public void reset();

}
