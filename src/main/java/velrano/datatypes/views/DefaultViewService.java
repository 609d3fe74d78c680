/*
 * Registry of view factories and holder of a default application context, reached through the
 * framework's component manager. getViewService returns the installed ViewService and installs
 * this class only when none is registered. getViewFactory scans a fixed factory array, and the
 * default context is guarded by the instance lock.
 */
package velrano.datatypes.views;

import velrano.core.Root;
import velrano.core.UnableToInstallComponentException;
import velrano.framework.ApplicationContext;

/**
 * The view service installed in the framework's component manager. It knows the
 * DefaultDataTypeViewFactory for DataTypeView.
 */
public class DefaultViewService implements ViewService {

	/**
	 * Searched in order, so the first matching factory wins.
	 */
	private ViewFactory[] factories = new ViewFactory[] { new DefaultDataTypeViewFactory() };

	private ApplicationContext defaultContext;

	/**
	 * Returns the view service of the framework, installing it on first use.
	 * @throws UnableToInstallComponentException if it cannot be installed
	 */
	public static ViewService getViewService() throws UnableToInstallComponentException {
		Object vs = Root.getComponentManager().getComponent(ViewService.class);
		// Installation happens only when the lookup finds nothing; an already registered
		// ViewService of another class is returned as it is.
		if (vs == null)
			vs = Root.getComponentManager().installComponent(DefaultViewService.class);
		return (ViewService) vs;
	}

	/**
	 * @see ViewService#getViewFactory(Class)
	 */
	public ViewFactory getViewFactory(Class viewType) {
		for (int i = 0; i < factories.length; i++)
			if (viewType.isAssignableFrom(factories[i].getSupportedView()))
				return factories[i];
		return null;
	}

	/**
	 * @see ViewService#getDefaultApplicationContext()
	 */
	public synchronized ApplicationContext getDefaultApplicationContext() {
		return defaultContext;
	}

	/**
	 * @see ViewService#setDefaultApplicationContext(ApplicationContext)
	 */
	public synchronized void setDefaultApplicationContext(ApplicationContext context) {
		defaultContext = context;
	}
}
