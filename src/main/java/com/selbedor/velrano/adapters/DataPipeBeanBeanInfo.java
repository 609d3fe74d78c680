/*
 * Supplies bean metadata for DataPipeBean: one icon for every icon kind, and property descriptors
 * built once and cached, with the "property" and "converter" entries marked preferred and given
 * short descriptions while all others are returned unchanged.
 */
package com.selbedor.velrano.adapters;

import com.selbedor.gui.components.util.ImageHelper;
import com.selbedor.util.BeanInfoSupport;

import java.awt.Image;

public class DataPipeBeanBeanInfo extends java.beans.SimpleBeanInfo {

  /**
   * Cached property descriptors.
   */
  private java.beans.PropertyDescriptor[] propertyDescriptors = null;

  /**
   * iconKind is ignored, so color and mono requests at 16 or 32 pixels all get the same image.
   */
  public Image getIcon(int iconKind) {
    return ImageHelper.createImage("Resources/icons/navigation/Pan16.gif");
  }

  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    // Descriptors are built on the first call only, so the flags and descriptions below are
    // applied once and later calls return the same array.
    if (propertyDescriptors == null) {
      propertyDescriptors = BeanInfoSupport.getPropertyDescriptors(DataPipeBean.class);
      for (int i = 0; i < propertyDescriptors.length; i++) {
        if (propertyDescriptors[i].getName().equals("property")) {
          propertyDescriptors[i].setPreferred(true);
          propertyDescriptors[i].setShortDescription("Input property to be piped.");
        } else if (propertyDescriptors[i].getName().equals("converter")) {
          propertyDescriptors[i].setPreferred(true);
          propertyDescriptors[i].setShortDescription("Converter the will modify the property in the piping process.");
        }
			} // for all properties
		} // if not cached
    return propertyDescriptors;
	}
}
