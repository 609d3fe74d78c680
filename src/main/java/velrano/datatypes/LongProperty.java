/*
 * Adds asynchronous get and set of a long value, each returning a Request, to the typeless and
 * long abstract property contracts.
 */
package velrano.datatypes;

import velrano.engine.Request;

import com.selbedor.datatypes.LongAbstractProperty;

/**
 * LongProperty interface.
 * 
 */
public interface LongProperty extends TypelessProperty, LongAbstractProperty
{

    Request getAsynchronous() throws VelranoDataExchangeException;
    Request setAsynchronous(long value) throws VelranoDataExchangeException;

}
