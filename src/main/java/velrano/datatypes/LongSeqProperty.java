/*
 * Sequence counterpart of the long property: adds asynchronous get and set of a long array, each
 * returning a Request and possibly throwing VelranoDataExchangeException.
 */
package velrano.datatypes;

import velrano.engine.Request;

import com.selbedor.datatypes.ntuples.LongSeqAbstractProperty;

/**
 * Interface for a long sequence property.
 * @see com.selbedor.datatypes.ntuples.LongSeqAbstractProperty
 * 
 */
public interface LongSeqProperty extends TypelessSeqProperty, LongSeqAbstractProperty
{
                                           
    Request getAsynchronous() throws VelranoDataExchangeException;
    Request setAsynchronous(long[] value) throws VelranoDataExchangeException;

}
