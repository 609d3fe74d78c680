package velrano.datatypes;

import velrano.core.Node;
import velrano.models.Linkable;

import com.selbedor.datatypes.HistoryIterator;

/** 
 * History interface for use in VELRANO.
 * 
 */
public interface VelranoHistoryIterator extends HistoryIterator, Linkable, Node {

}
