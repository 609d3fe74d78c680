package com.selbedor.velrano.displayers;

import velrano.datatypes.DoubleProperty;

/** Displayer of a single double property.
 */
public interface DoublePropertyDisplayer extends PropertyDisplayer
{
    /**
     * Binds the double property to display.
     */
    public void setDoubleProperty(DoubleProperty property);
    /**
     * Returns the currently displayed property.
     */
    public DoubleProperty getDoubleProperty();
}
