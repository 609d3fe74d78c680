package com.selbedor.velrano.displayers;

import velrano.datatypes.ObjectProperty;

/** Displayer of a single object property.
 */
public interface ObjectPropertyDisplayer extends PropertyDisplayer
{
    /**
     * Binds the property to display.
     */
    public void setObjectProperty(ObjectProperty property);
    /**
     * Returns the currently displayed property.
     */
    public ObjectProperty getObjectProperty();
}
