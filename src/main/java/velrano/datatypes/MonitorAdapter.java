package velrano.datatypes;

import velrano.models.LinkEvent;

import com.selbedor.datatypes.AbstractDynamicValueEvent;

import java.beans.PropertyChangeEvent;

/**
 * This class provides a default implementation for the MonitorListener interface. 
 * Users can extend this class, and override only the specific methods they care about. 
 * 
 */
public class MonitorAdapter implements MonitorListener {

    /**
     * Every method has an empty body, so a subclass overrides only the events it needs, and any
     * event it leaves alone is dropped without effect.
     */
    public void linkableResumed(LinkEvent event) { }
    
    public void linkableSuspended(LinkEvent event) { }
    
    public void linkEstablished(LinkEvent event) { }
    
    public void linkLost(LinkEvent event) { }
    
    public void valueUpdated(AbstractDynamicValueEvent event) { }

    public void valueChanged(AbstractDynamicValueEvent event) { }

    public void valueTimeoutStarts(AbstractDynamicValueEvent event) { }

    public void valueTimeoutStops(AbstractDynamicValueEvent event) { }

    public void valueTimelagStarts(AbstractDynamicValueEvent event) { }

    public void valueTimelagStops(AbstractDynamicValueEvent event) { }

    public void valueErrorResponse(AbstractDynamicValueEvent event) { }

    public void propertyChange(PropertyChangeEvent evt) {	}
}
