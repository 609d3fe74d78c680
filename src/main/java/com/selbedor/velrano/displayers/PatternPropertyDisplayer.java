package com.selbedor.velrano.displayers;

import velrano.datatypes.PatternProperty;

/** Displayer of a single pattern property.
 */
public interface PatternPropertyDisplayer extends PropertyDisplayer
{
    /**
     * Binds the property to display.
     */
    public void setPatternProperty(PatternProperty property);
    /**
     * Returns the currently displayed property.
     */
    public PatternProperty getPatternProperty();
}
