package com.selbedor.databush;

/**
 * Represents the utility class common to all the complex elements (combined and virtual)
 */
public abstract class CombinedElement extends TransferElement {
	
	/**
	* List of the combined elements
	*/
	protected TransferList combinedElements;

    /**
     * Instanciates the complex element with given name
     *
     * @param name Name of complex element to be instanciated
     */
    public CombinedElement(String name) {
        super(name);
    }

    /**
     * Instantiates the complex element with given properties
     *
     * @param name Name of complex element
     * @param virtual True for virtual element, false for physical (combined)
     * @param position Position of complex element
     * @param relpos Position of complex element from relative (reference) element
     * @param relFrom Relative (reference) element
     * @param length Compound elements length
     */
    public CombinedElement(
    String name,
    boolean virtual,
    double position,
    double relpos,
    String relFrom,
    double length) {
        super(name, virtual, position, relpos, relFrom, length);
    }

	void init(DataBushHandler owner) throws DataBushInitializationException {
		super.init(owner);
		// The list exists only between init and clear; getCombinedElements returns null outside
		// that span.
		combinedElements = new TransferList(owner);
	}

	/**
	* Removes references to the combined elements
	*/
	void clear() {
	    // The guard lets clear run on an element that was never initialized.
	    if (combinedElements != null)
	    	combinedElements.clear();
	    combinedElements = null;
		super.clear();
	}

	/**
	 * Returns the list of elements in transfer element
	 * 
	 * @return List of the combined elements
	 */
	public TransferList getCombinedElements() {
		return combinedElements;
	}

}
