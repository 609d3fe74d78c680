/*
 * Connectable node whose status goes from INITIAL to READY once both a family and remote info are
 * set, then CONNECTING to CONNECTED or CONNECTION_FAILED, and DISCONNECTING to DISCONNECTED;
 * setStatus stores each status and calls the listener method its switch picks. Connecting resolves
 * the plug for the remote name, checks the name in the library, then links through
 * initialize(Proxy), which fires link events. Suspend and resume cascade to linkable children, and
 * destroy tears down children before the link.
 */
package velrano.models;

import velrano.core.Identifier;
import velrano.core.IdentifierSupport;
import velrano.core.Node;
import velrano.core.NodeVisitor;
import velrano.core.TreeTraversal;
import velrano.pluggable.Plug;
import velrano.pluggable.PlugException;
import velrano.pluggable.Proxy;
import velrano.pluggable.RemoteException;
import velrano.pluggable.RemoteInfo;

import com.selbedor.util.ListenerList;

import java.util.ArrayList;

/**
 * Base model object: a node of a family that connects to a remote name and links to the proxy of
 * the plug serving it. It goes through the connection states of Connectable and reports them to
 * ConnectionListeners; link changes go to LinkListeners. Its children (monitors, history
 * iterators) are destroyed with it.
 */
public abstract class Abean implements Node, Connectable, Linkable {

	private Family parent;

	private RemoteInfo remoteInfo;

	/**
	 * Kept until setRemoteInfo replaces it with one built from the remote name.
	 */
	private Identifier identifier = new IdentifierSupport("Abean", "Abean", NODETYPE_INTERNALNODE);

	/**
	 * Holds one of the Connectable constants; linked and remote always change together in
	 * initialize and unlink.
	 */
	private int status = INITIAL;

	private boolean linked = false;

	private boolean suspended = false;

	private boolean destroyed = false;

	private boolean debug = false;

	/**
	 * The proxy of the plug this abean is linked to, null when not linked.
	 */
	protected Proxy remote;

	/**
	 * The directory descriptor of the remote name, found when connecting.
	 */
	private Object descriptor;

	private ArrayList children = new ArrayList();

	private ListenerList connectionListeners = new ListenerList(ConnectionListener.class);

	private ListenerList linkListeners = new ListenerList(LinkListener.class);

	/**
	 * Creates an abean without family and remote info.
	 */
	public Abean() {
	}

	/**
	 * Puts this abean into the family.
	 */
	public void setParent(Family family) {
		// Leaving the old family first keeps the abean in at most one family's children.
		if (parent != null)
			parent.removeChild(this);
		parent = family;
		if (family != null)
			family.addChild(this);
		// Example: with remote info already set, setParent(f) moves INITIAL to READY; a null
		// family leaves the status as it was.
		if (status == INITIAL && parent != null && remoteInfo != null)
			setStatus(READY);
	}

	/**
	 * Returns the family, or null.
	 */
	public Node getParent() {
		return parent;
	}

	/**
	 * Returns the family this abean belongs to, or null.
	 */
	protected Family getFamily() {
		return parent;
	}

	/**
	 * @see Connectable#getRemoteInfo()
	 */
	public RemoteInfo getRemoteInfo() {
		return remoteInfo;
	}

	/**
	 * @see Connectable#setRemoteInfo(RemoteInfo)
	 */
	public void setRemoteInfo(RemoteInfo remoteInfo) {
		// A new target first drops a live link, then rewinds to INITIAL so the next connect
		// resolves again; DESTROYED is kept.
		if (linked)
			disconnect();
		if (status != INITIAL && status != DESTROYED)
			setStatus(INITIAL);
		this.remoteInfo = remoteInfo;
		if (remoteInfo != null)
			identifier = new IdentifierSupport(remoteInfo.toString(), remoteInfo.getName(), NODETYPE_INTERNALNODE);
		if (remoteInfo != null && parent != null && status == INITIAL)
			setStatus(READY);
	}

	/**
	 * @see Connectable#getConnectionStatus()
	 */
	public int getConnectionStatus() {
		return status;
	}

	/**
	 * @see Connectable#connect()
	 */
	public void connect() throws PlugException {
		syncConnect();
	}

