package velrano.datatypes;

import velrano.models.LinkListener;

import com.selbedor.datatypes.DynamicValueListener;

import java.beans.PropertyChangeListener;

/**
 * Listener of a monitor: receives the dynamic value events, the link events of the monitor and
 * property changes of the monitored value.
 */
public interface MonitorListener extends DynamicValueListener, LinkListener, PropertyChangeListener {
}
