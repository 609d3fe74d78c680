package com.selbedor.velrano.displayers;

/** Displayer of a property given by its name.
 */
public interface PropertyDisplayer
{
    /**
     * Looks the property of the name up and displays it.
     */
    public void setPropertyName(String propertyName);
    /**
     * Returns the name of the displayed property.
     */
    public String getPropertyName();
}
