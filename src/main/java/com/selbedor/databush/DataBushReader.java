package com.selbedor.databush;

/**
 * Reader of a DataBush description (lattice) from a resource of the application it is
 * initialized with: open, read the elements, close.
 */
public interface DataBushReader extends PropertiesContainer {
	/**
	 * Opens the resource with the given name at the given location of the application.
	 * @throws DataBushException the resource cannot be opened
	 */
	public void open(String resourceName, String resourceLocation) throws DataBushException;

	/**
	 * Reads the elements of the opened resource into a new list.
	 * @throws DataBushException the resource cannot be read or parsed
	 */
	public ElementList read() throws DataBushException;

	/**
	 * Reads the elements of the opened resource into the given list and returns it.
	 * @throws DataBushException the resource cannot be read or parsed
	 */
	public ElementList read(ElementList list) throws DataBushException;

	/**
	 * Closes the opened resource.
	 */
	public void close();
}
