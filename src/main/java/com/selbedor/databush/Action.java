/*
 * Holds a target element and a set of string parameters; setParameter stores any value as its
 * toString() text in a Properties object, which getParameter and getParameters read back.
 */
package com.selbedor.databush;

import java.util.Properties;

/**
 * Action on a DataBush element, with string parameters.
 */

public class Action {
	protected DataBushElement target;
	
	public String getParameter(String param) { return parameters.getProperty(param); }
	public Properties getParameters() { return parameters; }
	protected Properties parameters = new Properties();
	public DataBushElement getTarget() { return target; }
	public Action() {;}
	public Action(DataBushElement target) { this(); this.target = target; }
	/**
	 * A null value throws NullPointerException before anything is stored.
	 */
	public void setParameter(String param, Object value) { parameters.setProperty(param, value.toString()); }
	public void setTarget(DataBushElement newTarget){target = newTarget;}
}
