package velrano.datatypes;

import velrano.core.Node;
import velrano.models.Linkable;

import com.selbedor.datatypes.AbstractMonitor;

/**
 * Monitor interface needed in VELRANO (event channels).
 * 
 */
public interface Monitor extends Linkable, AbstractMonitor, Node {

    /**
     * The only method added to the inherited linkable, monitor and node contracts.
     */
    void destroy();

}
