/*
 * Contract for a component showing an ordered list of properties of any type, reachable by index,
 * as one array or by the property itself.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.TypelessProperty;

/** Displayer of several properties of any type.
 */
public interface TypelessPropertyMultipleDisplayer
{
    /**
     * Sets the property at index: replaces it, or appends it when index is the count;
     * null removes it.
     */
    public void setTypelessProperties(int index, TypelessProperty property);
    /**
     * Replaces every held property with those of the array, in array order.
     */
    public void setTypelessProperties(TypelessProperty[] properties);
    public TypelessProperty getTypelessProperties(int index);
    public TypelessProperty[] getTypelessProperties();
    public void removeTypelessProperty(TypelessProperty property);
    public void addTypelessProperty(TypelessProperty property);
    /**
     * Number of properties currently held.
     */
    public int getTypelessPropertyCount();
    /**
     * Leaves the count at zero.
     */
    public void removeAllTypelessProperties();
}
