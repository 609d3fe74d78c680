package com.selbedor.databush.gui;

/**
 * Destroyable interface defines that objects which implement it
 * must provide destroy() method to free all resources.
 */
public interface Destroyable
{
	/**
	 * Frees all resources held by this object.
	 */
	public void destroy();
}
