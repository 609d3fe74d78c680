package com.selbedor.velrano.displayers;

import velrano.datatypes.StringProperty;

/** Displayer of a single string property.
 */
public interface StringPropertyDisplayer extends PropertyDisplayer
{
    /**
     * Binds the property to display.
     */
    public void setStringProperty(StringProperty property);
    /**
     * Returns the currently displayed property.
     */
    public StringProperty getStringProperty();
}
