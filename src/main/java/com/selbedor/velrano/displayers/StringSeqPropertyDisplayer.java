package com.selbedor.velrano.displayers;

import velrano.datatypes.StringSeqProperty;

/** Displayer of a single stringSeq property.
 */
public interface StringSeqPropertyDisplayer extends PropertyDisplayer
{
    /**
     * Binds the property to display.
     */
    public void setStringSeqProperty(StringSeqProperty property);
    /**
     * Returns the currently displayed property.
     */
    public StringSeqProperty getStringSeqProperty();
}
