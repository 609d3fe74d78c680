/*
 * Walks up a launchable's superclasses and returns the first class whose name is a superclass's
 * name plus "Descriptor". One shared factory is created lazily.
 */
package com.selbedor.velrano;

/**
 * Finds the descriptor of a Velrano launchable that has no descriptor class of its own:
 * the descriptor of its nearest superclass that has one (a class named after it with the
 * suffix "Descriptor").
 */
public class VelranoLaunchableDescriptorFactory {

	private static VelranoLaunchableDescriptorFactory instance;

	/**
	 * @return the factory
	 */
	public static synchronized VelranoLaunchableDescriptorFactory getInstance() {
		if (instance == null)
			instance = new VelranoLaunchableDescriptorFactory();
		return instance;
	}

	/**
	 * @param appClass launchable class
	 * @return descriptor class of the nearest superclass having one, or null (the launcher's
	 * default descriptor)
	 */
	public Class getDescriptorClass(Class appClass) {
		// Starts at the superclass and stops before VelranoLaunchable, so neither appClass's own
		// descriptor nor VelranoLaunchable's is tried. Example: C extends B extends A; with no
		// BDescriptor but an ADescriptor, ADescriptor is returned, loaded and initialized by A's
		// class loader.
		for (Class c = appClass.getSuperclass(); c != null && c != VelranoLaunchable.class; c = c.getSuperclass()) {
			try {
				return Class.forName(c.getName() + "Descriptor", true, c.getClassLoader());
			} catch (ClassNotFoundException e) {
				/* try the next superclass */
			}
		}
		return null;
	}
}
