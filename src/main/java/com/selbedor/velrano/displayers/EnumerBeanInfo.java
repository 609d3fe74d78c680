/*
 * Gives builder tools the descriptors of Enumer, built once from its class and cached, with
 * propertyName, objectProperty and dataSource marked preferred and described so that they are
 * offered first.
 */
package com.selbedor.velrano.displayers;

import com.selbedor.gui.SimpleEnumDisplayerBeanInfo;
import com.selbedor.util.BeanInfoSupport;

/** Bean info for Enumer.
 */
public class EnumerBeanInfo extends SimpleEnumDisplayerBeanInfo {

    /**
     * Lazily created property descriptors
     */
    private java.beans.PropertyDescriptor[] propertyDescriptors = null;

    /**
     * Gets the propertyDescriptors attribute of the EnumerBeanInfo object
     *
     *@return The propertyDescriptors value
     */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // Only the first call builds the array; later calls hand back the same array.
        if (propertyDescriptors == null) {
            propertyDescriptors = BeanInfoSupport.getPropertyDescriptors(Enumer.class);
            // Names that match no descriptor are skipped without error.
            for (int i=0; i<propertyDescriptors.length; i++ ) {
                if (propertyDescriptors[i].getName().equals("propertyName")) {
                    propertyDescriptors[i].setPreferred(true);
                    propertyDescriptors[i].setShortDescription("The name of the property to be displayed.");
                }
                // Enumer binds an object property, so the descriptor marked here is
                // objectProperty, where the double-based displayers mark doubleProperty.
                if (propertyDescriptors[i].getName().equals("objectProperty")) {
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

}
