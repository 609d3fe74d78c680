/*
 * Gives builder tools the descriptors of DoubleNumberField, built once and cached, with
 * propertyName, doubleProperty and dataSource marked preferred and described. main prints the
 * properties that the standard introspector reports as preferred.
 */
package com.selbedor.velrano.displayers;

import com.selbedor.gui.DoubleNumberDisplayerBeanInfo;
import com.selbedor.util.BeanInfoSupport;

/** Bean info for DoubleNumberField.
 */
public class DoubleNumberFieldBeanInfo extends DoubleNumberDisplayerBeanInfo {

    /**
     * Lazily created property descriptors
     */
    private java.beans.PropertyDescriptor[] propertyDescriptors = null;

    /**
     * Gets the propertyDescriptors attribute of the DoubleNumberFieldBeanInfo object
     *
     *@return The propertyDescriptors value
     */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // The array is filled on the first call only, and every later call returns this same
        // array.
        if (propertyDescriptors == null) {
            propertyDescriptors = BeanInfoSupport.getPropertyDescriptors(DoubleNumberField.class);
            // Names not found among the descriptors are skipped without error, and each descriptor
            // matches at most one of the three names.
            for (int i=0; i<propertyDescriptors.length; i++ ) {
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
        java.beans.BeanInfo bi = null;
        try {
             // The Introspector finds DoubleNumberFieldBeanInfo in this package by its name, so
             // the printed flags reflect the settings made above rather than defaults.
             bi = java.beans.Introspector.getBeanInfo(DoubleNumberField.class);
        } catch (java.beans.IntrospectionException ie) {
            ie.printStackTrace();
        }
        java.beans.PropertyDescriptor[] pds = bi.getPropertyDescriptors();
        for (int i=0; i<pds.length; i++) {
            // Only preferred descriptors are printed, each followed by its flag.
            if (pds[i].isPreferred()) System.out.println(pds[i].getName() + " " + pds[i].isPreferred());
        }
    }
}
