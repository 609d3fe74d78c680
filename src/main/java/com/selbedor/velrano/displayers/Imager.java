/*
 * Shows a long property as an icon, with a LongPropertyAdapter as the data source of the inherited
 * IconDisplayer. The property setters and the name lookup all go through that one adapter.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.LongProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.gui.IconDisplayer;
import com.selbedor.velrano.adapters.LongPropertyAdapter;

import java.beans.PropertyVetoException;

/** Displays a long property as the icon of the condition its value meets.
 */
public class Imager extends IconDisplayer implements LongPropertyDisplayer {

    /**
     * Single data source; setting the property swaps only what this adapter reads.
     */
    private LongPropertyAdapter adapter = new LongPropertyAdapter();

    /**
     * Creates the imager without property and conditions.
     */
    public Imager() {
        try {
            // Connected in the constructor, so every later setLongProperty reaches the icon
            // displayer.
            setDataSource(adapter);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
    }

    public void setLongProperty(LongProperty property) {
        adapter.setLongProperty(property);
    }

    public LongProperty getLongProperty() {
        return adapter.getLongProperty();
    }

    public String getPropertyName() {
        // null while no property is bound.
        return adapter.getProperty() != null ? adapter.getProperty().getUniqueName() : null;
    }

    /**
     * Looks the property of the name up and displays it.
     */
    public void setPropertyName(String propertyName) {
        String old = getPropertyName();
        // On a failed lookup the current property stays bound and no change event fires.
        try {
            setLongProperty(DefaultDataTypeView.getDataTypeView().getLongProperty(propertyName));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        firePropertyChange("propertyName", old, propertyName);
    }
}
