/*
 * Gives builder tools the descriptors of Gauger, built once from its class and cached, with
 * propertyName, doubleProperty and dataSource flagged preferred and described. main prints every
 * descriptor together with its flag.
 */
package com.selbedor.velrano.displayers;

import com.selbedor.gui.GaugerDisplayerBeanInfo;
import com.selbedor.util.BeanInfoSupport;

/** Bean info for Gauger.
 */
public class GaugerBeanInfo extends GaugerDisplayerBeanInfo {

	/**
	 * Lazily created property descriptors
	 */
	private java.beans.PropertyDescriptor[] propertyDescriptors = null;

	/**
	 * Gets the propertyDescriptors attribute of the GaugerBeanInfo object
	 *
	 *@return The propertyDescriptors value
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		// The array is built on the first call only, and every later call returns the same array
		// object.
		if (propertyDescriptors == null) {
			propertyDescriptors = BeanInfoSupport.getPropertyDescriptors(Gauger.class);
			// Each descriptor is checked against all three names, and names the class lacks are
			// never matched and cause no error.
			for (int i=0; i<propertyDescriptors.length; i++) {
				if (propertyDescriptors[i].getName().equals("propertyName")) {
					propertyDescriptors[i].setPreferred(true);
					propertyDescriptors[i].setShortDescription("The name of the property to be displayed.");
				}
                if (propertyDescriptors[i].getName().equals("doubleProperty")) {
                    propertyDescriptors[i].setPreferred(true);
                    propertyDescriptors[i].setShortDescription("The property to be displayed.");
                }
				if (propertyDescriptors[i].getName().equals("dataSource")) {
		            propertyDescriptors[i].setPreferred(true);
		            propertyDescriptors[i].setShortDescription("The dataSource for the Slider.");
		        }
			}
		}
		return propertyDescriptors;
	}

    public static void main(String[] args) {
        // Calls this BeanInfo directly instead of going through the Introspector, and prints all
        // descriptors, whether preferred or not.
        GaugerBeanInfo b = new GaugerBeanInfo();
        
        java.beans.PropertyDescriptor[] pds = b.getPropertyDescriptors();

        for (int i=0; i<pds.length; i++ ) {
            System.out.println(pds[i].getName() + " " + pds[i].isPreferred());
        }
    }
}
