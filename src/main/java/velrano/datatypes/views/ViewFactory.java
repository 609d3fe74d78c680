package velrano.datatypes.views;

import velrano.framework.ApplicationContext;

/**
 * Creates the views of one kind for application contexts.
 */
public interface ViewFactory {

	/**
	 * Creates a view of the context.
	 * @throws ViewNotSupportedException if the context does not support this view
	 */
	View getInstance(ApplicationContext context) throws ViewNotSupportedException;

	/**
	 * Returns the kind of view (interface) this factory creates.
	 */
	Class getSupportedView();
}
