package velrano.datatypes.views;

import velrano.framework.ApplicationContext;

/**
 * Service that gives the view factories by kind of view, and the application context used
 * when a view is asked for without one.
 */
public interface ViewService {

	/**
	 * Returns the factory of the given kind of view, or null if there is none.
	 */
	ViewFactory getViewFactory(Class viewType);

	/**
	 * Returns the default application context, or null if none is set.
	 */
	ApplicationContext getDefaultApplicationContext();

	/**
	 * Sets the default application context; null clears it.
	 */
	void setDefaultApplicationContext(ApplicationContext context);
}
