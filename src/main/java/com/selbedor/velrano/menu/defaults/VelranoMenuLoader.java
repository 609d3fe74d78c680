/*
 * Splits each property key at its last '.' into a node path and a field. It merges the value into
 * that node's current descriptor and hands the descriptor back to the manager, one property at a
 * time.
 */
package com.selbedor.velrano.menu.defaults;

import java.util.Enumeration;
import java.util.Properties;

import com.selbedor.velrano.menu.MenuLoader;
import com.selbedor.velrano.menu.MenuManager;
import com.selbedor.velrano.menu.MenuNodeDescriptor;

/**
 * Reads menu properties of the form <code>&lt;node path&gt;.&lt;field&gt;=value</code>, field
 * one of <code>Text</code> (text, "&amp;" before the mnemonic), <code>Action</code> (ID of the
 * action shown) and <code>Index</code> (position among the siblings), e.g.
 * <code>File.Text=&amp;File</code>, <code>File.Exit.Action=Exit</code>. Nodes are added in the
 * order of the properties.
 */
public class VelranoMenuLoader extends MenuLoader {

	/**
	 * Adds or changes the node of each property.
	 */
	public void load(Properties props, MenuManager manager) {
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			String value = props.getProperty(key);
			int dot = key.lastIndexOf('.');
			// "File.Exit.Action" gives path "File.Exit" and field "Action"; a key without '.'
			// gives path "" and the whole key as the field.
			String path = key.substring(0, Math.max(dot, 0));
			String field = key.substring(dot + 1);
			MenuNodeDescriptor d = manager.getNodeDescriptor(path);
			if (d == null)
				d = new MenuNodeDescriptor(path);
			if (field.equals("Text"))
				d.setText(value);
			else if (field.equals("Action"))
				d.setActionID(value);
			else if (field.equals("Index"))
				d.setIndex(Integer.parseInt(value.trim()));
			manager.addMenuNode(d);
		}
	}
}
