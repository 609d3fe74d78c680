package com.selbedor.lifecycle;

import com.selbedor.util.CommonException;

import java.util.EventListener;

/**
 * Listener to the life cycle phases of a component.
 */
public interface LifecycleListener extends EventListener {
	/**
	 * Called when the component starts initializing.
	 */
	void initializing(LifecycleEvent event) throws CommonException;

	/**
	 * Called when the component has been initialized.
	 */
	void initialized(LifecycleEvent event) throws CommonException;

	/**
	 * Called when the component starts being destroyed.
	 */
	void destroying(LifecycleEvent event) throws CommonException;

	/**
	 * Called when the component has been destroyed.
	 */
	void destroyed(LifecycleEvent event) throws CommonException;
}
