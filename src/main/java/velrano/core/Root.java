/*
 * Process-wide singleton at the top of the node tree. It is created and initialized lazily by
 * getRoot, and its managers become its children or fields. The static getters all go through
 * getRoot, so any of them creates the tree on demand. Boot properties must be set before the first
 * getRoot call to affect the debug flag; the shutdown property is read when applicationsGone runs,
 * which may destroy the tree so that the next getRoot builds a new one.
 */
package velrano.core;

import java.util.Properties;

import velrano.core.defaults.AuthenticationService;
import velrano.core.defaults.DebugPolicy;
import velrano.core.defaults.ExceptionHandlerService;
import velrano.core.defaults.VelranoProperties;
import velrano.framework.FrameworkLayer;

/**
 * Root of the framework tree. Created on first use; holds the managers: policy
 * manager, component manager (services), loader, models and framework layer.
 * With the boot property <code>velrano.core.Root.shutdown=true</code> the tree is destroyed
 * when the last application leaves the framework layer.
 */
public class Root extends QoSNodeSupport {

	/**
	 * Null before first use and again after a shutdown; guarded by the class lock in getRoot,
	 * isInitialized and applicationsGone.
	 */
	private static Root root;
	/**
	 * Starts empty, so both flags default to false; setBootProperties replaces the whole object.
	 */
	private static Properties bootProperties = new Properties();

	private PolicyManager policyManager;
	/**
	 * Created with the root, before initialize, so its services can be added there.
	 */
	private ComponentManager componentManager = new ComponentManager();
	private Loader loader;
	private ModelsManager models;
	private FrameworkLayer framework;

	private Root() {
		super("Root", "Root", NODETYPE_INTERNALNODE);
		// Boolean.valueOf of a missing property is false, so debug is off unless the property is
		// exactly "true" in any case.
		setDebug(Boolean.valueOf(bootProperties.getProperty("velrano.core.Root.debug")).booleanValue());
	}

	/**
	 * Kept apart from the constructor: the root is already stored when this runs, so a getRoot
	 * call on the same thread during initialization returns this root instead of creating a second
	 * one.
	 */
	private void initialize() {
		policyManager = new PolicyManager(this);
		componentManager.addComponent(new AuthenticationService());
		componentManager.addComponent(new ExceptionHandlerService());
		// Loader and ModelsManager take this root as parent, so constructing them also adds them
		// to its children.
		loader = new Loader(this);
		models = new ModelsManager(this);
		framework = new FrameworkLayer(this);
		try {
			// Runs last, once every manager exists; a checked InitializationException is rethrown
			// unchecked because getRoot declares none.
			policyManager.setConfiguration(new VelranoProperties());
		} catch (InitializationException e) {
			throw new AssertionFailed(this, "Cannot configure the policy manager.", e);
		}
	}

	/** @return the root, created and initialized on first call */
	public static synchronized Root getRoot() {
		// Class-level synchronization makes creation happen once even with concurrent first calls.
		if (root == null) {
			root = new Root();
			root.initialize();
		}
		return root;
	}

	/** @return <code>true</code> if the root exists */
	public static synchronized boolean isInitialized() {
		return root != null;
	}

	/** @param props boot properties (e.g. <code>velrano.core.Root.shutdown</code>) */
	public static void setBootProperties(Properties props) {
		bootProperties = props;
	}

	/** @return the policy manager */
	public static PolicyManager getPolicyManager() {
		return getRoot().policyManager;
	}

	/** @return the framework's services */
	public static ComponentManager getComponentManager() {
		return getRoot().componentManager;
	}

	/** @return the resource loader */
	public static Loader getLoaderManager() {
		return getRoot().loader;
	}

	/** @return the models: libraries and distributed services */
	public static ModelsManager getModels() {
		return getRoot().models;
	}

	/** @return the framework layer holding the application contexts */
	public static FrameworkLayer getFramework() {
		return getRoot().framework;
	}

	/**
	 * Called by the framework layer when its last application left: destroys the tree
	 * if the boot property <code>velrano.core.Root.shutdown</code> is <code>true</code>.
	 */
	public static synchronized void applicationsGone() {
		// A missing or non-"true" property keeps the tree alive; otherwise the whole subtree is
		// destroyed.
		if (root != null && Boolean.valueOf(bootProperties.getProperty("velrano.core.Root.shutdown")).booleanValue()) {
			root.destroy();
			// Clearing the reference lets a later getRoot, or any static getter, build a
			// completely new tree.
			root = null;
		}
	}

	/** @return all policies: the root holds the defaults of every policy. */
	public Class[] getSupportedPolicies() {
		// Policy is the base class, so listing it covers every policy type.
		return new Class[] { Policy.class };
	}

	/**
	 * Accepts every policy; applies a {@link DebugPolicy}.
	 * @see QoSProvider#installPolicies(PolicyList)
	 */
	public PolicyList installPolicies(PolicyList policies) {
		// Looked up by name, so only a policy whose class is named DebugPolicy changes the root's
		// debug flag.
		DebugPolicy dp = (DebugPolicy) policies.getPolicy("DebugPolicy");
		if (dp != null)
			setDebug(dp.getValue().booleanValue());
		// The root keeps every policy it is given; a union with an empty list returns a new list,
		// not the caller's object.
		return new PolicyList().union(policies);
	}
}
