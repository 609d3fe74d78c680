package com.selbedor.velrano.displayers;

import velrano.datatypes.TypelessProperty;

/** Displayer of a single typeless property.
 */
public interface TypelessPropertyDisplayer extends PropertyDisplayer
{
    /**
     * Binds the property to display.
     */
    public void setTypelessProperty(TypelessProperty property);
    /**
     * Returns the currently displayed property.
     */
    public TypelessProperty getTypelessProperty();
}
