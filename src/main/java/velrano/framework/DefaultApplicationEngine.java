/*
 * Registers itself with the framework inside the constructor, so a context exists as soon as the
 * engine does; debug and applet are fixed. The model name decides whether that context takes
 * plugs: with null it gets a database but no plugs.
 */
package velrano.framework;

import javax.swing.JApplet;

import velrano.core.AssertionFailed;
import velrano.core.Identifier;
import velrano.core.IdentifierSupport;
import velrano.core.InitializationException;

/**
 * Application engine for programs without their own: registers with the framework when
 * created (<code>new DefaultApplicationEngine("Channel", name).getContext()</code>) and
 * leaves it on {@link #shutdown()}.
 */
public class DefaultApplicationEngine implements ApplicationEngine {

	private String modelName;
	private Identifier identifier;
	private ApplicationContext context;

	/**
	 * @param modelName model used, e.g. "Channel"
	 * @param engineName name of the application
	 * @throws AssertionFailed if the framework refuses the registration
	 */
	public DefaultApplicationEngine(String modelName, String engineName) {
		this.modelName = modelName;
		// The engine name serves as both the name and the short name.
		identifier = new IdentifierSupport(engineName, engineName, (short) 4);
		try {
			context = FrameworkLayer.registerApplication(this);
		} catch (InitializationException e) {
			// A registration failure becomes the unchecked AssertionFailed, keeping the cause, so
			// the constructor needs no throws clause.
			throw new AssertionFailed(this, "Cannot register the application.", e);
		}
	}

	/** @return the context of this application */
	public ApplicationContext getContext() {
		return context;
	}

	/** Destroys the context. */
	public void shutdown() {
		// Calling shutdown again does nothing more, because destroy returns early on a destroyed
		// context.
		context.destroy();
	}

	/** @see ApplicationEngine#getModelName() */
	public String getModelName() {
		return modelName;
	}

	/** @return <code>false</code> */
	public boolean isDebug() {
		return false;
	}

	/** @return <code>null</code> */
	public JApplet getApplet() {
		return null;
	}

	/** @see velrano.core.Identifiable#getIdentifier() */
	public Identifier getIdentifier() {
		return identifier;
	}
}
