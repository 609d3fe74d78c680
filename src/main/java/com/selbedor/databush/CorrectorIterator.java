package com.selbedor.databush;

/**
 * This class is the AbstractCorrector iterator. 
 */
public interface CorrectorIterator extends DataBushIterator {
    
    /**
     * Returns the next element in the list
     *
     * @return The next corrector in the list
     */
    public AbstractCorrector next();

    /**
     * Returns the previous element in the list
     *  
     * @return The previous corrector in the list
     */
    public AbstractCorrector previous();
	
}