	/**
	 * @see Connectable#syncConnect()
	 */
	public void syncConnect() throws PlugException {
		// Preconditions: not destroyed, family and remote info set; an abean already linked
		// returns without any event.
		if (destroyed)
			throw new PlugException(this, "Cannot connect a destroyed abean.");
		if (remoteInfo == null || parent == null)
			throw new PlugException(this, "Family and remote info must be set before connecting.");
		if (linked)
			return;
		setStatus(CONNECTING);
		try {
			// resolve runs first because it also stores the descriptor; children are resumed only
			// once the link exists.
			initialize(resolve());
			pauseChildren(false);
		} catch (PlugException pe) {
			// The PlugException path records the failure without unlinking; the RemoteException
			// path unlinks first when initialize had already linked.
			setStatus(CONNECTION_FAILED);
			throw pe;
		} catch (RemoteException re) {
			if (linked)
				unlink();
			setStatus(CONNECTION_FAILED);
			throw new PlugException(this, "Cannot link to the remote name '" + remoteInfo + "'.", re);
		}
		setStatus(CONNECTED);
	}

	/**
	 * @see Connectable#asyncConnect()
	 */
	public void asyncConnect() {
		try {
			// Runs on the caller's thread like connect, and never throws.
			syncConnect();
		} catch (PlugException pe) {
			// reported to the listeners as connectableConnectionFailed
		}
	}

	/**
	 * @see Connectable#disconnect()
	 */
	public void disconnect() {
		// Without a link there is nothing to drop and no event fires.
		if (!linked)
			return;
		setStatus(DISCONNECTING);
		try {
			// Children are paused while the link still exists.
			pauseChildren(true);
		} catch (RemoteException re) {
			// the link is dropped all the same
		}
		unlink();
		setStatus(DISCONNECTED);
	}

	/**
	 * Suspends (on disconnect) or resumes (on connect) the linkable children, so that no values
	 * of their requests arrive while this abean is not connected.
	 */
	private void pauseChildren(boolean pause) throws RemoteException {
		Node[] c = getChildren();
		for (int i = 0; i < c.length; i++)
			if (c[i] instanceof Linkable && ((Linkable) c[i]).isSuspended() != pause) {
				if (pause)
					((Linkable) c[i]).suspend();
				else
					((Linkable) c[i]).resume();
			}
	}

	/**
	 * Finds the plug serving the remote name and checks that the name exists there.
	 * @return the proxy to link to
	 */
	protected Proxy resolve() throws PlugException {
		// A remote name without a plug part passes null here, which selects the context's first
		// plug.
		Plug plug = parent.getApplicationContext().getPlug(remoteInfo.getPlugName());
		if (plug == null)
			throw new PlugException(this, "No plug serves the remote name '" + remoteInfo + "'.");
		// Stored only when the lookup succeeds, so a failed reconnect keeps the earlier
		// descriptor.
		Object d = Library.lookupDescriptor(plug.getName(), remoteInfo);
		if (d == null)
			throw new PlugException(this, "The remote name '" + remoteInfo + "' does not exist.");
		descriptor = d;
		// The plug itself is the proxy the abean links to.
		return plug;
	}

	/**
	 * Returns the directory descriptor of the remote name, null before the first connection.
	 */
	protected Object getDescriptor() {
		return descriptor;
	}

	/**
	 * Links this abean to the proxy.
	 */
	public void initialize(Proxy proxy) throws RemoteException {
		// Set before the event, so link listeners already see a linked abean.
		remote = proxy;
		linked = true;
		fireLinkEvent(0);
	}

	/**
	 * Drops the link and reports it as lost.
	 */
	private void unlink() {
		remote = null;
		linked = false;
		// Reset so a later link starts unsuspended.
		suspended = false;
		fireLinkEvent(1);
	}

	/**
	 * @see Linkable#isLinked()
	 */
	public boolean isLinked() {
		return linked;
	}

	/**
	 * @see Linkable#isSuspended()
	 */
	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * Suspends this abean and its linkable children.
	 */
	public void suspend() throws RemoteException {
		if (suspended)
			return;
		// Children are suspended before this abean's flag and event, so its listeners see them
		// suspended already; a failing child leaves this abean unsuspended.
		Node[] c = getChildren();
		for (int i = 0; i < c.length; i++)
			if (c[i] instanceof Linkable)
				((Linkable) c[i]).suspend();
		suspended = true;
		fireLinkEvent(2);
	}

