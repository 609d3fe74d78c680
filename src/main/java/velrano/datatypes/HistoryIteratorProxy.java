/*
 * Remote proxy contract with two calls, one taking a container array and a counts array, one
 * giving an exact size; both may throw RemoteException.
 */
package velrano.datatypes;

import velrano.pluggable.Proxy;
import velrano.pluggable.RemoteException;

/**
 * Proxy interface for history iterator (arrays).
 * 
 */
public interface HistoryIteratorProxy extends Proxy
{

    int getHistory(Object historyContainerArray, long[] counts) throws RemoteException;
    int exactSize() throws RemoteException;
}
