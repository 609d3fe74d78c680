/*
 * Implements a leaf tree node that holds a link to a remote proxy and reports two kinds of change:
 * link events to LinkListeners and lifecycle phases to LifecycleListeners. Link state lives in
 * remote, suspended and destroyed, and isLinked derives from remote and destroyed. Lifecycle
 * phases are fired only through the inner IncrementalLifecycleSupport, and destroy fires none of
 * them.
 */
package velrano.models;

import velrano.core.Identifier;
import velrano.core.IdentifierSupport;
import velrano.core.Node;
import velrano.core.NodeVisitor;
import velrano.core.TreeTraversal;
import velrano.datatypes.LCMonitor;
import velrano.pluggable.Proxy;
import velrano.pluggable.RemoteException;

import com.selbedor.lifecycle.LifecycleEvent;
import com.selbedor.lifecycle.LifecycleListener;
import com.selbedor.lifecycle.LifecyclePhase;
import com.selbedor.lifecycle.LifecycleReporter;
import com.selbedor.util.ListenerList;

/**
 * Base of leaf nodes that link to a remote proxy (monitors, history iterators) and report their
 * life cycle to listeners (usually their parent, which keeps them as children while they live).
 */
public class LinkableLeafNodeLifecycleSupport implements Node, Linkable, LifecycleReporter {

	/**
	 * Fires the life cycle phases of this node.
	 */
	protected IncrementalLifecycleSupport lifecycleSupport = new IncrementalLifecycleSupport();

	/**
	 * The remote proxy this node is linked to, null when not linked.
	 */
	protected Object remote;

	private Node parent;

	private Identifier identifier;

	/**
	 * Set and cleared only by suspend, resume and destroy; it does not depend on whether a proxy
	 * is present.
	 */
	private boolean suspended = false;

	/**
	 * Once true it stays true: destroy returns early on later calls and isLinked stays false even
	 * if initialize sets remote again.
	 */
	private boolean destroyed = false;

	private boolean debug = false;

	private ListenerList linkListeners = new ListenerList(LinkListener.class);

	/**
	 * Creates a leaf node under parent.
	 */
	public LinkableLeafNodeLifecycleSupport(Node parent, String name) {
		this.parent = parent;
		// The identifier hangs under the parent's identifier, or stands alone with no parent;
		// debug is copied from the parent once and not followed later.
		identifier = new IdentifierSupport(parent == null ? null : parent.getIdentifier(), name, name, NODETYPE_LEAFNODE);
		debug = parent != null && parent.isDebug();
	}

	/**
	 * Links this node to the remote proxy.
	 */
	public void initialize(Proxy proxy) throws RemoteException {
		remote = proxy;
		// Kind 0 is linkEstablished; it fires on every call, even when a proxy was already set.
		fireLinkEvent(0);
	}

	/**
	 * @see Linkable#isLinked()
	 */
	public boolean isLinked() {
		return remote != null && !destroyed;
	}

	/**
	 * @see Linkable#isSuspended()
	 */
	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * Marks this node suspended and tells the link listeners.
	 */
	public void suspend() throws RemoteException {
		suspended = true;
		// Fires suspended again even if the node was already suspended; no check is made against
		// the link.
		fireLinkEvent(2);
	}

	/**
	 * Marks this node resumed and tells the link listeners.
	 */
	public void resume() throws RemoteException {
		suspended = false;
		fireLinkEvent(3);
	}

	/**
	 * Drops the link (telling the link listeners) and leaves the parent.
	 */
	public void destroy() {
		if (destroyed)
			return;
		// Read before destroyed is set, since isLinked turns false once it is; linkLost fires only
		// if the node was linked.
		boolean wasLinked = isLinked();
		destroyed = true;
		suspended = false;
		remote = null;
		if (wasLinked)
			fireLinkEvent(1);
		// Cleared last, so link listeners told of the loss can still reach the parent.
		parent = null;
	}

	/**
	 * @see Node#isDestroyed()
	 */
	public boolean isDestroyed() {
		return destroyed;
	}

	/**
	 * @see Node#getParent()
	 */
	public Node getParent() {
		return parent;
	}

	/**
	 * A leaf has no children.
	 */
	public Node[] getChildren() {
		return new Node[0];
	}

	/**
	 * @see velrano.core.Identifiable#getIdentifier()
	 */
	public Identifier getIdentifier() {
		return identifier;
	}

	/**
	 * @see Node#accept(NodeVisitor)
	 */
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * @see Node#getTreeTraversal(NodeVisitor)
	 */
	public TreeTraversal getTreeTraversal(NodeVisitor visitor) {
		return new TreeTraversal(this, visitor);
	}

	/**
	 * Always true.
	 */
	public boolean isLeaf() {
		return true;
	}

	/**
	 * @see Node#isDebug()
	 */
	public boolean isDebug() {
		return debug;
	}

