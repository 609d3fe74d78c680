/*
 * Contract for a displayer that holds several double properties at once. They can be set one at a
 * time by index or as a whole array, added or removed singly, counted and cleared.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.DoubleProperty;

/** DoublePropertyMultipleDisplayer
 */
public interface DoublePropertyMultipleDisplayer
{
    public void setDoubleProperties(int index, DoubleProperty property);
    public void setDoubleProperties(DoubleProperty[] property);
    public DoubleProperty getDoubleProperties(int index);
    public DoubleProperty[] getDoubleProperties();
    public void removeDoubleProperty(DoubleProperty property);
    public void addDoubleProperty(DoubleProperty property);
    public int getDoublePropertyCount();
    public void removeAllDoubleProperties();	
}
