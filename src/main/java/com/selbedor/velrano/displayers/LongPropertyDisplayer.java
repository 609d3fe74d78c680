package com.selbedor.velrano.displayers;

import velrano.datatypes.LongProperty;

/** Displayer of a single long property.
 */
public interface LongPropertyDisplayer extends PropertyDisplayer
{
    /**
     * Binds the property to display.
     */
    public void setLongProperty(LongProperty property);
    /**
     * Returns the currently displayed property.
     */
    public LongProperty getLongProperty();
}
