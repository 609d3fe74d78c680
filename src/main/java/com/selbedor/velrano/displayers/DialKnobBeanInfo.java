/*
 * Supplies bean descriptors for the DialKnob displayer to builder tools. The descriptors are built
 * once from DialKnob's class, then propertyName, doubleProperty and dataSource are flagged
 * preferred and given short descriptions so that a builder offers them first.
 */
package com.selbedor.velrano.displayers;

import com.selbedor.gui.DialKnobDisplayerBeanInfo;
import com.selbedor.util.BeanInfoSupport;

/** Bean info for DialKnob.
 */
public class DialKnobBeanInfo extends DialKnobDisplayerBeanInfo {

    /**
     * Lazily created property descriptors
     */
    private java.beans.PropertyDescriptor[] propertyDescriptors = null;


    /**
     * Gets the propertyDescriptors attribute of the DialKnobBeanInfo object
     *
     *@return The propertyDescriptors value
     */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // The array is built only on the first call. Later calls return the same cached array, so
        // any change a caller makes to it is seen by every later caller.
        if (propertyDescriptors == null) {
            propertyDescriptors = BeanInfoSupport.getPropertyDescriptors(DialKnob.class);
            // Each descriptor is tested against all three names, and a name the class does not
            // have is never matched and causes no error.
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

}
