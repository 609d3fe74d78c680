package com.selbedor.datatypes;

/**
 * A named property whose dynamic value is reached through one or more data
 * access views.
 */
public interface AbstractProperty {

	/**
	 * Returns the name that identifies this property.
	 */
	String getUniqueName();

	/**
	 * Returns the description of this property.
	 */
	String getDescription() throws DataExchangeException;

	/**
	 * Returns the data access used when none is asked for.
	 */
	DataAccess getDefaultDataAccess();

	/**
	 * Returns the data access types this property offers.
	 */
	Class[] getAccessTypes();

	/**
	 * Returns the data access of the given type.
	 * @throws IllegalViewException if the type is not offered
	 */
	DataAccess getDataAccess(Class type) throws IllegalViewException;
}
