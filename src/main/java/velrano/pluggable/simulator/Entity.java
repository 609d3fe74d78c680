package velrano.pluggable.simulator;

import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.pluggable.Proxy;
import velrano.pluggable.RemoteException;

import java.net.URI;

/**
 * Element of the simulator's tree: the database root, containers (namespaces,
 * properties) and the queries that process requests.
 * Children are named uniquely within their parent; queries are reached with
 * <code>?</code>, other children with <code>/</code>.
 */
public interface Entity extends Proxy {

	/**
	 * @return name of this entity within its parent.
	 */
	String getName();

	/**
	 * @return parent entity, <code>null</code> for the database root.
	 */
	Entity getParent();

	/**
	 * @return URI of this entity, <code>plug:///path[?query]</code>.
	 */
	URI getURI();

	/**
	 * @param name name of a child.
	 * @return the child or <code>null</code> if there is none.
	 */
	Entity getChildByName(String name);

	/**
	 * Detaches a child from this entity.
	 * @param child the child to remove.
	 */
	void removeChild(Entity child);

	/**
	 * Structural entities (the built-in add, modify, remove and list queries)
	 * are part of every container and are not registered in the directory.
	 * @return <code>true</code> if this entity is structural.
	 */
	boolean isStructural();

	/**
	 * @return separator between the parent's name and this one: <code>/</code> or <code>?</code>.
	 */
	String getUpSeparator();

	/**
	 * Resolves the entity named by <code>uri</code> at or below this entity.
	 * @param uri name to resolve.
	 * @return the named entity.
	 * @throws RemoteException if no such entity exists.
	 */
	Entity resolve(SimulatorURI uri) throws RemoteException;

	/**
	 * Called once the entity is created and its properties are set.
	 * @throws RemoteException if the entity cannot work where it is installed.
	 */
	void initialize() throws RemoteException;

	/**
	 * Processes a request addressed to this entity.
	 * @param r the request.
	 * @throws RemoteException on failure of the simulated system.
	 * @throws RequestException if this entity cannot process the request.
	 */
	void process(Request r) throws RemoteException, RequestException;

	/**
	 * Releases the entity and its children.
	 */
	void destroy();
}
