package velrano.datatypes;

import velrano.core.Node;
import velrano.engine.Database;
import velrano.models.Linkable;

import com.selbedor.datatypes.AbstractProperty;
import com.selbedor.datatypes.AsynchronousAccess;
import com.selbedor.datatypes.DataAccess;
import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.HistoryConstraints;
import com.selbedor.datatypes.HistoryIterator;

import java.beans.PropertyChangeListener;
import java.util.Map;

/**
 * A dynamic value of a remote peer, independent of its data type: it is a node of the model tree,
 * linked to its remote counterpart, with characteristics, monitors, history and the state of the
 * latest request. The typed sub-interfaces add getters and setters whose names carry the type
 * as a suffix (_2 double, _3 double[], _4 long, _5 long[], _6 Object, _7 BitSet, _8 String).
 */
public interface TypelessProperty extends AbstractProperty, DataAccess, AsynchronousAccess, Node, Linkable {

	/**
	 * Returns the database through which the requests of this property travel.
	 */
	Database getDatabase();

	/**
	 * Returns the Java type of the value.
	 */
	Class getDataType();

	/**
	 * Returns the units characteristic.
	 */
	String getUnits() throws DataExchangeException;

	/**
	 * Returns the format characteristic (a printf format).
	 */
	String getFormat() throws DataExchangeException;

	/**
	 * Returns the characteristic with the given name.
	 */
	Object getCharacteristic(String name) throws DataExchangeException;

	/**
	 * Returns the characteristics with the given names (all when null), by name.
	 */
	Map getCharacteristics(String[] names) throws DataExchangeException;

	/**
	 * Returns true when the value can be set.
	 */
	boolean isSettable();

	/**
	 * Creates a monitor of its own for the listener.
	 */
	Monitor createMonitor(DataAccess access, MonitorListener l) throws DataExchangeException;

	/**
	 * Returns the history of the value within the constraints.
	 */
	HistoryIterator getHistory(HistoryConstraints hc) throws DataExchangeException;

	/**
	 * Adds a listener of value changes.
	 */
	void addPropertyChangeListener(PropertyChangeListener l);

	/**
	 * Removes a listener of value changes.
	 */
	void removePropertyChangeListener(PropertyChangeListener l);

	/**
	 * Returns the latest request of any kind.
	 */
	Object getLatestRequest();

	/**
	 * Returns the latest response of any kind.
	 */
	Object getLatestResponse();

	/**
	 * Returns true when the latest request succeeded.
	 */
	boolean getLatestSuccess();

	/**
	 * Returns when the value was last received.
	 */
	long getLatestValueUpdateTimestamp();
}
