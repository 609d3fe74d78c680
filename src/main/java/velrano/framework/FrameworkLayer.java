/*
 * Holds one shared plug set with a user count: acquirePlugs builds it on first use from the
 * Plugs.properties resource and counts each caller, and releasePlugs counts down and destroys the
 * set at zero. register() records the first application as primary; contextDestroyed clears it and
 * calls Root.applicationsGone once no contexts remain. Plug, primary and count changes run under
 * this object's lock.
 */
package velrano.framework;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import velrano.core.InitializationException;
import velrano.core.NodeSupport;
import velrano.core.Root;
import velrano.pluggable.Plug;

/**
 * Framework layer (<code>Root.getFramework()</code>): holds the {@link ApplicationContext}s
 * of the registered applications as its children, and the plugs they share. The plugs are
 * listed in the resource <code>velrano/framework/Plugs.properties</code> (lines
 * <code>plugName=class</code>); they are created for the first context whose application has
 * a model name and destroyed when the last such context is destroyed.
 */
public class FrameworkLayer extends NodeSupport {

	private ApplicationEngine primary;
	private Plug[] plugs;
	private int plugUsers;

	/** @param root the root */
	public FrameworkLayer(Root root) {
		super(root, "Framework", "Frmw", NODETYPE_INTERNALNODE);
	}

	/**
	 * Registers an application with the framework.
	 * @param engine the application
	 * @return its new context
	 * @throws InitializationException if its plugs cannot be started
	 */
	public static ApplicationContext registerApplication(ApplicationEngine engine) throws InitializationException {
		return Root.getFramework().register(engine);
	}

	private synchronized ApplicationContext register(ApplicationEngine engine) throws InitializationException {
		if (primary == null)
			primary = engine;
		// The context constructor calls back into acquirePlugs on the same thread while this lock
		// is held, which Java's reentrant locks allow.
		return new ApplicationContext(this, engine);
	}

	/** @return the first registered application still registered */
	public ApplicationEngine getPrimaryApplication() {
		return primary;
	}

	/**
	 * Gives a context the shared plugs, creating and initializing them for the first one.
	 * @param ctx the context
	 * @return the plugs
	 * @throws InitializationException if a plug cannot be created or started
	 */
	synchronized Plug[] acquirePlugs(ApplicationContext ctx) throws InitializationException {
		if (plugs == null) {
			ArrayList l = new ArrayList();
			try {
				// The name is resolved next to this class; a missing resource gives an empty plug
				// array, not an error.
				InputStream in = FrameworkLayer.class.getResourceAsStream("Plugs.properties");
				if (in != null) {
					BufferedReader r = new BufferedReader(new InputStreamReader(in));
					String line;
					while ((line = r.readLine()) != null) {
						int i = line.indexOf('=');
						// Comment lines and lines without '=' are skipped; only the class name
						// after '=' is used.
						if (line.trim().startsWith("#") || i < 0)
							continue;
						Plug p = (Plug) Class.forName(line.substring(i + 1).trim()).newInstance();
						// Listed before initialize, so a plug whose initialize throws is destroyed
						// by the cleanup below too.
						l.add(p);
						p.initialize(ctx);
					}
					r.close();
				}
			} catch (Exception e) {
				// Every plug created so far is destroyed and plugs stays null, so the next acquire
				// starts over.
				for (int i = 0; i < l.size(); i++)
					((Plug) l.get(i)).destroy();
				throw new InitializationException(this, "Cannot create the plugs.", e);
			}
			plugs = new Plug[l.size()];
			l.toArray(plugs);
		}
		// Counted only on success, so a failed acquire needs no release.
		plugUsers++;
		return plugs;
	}

	/** Takes back the plugs from a context; the last one destroys them. */
	synchronized void releasePlugs() {
		// Example: two contexts acquired gives 2; the first release drops it to 1 and returns, the
		// second drops it to 0 and destroys the plugs.
		if (--plugUsers > 0)
			return;
		for (int i = 0; i < plugs.length; i++)
			plugs[i].destroy();
		plugs = null;
	}

	/**
	 * Called by a destroyed context after it left this layer.
	 * @param ctx the context
	 */
	void contextDestroyed(ApplicationContext ctx) {
		synchronized (this) {
			if (primary == ctx.getApplication())
				primary = null;
		}
		// Runs outside the lock, after primary was cleared; every live context counts as a child.
		if (getChildren().length == 0)
			Root.applicationsGone();
	}
}
