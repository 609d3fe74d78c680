/*
 * Configures a navigator tree for the Object Explorer in which only DynamicValueDescriptor nodes
 * can be selected and the velrano-types, velrano-archive and velrano-relationship subtrees are
 * hidden. The constructor sets up selection and an AND-combined search filter. initialize then
 * binds the navigator to a VelranoPlug's application context, either at once if the plug is
 * already initialized or later through a lifecycle listener.
 */
package com.selbedor.objectexplorer.velrano;

import com.selbedor.velrano.CosyNavigator;
import com.selbedor.lifecycle.LifecycleAdapter;
import com.selbedor.lifecycle.LifecycleEvent;
import com.selbedor.naming.ANDFilterGroup;
import com.selbedor.naming.ClassSearchFilter;
import com.selbedor.naming.SearchFilter;
import com.selbedor.objectexplorer.core.OEPlug;
import com.selbedor.objectexplorer.plugins.OENavigationComponent;
import com.selbedor.util.CommonException;

import javax.naming.Binding;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.swing.JComponent;

/**
 *
 * @version $id$
 */
public class OECosyNavigator extends CosyNavigator implements
											OENavigationComponent {
	
	/**
	 * Set only when initialize receives a VelranoPlug; the lifecycle listener reads the context
	 * through this field.
	 */
	private VelranoPlug plug;
	
	public OECosyNavigator()
	{
		setSelectorPolicy(1);
		
		// Only DynamicValueDescriptor nodes can be selected, matching what
		// VelranoPlug.canInstantiate accepts.
		addSelectableType(dynamicValueDescriptorClass == null ? (dynamicValueDescriptorClass = loadClass("velrano.datatypes.DynamicValueDescriptor")) : dynamicValueDescriptorClass);
	setSelectSubNodes(true);
	ANDFilterGroup fg=new ANDFilterGroup();
	// A node must pass both filters in the group to show; this first filter is built from the two
	// listed classes.
	fg.add(new ClassSearchFilter(new Class[]{requestRepresentableClass == null ? (requestRepresentableClass = loadClass("velrano.models.meta.RequestRepresentable")) : requestRepresentableClass,characteristicDescriptorClass == null ? (characteristicDescriptorClass = loadClass("velrano.datatypes.CharacteristicDescriptor")) : characteristicDescriptorClass},false));
	// hide the internal velrano-types, velrano-archive and velrano-relationship subtrees
	fg.add(new SearchFilter()
	{
		public boolean isAcceptable(Name name, Object controlObject,
			Attributes foundAttributes, SearchControls sc)
			throws NamingException
		{
			// A null or empty name has no first component to test, so it is accepted. For example,
			// "velrano-archive/x" has the first component velrano-archive and is rejected, while
			// "devices/x" is accepted.
			if(name==null || name.isEmpty())
				return true;
			if(!("velrano-types".equals(name.get(0))) && !("velrano-archive".equals(name.get(0)))
					&& !("velrano-relationship".equals(name.get(0))))
				return true;
			return false;
		}
	});
	setSearchFilter(fg);
	}

	public void cleanup() {
		clear();
	}

	public JComponent getComponent() {
		return this;
	}

	public Binding[] getSelectedKeys() {
		return getSelectedElements();
	}

	public void initialize(OEPlug plug) {
		
		// VelranoPlug
		if (plug instanceof VelranoPlug) {
			this.plug = (VelranoPlug)plug;
			// Covers a plug that was initialized before this call; the listener below handles
			// initialization that happens afterwards.
			if (this.plug.getLifecyclePhase().isInitialized())
				setApplicationContext(this.plug.getApplicationContext());

			this.plug.addLifecycleListener(new LifecycleAdapter(){
				public void initialized(LifecycleEvent event) throws CommonException {
					setApplicationContext(OECosyNavigator.this.plug.getApplicationContext());
				}
			});
		}
		
	}

	public void setSelectedKeys(Binding[] keys) {

		// A null array only empties the selection.
		removeAllSelected();
		if (keys != null)
			addToSelected(keys);
	}

	static Class dynamicValueDescriptorClass;

	static Class requestRepresentableClass;

	static Class characteristicDescriptorClass;

	/**
	 * Resolves a class by name for the cached static fields; a missing class becomes a
	 * NoClassDefFoundError whose cause is the ClassNotFoundException.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
		}
	}
}
