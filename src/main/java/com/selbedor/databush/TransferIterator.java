/*
 * Narrows DataBushIterator so stepping either way yields TransferElement values without caller
 * casts.
 */
package com.selbedor.databush;

public interface TransferIterator extends DataBushIterator {

    public TransferElement next();

    public TransferElement previous();

}