	/**
	 * Resumes this abean and its linkable children.
	 */
	public void resume() throws RemoteException {
		if (!suspended)
			return;
		Node[] c = getChildren();
		for (int i = 0; i < c.length; i++)
			if (c[i] instanceof Linkable)
				((Linkable) c[i]).resume();
		suspended = false;
		fireLinkEvent(3);
	}

	/**
	 * Destroys the children, drops the link and leaves the family; the remote info is kept.
	 */
	public void destroy() {
		if (destroyed)
			return;
		// Set first so a repeated or nested destroy returns at once and syncConnect refuses
		// afterwards.
		destroyed = true;
		// getChildren returns a copy, so children may leave the list while this loop runs.
		Node[] c = getChildren();
		for (int i = 0; i < c.length; i++)
			c[i].destroy();
		if (linked)
			unlink();
		setStatus(DESTROYED);
		if (parent != null)
			parent.removeChild(this);
		parent = null;
	}

	/**
	 * @see Node#isDestroyed()
	 */
	public boolean isDestroyed() {
		return destroyed;
	}

	/**
	 * Adds a child node (monitor, history iterator).
	 */
	protected void addChild(Node n) {
		// The same node is never held twice.
		synchronized (children) {
			if (!children.contains(n))
				children.add(n);
		}
	}

	/**
	 * Removes a child node.
	 */
	protected void removeChild(Node n) {
		synchronized (children) {
			children.remove(n);
		}
	}

	/**
	 * @see Node#getChildren()
	 */
	public Node[] getChildren() {
		synchronized (children) {
			// The copy is taken under the list lock, so callers iterate it while children change.
			Node[] n = new Node[children.size()];
			children.toArray(n);
			return n;
		}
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
	 * @see Node#isLeaf()
	 */
	public boolean isLeaf() {
		return false;
	}

	/**
	 * @see Node#isDebug()
	 */
	public boolean isDebug() {
		return debug;
	}

	/**
	 * Takes over the debug flag of the family.
	 */
	public void nodeAddNotify() {
		// Debug only turns on here; a family without debug leaves an earlier true value.
		if (parent != null && parent.isDebug())
			debug = true;
	}

	/**
	 * @see Node#nodeRemoveNotify()
	 */
	public void nodeRemoveNotify() {
	}

	/**
	 * @see Connectable#addConnectionListener(ConnectionListener)
	 */
	public void addConnectionListener(ConnectionListener l) {
		connectionListeners.add(l);
	}

	/**
	 * @see Connectable#removeConnectionListener(ConnectionListener)
	 */
	public void removeConnectionListener(ConnectionListener l) {
		connectionListeners.remove(l);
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
	 * Changes the status and fires the event of the new status.
	 */
	private void setStatus(int newStatus) {
		status = newStatus;
		ConnectionEvent e = new ConnectionEvent(this);
		ConnectionListener[] l = (ConnectionListener[]) connectionListeners.toArray();
		for (int i = 0; i < l.length; i++) {
			switch (newStatus) {
				case INITIAL: l[i].connectableInitialState(e); break;
				case READY: l[i].connectableReady(e); break;
				case CONNECTING: l[i].connectableConnecting(e); break;
				case CONNECTION_FAILED: l[i].connectableConnectionFailed(e); break;
				case DISCONNECTING: l[i].connectableDisconnecting(e); break;
				case DESTROYED: l[i].connectableDestroyed(e); break;
				default:
			}
		}
	}

	/**
	 * Fires a link event: 0 established, 1 lost, 2 suspended, 3 resumed.
	 */
	private void fireLinkEvent(int kind) {
		LinkEvent e = new LinkEvent(this);
		LinkListener[] l = (LinkListener[]) linkListeners.toArray();
		for (int i = 0; i < l.length; i++) {
			// Kinds come from initialize, unlink, suspend and resume; any value other than 0, 1 or
			// 2 is reported as resumed.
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
	 * Returns the remote name.
	 */
	public String toString() {
		return getClass().getName() + "[" + remoteInfo + "]";
	}
}
