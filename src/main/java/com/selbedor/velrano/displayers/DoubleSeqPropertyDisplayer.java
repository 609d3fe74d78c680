package com.selbedor.velrano.displayers;

import velrano.datatypes.DoubleSeqProperty;

/** Displayer of a double sequence property.
 */
public interface DoubleSeqPropertyDisplayer extends PropertyDisplayer
{
    /**
     * Binds the sequence property to display.
     */
    public void setDoubleSeqProperty(DoubleSeqProperty property);
    /**
     * Returns the currently displayed sequence property.
     */
    public DoubleSeqProperty getDoubleSeqProperty();
}
