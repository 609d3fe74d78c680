/*
 * Fixed identifier and the "Channel" model, so its context always takes a share of the plugs.
 * Unlike the default engine it registers only when initialize() is called.
 */
package velrano.framework;

import javax.swing.JApplet;

import velrano.core.Identifier;
import velrano.core.IdentifierSupport;
import velrano.core.InitializationException;

/**
 * Plain application of the "Channel" model that registers with the framework on
 * {@link #initialize()} and leaves it on {@link #destroy()}.
 */
public class VelranoApplicationEngine implements ApplicationEngine {

	/**
	 * Both names are fixed, so every instance carries the same identifier.
	 */
	private Identifier identifier = new IdentifierSupport("VelranoApplication", "VelranoApplication", (short) 4);
	private ApplicationContext context;

	/**
	 * Registers with the framework.
	 * @throws InitializationException if the registration fails
	 */
	public void initialize() throws InitializationException {
		context = FrameworkLayer.registerApplication(this);
	}

	/** Destroys the context. */
	public void destroy() {
		// The null check lets destroy run before initialize or twice; clearing the field makes
		// later calls do nothing.
		if (context != null)
			context.destroy();
		context = null;
	}

	/** @return "Channel" */
	public String getModelName() {
		return "Channel";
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
