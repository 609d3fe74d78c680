/*
 * Per-application node under the framework layer that owns one DefaultDatabase and, when the
 * application names a model, a share of the framework's plugs. Remote names without a plug are
 * completed with the first plug's name, and services are created through a ComponentManager.
 * Construction acquires plugs and destroy() releases them under the same model-name test, keeping
 * the framework's plug count balanced; suspend and resume only switch the database.
 */
package velrano.framework;

import java.util.ArrayList;

import velrano.core.ComponentManager;
import velrano.core.InitializationException;
import velrano.core.NodeSupport;
import velrano.core.Root;
import velrano.engine.Database;
import velrano.engine.DefaultDatabase;
import velrano.models.Family;
import velrano.models.Library;
import velrano.pluggable.Plug;
import velrano.pluggable.RemoteInfo;

/**
 * What the framework gives a registered application: its request {@link Database},
 * the plugs (for applications with a model name), remote names, report listeners and
 * services. A child of the {@link FrameworkLayer}; {@link #destroy()} ends it.
 */
public class ApplicationContext extends NodeSupport {

	private ApplicationEngine application;
	private FrameworkLayer framework;
	private DefaultDatabase database;
	private Plug[] plugs = new Plug[0];
	private ArrayList reportListeners = new ArrayList();
	private ComponentManager services = new ComponentManager();
	private Family defaultFamily;

	/**
	 * @param framework the framework layer, parent of the context
	 * @param application the registered application
	 * @throws InitializationException if the plugs cannot be started
	 */
	ApplicationContext(FrameworkLayer framework, ApplicationEngine application) throws InitializationException {
		super(framework, application.getIdentifier().getName(), application.getIdentifier().getShortName(),
			NODETYPE_INTERNALNODE);
		this.framework = framework;
		this.application = application;
		setDebug(application.isDebug());
		database = new DefaultDatabase(this);
		if (application.getModelName() != null) {
			try {
				// Only applications with a model name count as plug users; destroy() tests the
				// same condition before releasing.
				plugs = framework.acquirePlugs(this);
			} catch (InitializationException e) {
				// Only the node part is destroyed: this class's destroy() would release plugs
				// never counted, because acquirePlugs throws before it counts this user.
				super.destroy();
				throw e;
			}
			// registers the model's library, which the data type views take as the default one
			getLibrary();
		}
	}

	/** @return the registered application */
	public ApplicationEngine getApplication() {
		return application;
	}

	/** @return the request database of this context */
	public Database getDatabase() {
		return database;
	}

	/** @return the family of the abeans of this context, created on first request */
	public synchronized Family getDefaultFamily() {
		// Created under the object lock, so concurrent first callers all get the same Family.
		if (defaultFamily == null)
			defaultFamily = new Family(this, "DefaultFamily", this);
		return defaultFamily;
	}

	/** @return the library of the application's model, <code>null</code> without model */
	public Library getLibrary() {
		// Looked up on every call; a null model name gives null without touching the models.
		return application.getModelName() == null ? null : Root.getModels().getLibrary(application.getModelName());
	}

	/** @return the plugs this context uses */
	public Plug[] getPlugs() {
		return plugs;
	}

	/**
	 * @param name plug name
	 * @return the plug of that name, the default plug (the first) for <code>null</code>,
	 *  or <code>null</code> if there is none
	 */
	public Plug getPlug(String name) {
		// A null name matches the first plug; with no plugs, as for an application without model,
		// the result is null.
		for (int i = 0; i < plugs.length; i++)
			if (name == null || plugs[i].getName().equals(name))
				return plugs[i];
		return null;
	}

	/**
	 * @param name remote name, e.g. <code>PSBEND_M.01/current</code> or
	 *  <code>velrano-Simulator:///PSBEND_M.01/current?get</code>
	 * @return the remote info, in the default plug if the name has no plug
	 */
	public RemoteInfo createRemoteInfo(String name) {
		RemoteInfo ri = new RemoteInfo(name);
		Plug p = getPlug(null);
		// Only names without a plug part are rewritten, keeping authority, name and query; for
		// example "PSBEND_M.01/current" gets the first plug's name. With no plugs the name stays
		// as parsed.
		if (ri.getPlugName() == null && p != null)
			ri = new RemoteInfo(p.getName(), ri.getAuthority(), ri.getName(), ri.getQuery());
		return ri;
	}

	/**
	 * @param authority authority
	 * @param name remote name
	 * @return the remote info with the given authority
	 */
	public RemoteInfo createAuthorityRemoteInfo(String authority, String name) {
		RemoteInfo ri = createRemoteInfo(name);
		// Goes through createRemoteInfo so the default plug is filled in first, then replaces only
		// the authority.
		return new RemoteInfo(ri.getPlugName(), authority, ri.getName(), ri.getQuery());
	}

	/** @param l listener to add */
	public synchronized void addReportListener(ReportListener l) {
		reportListeners.add(l);
	}

	/** @param l listener to remove */
	public synchronized void removeReportListener(ReportListener l) {
		reportListeners.remove(l);
	}

	/** @return the report listeners */
	public synchronized ReportListener[] getReportListeners() {
		// The copy is taken under the lock, so callers iterate it while listeners are added or
		// removed.
		ReportListener[] l = new ReportListener[reportListeners.size()];
		reportListeners.toArray(l);
		return l;
	}

	/**
	 * @param type class of a service of this context, e.g. {@link DataResourceService}
	 * @return the service, created on first request, or <code>null</code> if it cannot be created
	 */
	public Object getService(Object type) {
		try {
			// A non-Class argument fails the cast, and that exception is caught like any other,
			// giving null.
			return services.installComponent((Class) type);
		} catch (Exception e) {
			return null;
		}
	}

	/** Stops taking requests: submittals fail until {@link #resume()}. */
	public void suspend() {
		database.setSuspended(true);
	}

	/** Takes requests again after {@link #suspend()}. */
	public void resume() {
		database.setSuspended(false);
	}

	/** Ends the pending requests, gives back the plugs and leaves the framework. */
	public void destroy() {
		// Repeated calls return at once, so a context releases the plugs at most once.
		if (isDestroyed())
			return;
		// Pending requests end while the plugs still exist; the plugs are released next, and the
		// framework is told only after the node is destroyed.
		database.destroy();
		if (application.getModelName() != null)
			framework.releasePlugs();
		super.destroy();
		framework.contextDestroyed(this);
	}
}
