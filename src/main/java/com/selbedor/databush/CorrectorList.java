package com.selbedor.databush;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * This class represents the list of correctors that can be iterated through. 
 */
public class CorrectorList extends AbstractProtectedMagnetList {
    
    /**
     * Wraps the backing list iterator and casts each element to AbstractCorrector.
     */
    private class InnerRingIterator implements CorrectorIterator {
    
        protected ListIterator it;
        
        public InnerRingIterator(ListIterator i) {
            it = i;
    	}
    	public boolean hasNext() { return (it.hasNext()); }
    	public boolean hasPrevious() { return (it.hasPrevious()); }
    	public AbstractCorrector next() {return (AbstractCorrector) it.next(); }
    	public int nextListIndex() { return it.nextIndex(); }
    	public AbstractCorrector previous() { return (AbstractCorrector) it.previous(); }
    	public int previousListIndex() { return it.previousIndex(); }
    }
    
    /**
     * CorrectorList object constructor, initializes the Data Bush instance
     *
     * @param t Instance of the Data Bush
     */
    CorrectorList(DataBushHandler t) {
        super(t);
    }
    
    /**
     * Returns dl.add's result; addAll treats false as a duplicate name.
     */
    boolean add(AbstractCorrector element) {
        return dl.add(element);
    }
    
    /**
     * Takes only AbstractCorrector elements from l and silently skips the others.
     */
    void addAll(DoubleList l) throws DataBushInitializationException {
        Iterator it = l.iterator();
        while (it.hasNext()) {
	        Object el = it.next();
	        if (el instanceof AbstractCorrector) {
	        	if (!dl.add((SimpleElement)el)) {
	                // On a duplicate the backing list is discarded before throwing. Elements added
	                // earlier go with it, and later calls on this list have no backing list.
	                dl = null;
	                throw new DataBushInitializationException(new StringBuffer().append("There is more than one element with name ").append(el).toString());
	        	}
	        }
        }
    }

    void addAll(ElementList l) throws DataBushInitializationException {
        addAll(l.doubleList());
    }
    
    /**
     * apply and update hand the whole backing list to the owner.
     */
    public int apply() throws InconsistentDataException, IllegalStateException, PackedDBException {
        return owner.apply(dl);
    }

    /**
     * Returns a list iterator of the elements in this list (in proper
     * sequence).
     *  
     * @return The iterator of CorrectorList elements
     */
    public CorrectorIterator elementIterator() {
    	return new InnerRingIterator(dl.listIterator());
    }
    
    /**
     * Returns a list iterator of the elements in this list (in proper
     * sequence), starting at the specified position in this list. 
     *
     * @param index The first iterator element
     * @return The iterator of the CorrectorList
     */
    public CorrectorIterator elementIterator(int index) {
    	return new InnerRingIterator(dl.listIterator(index));
    }
    
    /**
     * Returns a list iterator starting at the specified element 
     * in this list.
     *
     * @param element The first iterator element
     * @return The iterator of the CorrectorList 
     */

    public CorrectorIterator elementIterator(AbstractCorrector element) {
    	return new InnerRingIterator(dl.listIterator(element));
    }
    
    /**
     * Returns the element from its index in the list.
     *
     * @param index The index of the corrector to be returned
     * @return The correcor 
     */
    public AbstractCorrector get(int index) {
        return (AbstractCorrector) dl.get(index);
    }

    public AbstractCorrector get(String name) {
        return (AbstractCorrector) dl.get(name);
    }
    
    /**
     * Returns the index of the corrector element in the list.
     *   
     * @param element The corrector
     * @return The index of the corrector in the list
     */
    public int indexOf(AbstractCorrector element) {
        return dl.indexOf(element); 
    }

    public AbstractCorrector[] toCorrectorArray() {
        // Copied into a typed array. add and addAll admit only correctors, so each cast holds for
        // elements added through them.
        Object[] o = dl.toArray();
        AbstractCorrector[] e = new AbstractCorrector[o.length];
        for (int i =0; i<o.length; i++) e[i] = (AbstractCorrector) o[i];

        return e;
    }
    
    public int update() throws IllegalStateException, PackedDBException {
        return owner.update(dl);
    }
    
}
