package com.selbedor.databush;

import java.util.Comparator;

/**
 * List of DataBush elements whose modifying methods are package private.
 */
public abstract class AbstractProtectedList {
	protected DoubleList dl = new DoubleList(50, (float)0.5);
	protected DataBushHandler owner;
	
	/**
	 * The constructor and the mutators are package private, so only com.selbedor.databush classes
	 * can build or change the list. Readers are public.
	 */
	AbstractProtectedList(DataBushHandler owner) {
		this.owner = owner;
	}
	
	void clear() {dl.clear();}
	public boolean contains(Object o) {return dl.contains(o);}
	/**
	 * Returns the owner's db field, so a null owner throws NullPointerException.
	 */
	public DataBush getOwner() {return owner.db;}
	public boolean isEmpty() {return dl.isEmpty();}
	public int size() {return dl.size();}
	void sort(Comparator c) {dl.sort(c);}

	/**
	 * Copies into a new typed array. Any element that is not a DataBushElement throws
	 * ClassCastException.
	 */
	public DataBushElement[] toArray() {
		Object[] o = dl.toArray();
		DataBushElement[] e = new DataBushElement[o.length];
		for (int i=0; i<o.length; i++) e[i] = (DataBushElement)o[i];
		return e;
	}

	public String toString() {return dl.toString();}

}
