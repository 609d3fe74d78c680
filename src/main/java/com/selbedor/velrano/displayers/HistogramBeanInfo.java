/*
 * Describes the Histogram bean to builder tools. It supplies one fixed icon and the bean's
 * descriptors, built once and cached, with propertyName, doubleProperty and doubleSeqProperty
 * flagged preferred and described.
 */
package com.selbedor.velrano.displayers;

import com.selbedor.util.BeanInfoSupport;

/** Bean info for Histogram.
 */
public class HistogramBeanInfo extends java.beans.SimpleBeanInfo {

    /**
     * The same image is returned for every iconKind, whatever size or colour depth is requested.
     */
    public java.awt.Image getIcon(int iconKind) {
        return com.selbedor.gui.components.util.ImageHelper.createImage("Resources/icons/components/Profile16.gif");
    }

    /**
     * Lazily created property descriptors
     */
    private java.beans.PropertyDescriptor[] propertyDescriptors = null;

    /**
     * Gets the propertyDescriptors attribute of the HistogramBeanInfo object
     *
     *@return The propertyDescriptors value
     */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // The array is built only on the first call, and later calls return the same array.
        if (propertyDescriptors == null) {
            propertyDescriptors = BeanInfoSupport.getPropertyDescriptors(Histogram.class);
            for (int i=0; i<propertyDescriptors.length; i++) {
                if (propertyDescriptors[i].getName().equals("propertyName")) {
                    propertyDescriptors[i].setPreferred(true);
                    propertyDescriptors[i].setShortDescription("The name of the property to be displayed.");
                }
                // doubleProperty and doubleSeqProperty get the same description, and a name with
                // no matching descriptor is skipped. Unlike in the displayer bean infos,
                // dataSource is not flagged here.
                if (propertyDescriptors[i].getName().equals("doubleProperty")) {
                    propertyDescriptors[i].setPreferred(true);
                    propertyDescriptors[i].setShortDescription("The property to be displayed.");
                }
                if (propertyDescriptors[i].getName().equals("doubleSeqProperty")) {
                    propertyDescriptors[i].setPreferred(true);
                    propertyDescriptors[i].setShortDescription("The property to be displayed.");
                }
            }
        }
        return propertyDescriptors;
    }

}
