package com.selbedor.databush.accessories;

import com.selbedor.databush.DataBushException;
import com.selbedor.databush.DataBushReader;
import com.selbedor.databush.ElementList;

/**
 * DataBushReader that loads its parameters from a properties resource.
 */
public class PropertiesReader extends AbstractParameterReader implements DataBushReader {


	private ElementList list;

	/**
	 * Get the element list created by this DataBushReader
	 * @return the data
	 */
	public ElementList getList() {
		return list;
	}

	/**
	 * Short cut method.
	 * @return read list of ot elements
	 */
	public ElementList read() throws DataBushException {
		return read(new ElementList());
	}

	/**
	 * Reads in the system.
	 */
	public ElementList read(ElementList l) throws DataBushException {
		debugPrintln(
			"ParameterReader [" + getLastResourceName() + "," + getLastResourceLocation() + "]");
		try {
			// Any load failure, including I/O errors, is rethrown as a DataBushException holding
			// only the cause's toString() text, not the cause itself.
			getProperties().load(getInputStream());
		} catch (Exception e) {
			throw new DataBushException(e.toString());
		}

		list = l;
		return list;
	}

	

}
