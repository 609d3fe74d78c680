/*
 * Bean descriptor for SeverityImage: on the first request it builds the property descriptors from
 * the class through BeanInfoSupport and caches them in a field. Six named properties, the property
 * name, the four severity icons and the data source, are marked preferred and given short
 * descriptions; every other descriptor is returned unchanged.
 */
package com.selbedor.velrano.displayers;

import com.selbedor.gui.IconDisplayerBeanInfo;
import com.selbedor.util.BeanInfoSupport;

import java.beans.PropertyDescriptor;

public class SeverityImageBeanInfo extends IconDisplayerBeanInfo
{
    /**
     * Cached after the first call; null means the descriptors are not built yet.
     */
    private PropertyDescriptor propertyDescriptors[] = null;

    /**
     * Gets the beans <code>PropertyDescriptor</code>s.
     *
     * @return The propertyDescriptors value.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Built once per BeanInfo instance; later calls return the same array, including any
        // changes made to it since.
        if (propertyDescriptors == null) {
            propertyDescriptors =
                BeanInfoSupport.getPropertyDescriptors(
                   SeverityImage.class);

            // Each name is checked on its own, so a name the class does not have simply matches
            // nothing.
            for (int i = 0 ; i<propertyDescriptors.length; i++) 
            {
                if (propertyDescriptors[i].getName().equals("propertyName")) {
                    propertyDescriptors[i].setPreferred(true);
                    propertyDescriptors[i].setShortDescription("The name of the property to be displayed.");
                }

                if (propertyDescriptors[i].getName().equals("noSeverityIcon")) {
                    propertyDescriptors[i].setPreferred(true);
                    propertyDescriptors[i].setShortDescription("The icon that is displayed when there is no alarm.");
                }

                if (propertyDescriptors[i].getName().equals("minorSeverityIcon")) {
                    propertyDescriptors[i].setPreferred(true);
                    propertyDescriptors[i].setShortDescription("The icon that is displayed when there minor severity.");
                }

                if (propertyDescriptors[i].getName().equals("majorSeverityIcon")) {
                    propertyDescriptors[i].setPreferred(true);
                    propertyDescriptors[i].setShortDescription("The icon that is displayed when there is major severity.");
                }

                if (propertyDescriptors[i].getName().equals("alarmSeverityIcon")) {
                    propertyDescriptors[i].setPreferred(true);
                    propertyDescriptors[i].setShortDescription("The icon that is displayed when there is alarm severity.");
                }

                if (propertyDescriptors[i].getName().equals("dataSource")) {
                    propertyDescriptors[i].setPreferred(true);
                    propertyDescriptors[i].setShortDescription("The dataSource for the Slider.");
                }
                
            }
        }

        return propertyDescriptors;

    }
 
} // SeverityImageBeanInfo
