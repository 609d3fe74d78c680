package com.selbedor.velrano.displayers;

import velrano.datatypes.TypelessSeqProperty;

/** Displayer of a single typelessSeq property.
 */
public interface TypelessSeqPropertyDisplayer extends PropertyDisplayer
{
    /**
     * Binds the property to display.
     */
    public void setTypelessSeqProperty(TypelessSeqProperty property);
    /**
     * Returns the currently displayed property.
     */
    public TypelessSeqProperty getTypelessSeqProperty();
}
