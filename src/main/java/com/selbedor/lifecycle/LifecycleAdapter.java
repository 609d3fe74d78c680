/*
 * Lets a listener override just the phases it needs. The throws clauses are kept so that overrides
 * may still throw CommonException.
 */
package com.selbedor.lifecycle;

import com.selbedor.util.CommonException;

/**
 * LifecycleListener whose methods do nothing; subclasses override those they need.
 */
public class LifecycleAdapter implements LifecycleListener {
	public void initializing(LifecycleEvent event) throws CommonException {
	}

	public void initialized(LifecycleEvent event) throws CommonException {
	}

	public void destroying(LifecycleEvent event) throws CommonException {
	}

	public void destroyed(LifecycleEvent event) throws CommonException {
	}
}
