/*
 * Plain mutable holder for the settings form: setSimulatorSettingsModel reads it to fill and
 * enable controls, and OK writes selections back; mode holds one of the three MODE constants.
 */
package com.selbedor.velrano;

import velrano.pluggable.simulator.Entity;

/**
 * SimulatorSettingsModel
 */

public class SimulatorSettingsModel{

	/**
	 * Constants.
	 *  
	 */
	public static final short MODE_DISPLAY = 0;
	public static final short MODE_ADD = 1;
	public static final short MODE_MODIFY = 2;


	/**
	 * Fields
	 *  
	 */

	public boolean dataSource;
		
	public String entityName;
	
	public Object dataProducer;
	public Object contextProducer;
	
	// parameters table model
	public boolean				nameEnable;
	public String[]				propertyNames;
	public Object[]			propertyValues;
	public Class[]			propertyTypes;	

	public short mode;
	public Object selectedType;
	
	public Entity selectedEntity;
	
}