	/**
	 * @see Node#nodeAddNotify()
	 */
	public void nodeAddNotify() {
	}

	/**
	 * @see Node#nodeRemoveNotify()
	 */
	public void nodeRemoveNotify() {
	}

	/**
	 * @see Linkable#addLinkListener(LinkListener)
	 */
	public void addLinkListener(LinkListener l) {
		linkListeners.add(l);
	}

	/**
	 * @see Linkable#removeLinkListener(LinkListener)
	 */
	public void removeLinkListener(LinkListener l) {
		linkListeners.remove(l);
	}

	/**
	 * @see LifecycleReporter#addLifecycleListener(LifecycleListener)
	 */
	public void addLifecycleListener(LifecycleListener l) {
		lifecycleSupport.listeners.add(l);
	}

	/**
	 * @see LifecycleReporter#removeLifecycleListener(LifecycleListener)
	 */
	public void removeLifecycleListener(LifecycleListener l) {
		lifecycleSupport.listeners.remove(l);
	}

	/**
	 * @see LifecycleReporter#getLifecyclePhase()
	 */
	public LifecyclePhase getLifecyclePhase() {
		return lifecycleSupport.phase;
	}

	/**
	 * A destroyed node is not initialized again.
	 */
	public boolean isRecyclable() {
		return false;
	}

	/**
	 * Fires a link event: 0 established, 1 lost, 2 suspended, 3 resumed.
	 */
	protected void fireLinkEvent(int kind) {
		LinkEvent e = new LinkEvent(this);
		// Every listener gets the same event; any kind other than 0, 1 or 2 is delivered as
		// resumed.
		LinkListener[] l = (LinkListener[]) linkListeners.toArray();
		for (int i = 0; i < l.length; i++) {
			if (kind == 0)
				l[i].linkEstablished(e);
			else if (kind == 1)
				l[i].linkLost(e);
			else if (kind == 2)
				l[i].linkableSuspended(e);
			else
				l[i].linkableResumed(e);
		}
	}

	/**
	 * Fires the life cycle phases of the node to its lifecycle listeners. Each phase change is
	 * told to all listeners; the failures are collected in the LCMonitor and the first one is
	 * thrown when all have been told.
	 */
	protected class IncrementalLifecycleSupport {

		/**
		 * Read and written directly by the outer node's lifecycle listener methods.
		 */
		ListenerList listeners = new ListenerList(LifecycleListener.class);

		/**
		 * Changed only through fire; it starts before initialization.
		 */
		LifecyclePhase phase = LifecyclePhase.BEFORE_INITIALIZATION;

		/**
		 * Enters INITIALIZING; source null means the node.
		 */
		public void fireIncrementalInitializing(Object source, LCMonitor monitor) throws Exception {
			fire(LifecyclePhase.INITIALIZING, source, monitor);
		}

		/**
		 * Enters INITIALIZED; source null means the node.
		 */
		public void fireIncrementalInitialized(Object source, LCMonitor monitor) throws Exception {
			fire(LifecyclePhase.INITIALIZED, source, monitor);
		}

		/**
		 * Enters DESTROYING; source null means the node.
		 */
		public void fireIncrementalDestroying(Object source, LCMonitor monitor) throws Exception {
			fire(LifecyclePhase.DESTROYING, source, monitor);
		}

		/**
		 * Enters DESTROYED; source null means the node.
		 */
		public void fireIncrementalDestroyed(Object source, LCMonitor monitor) throws Exception {
			fire(LifecyclePhase.DESTROYED, source, monitor);
		}

		private void fire(LifecyclePhase newPhase, Object source, LCMonitor monitor) throws Exception {
			// The phase changes before any listener is told, so listeners reading
			// getLifecyclePhase see the new one, and it stays changed even when a failure is
			// thrown.
			phase = newPhase;
			// A null source means the outer node, so callers can pass another object to report a
			// phase for it.
			LifecycleEvent e = new LifecycleEvent(source == null ? LinkableLeafNodeLifecycleSupport.this : source);
			LifecycleListener[] l = (LifecycleListener[]) listeners.toArray();
			for (int i = 0; i < l.length; i++) {
				try {
					// DESTROYED and any phase not matched above go to destroyed; a listener's
					// exception goes to the monitor and the loop goes on to the rest.
					if (newPhase == LifecyclePhase.INITIALIZING)
						l[i].initializing(e);
					else if (newPhase == LifecyclePhase.INITIALIZED)
						l[i].initialized(e);
					else if (newPhase == LifecyclePhase.DESTROYING)
						l[i].destroying(e);
					else
						l[i].destroyed(e);
				} catch (Exception ex) {
					monitor.failed(ex);
				}
			}
			// The monitor is always read after the loop, so it must not be null; a failure it held
			// before this call is thrown as well.
			if (monitor.getFailure() != null)
				throw monitor.getFailure();
		}
	}
}
