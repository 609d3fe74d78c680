/*
 * Manager under the root for the models layer. It keeps one library per model name, created lazily
 * and returned in order of first use. It also keeps one cached instance of each distributed
 * service type, created lazily by reflection. Every method synchronizes on the manager, so each
 * name or type gets a single shared object.
 */
package velrano.core;

import java.util.HashMap;
import java.util.LinkedHashMap;

import velrano.models.Library;

/**
 * Models layer of the framework (<code>Root.getModels()</code>): the libraries of the
 * models in use and the distributed services (directories) shared by all applications.
 */
public class ModelsManager extends LeafNodeSupport {

	/**
	 * Keyed by the requested Class, so asking through an interface and through its implementing
	 * class creates two separate services.
	 */
	private HashMap services = new HashMap();
	/**
	 * A LinkedHashMap keeps the libraries in order of first request, which getLibraries
	 * reproduces.
	 */
	private LinkedHashMap libraries = new LinkedHashMap();

	/** @param root the root */
	protected ModelsManager(Root root) {
		super(root, "Models", "Mdls", NODETYPE_LEAFNODE);
	}

	/**
	 * @param modelName name of a model, e.g. "Channel"
	 * @return its library, created on first request
	 */
	public synchronized Library getLibrary(String modelName) {
		// The first request for a name creates and stores the library; later requests return that
		// same object.
		Library l = (Library) libraries.get(modelName);
		if (l == null) {
			l = new Library();
			libraries.put(modelName, l);
		}
		return l;
	}

	/** @return the libraries of the models in use, in the order of first use */
	public synchronized Library[] getLibraries() {
		// The result is a new array, so the caller may change it without touching the map.
		Library[] l = new Library[libraries.size()];
		libraries.values().toArray(l);
		return l;
	}

	/**
	 * Returns the distributed service of a type, created on first request: a concrete
	 * class with its no-arg constructor, an abstract one as the class
	 * <code>Default&lt;Name&gt;</code> of its package (e.g. DefaultDistributedDirectory).
	 * @param type type of the service
	 * @return the service
	 * @throws AssertionFailed if it cannot be created
	 */
	public synchronized Object getDistributedService(Class type) {
		// A hit returns the cached service; failures are never cached, so a failed type is tried
		// again on the next call.
		Object s = services.get(type);
		if (s != null)
			return s;
		try {
			Class c = type;
			// An interface or abstract class cannot be instantiated, so a class of the same
			// package with "Default" before the simple name is loaded instead.
			if (c.isInterface() || java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
				String n = type.getName();
				int i = n.lastIndexOf('.');
				// e.g. velrano.models.DistributedDirectory becomes
				// velrano.models.DefaultDistributedDirectory; for a class in the default package,
				// i is -1 and the name just gets the "Default" prefix.
				c = Class.forName(n.substring(0, i + 1) + "Default" + n.substring(i + 1));
			}
			s = c.newInstance();
		} catch (Exception e) {
			// A missing class, a missing no-arg constructor or a failing constructor all become
			// this unchecked exception, with the requested type stored as a named value.
			AssertionFailed af = new AssertionFailed(this, "Cannot create the distributed service.", e);
			af.putValue("type", type);
			throw af;
		}
		services.put(type, s);
		return s;
	}
}
