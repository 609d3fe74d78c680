/*
 * Shows a double property on a wheel component. The property is bound to an adapter that is this
 * displayer's data source, and updateValue and characteristicsChanged set the wheel's value,
 * format, limits and enabled state. A value change on the wheel is reported through fireUserValue
 * only while the updating flag is down, which keeps the code's own settings from being sent back
 * as user input.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.gui.AbstractDisplayer;
import com.selbedor.gui.displayers.DoubleConsumer;
import com.selbedor.velrano.adapters.DoublePropertyAdapter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

/** Wheelswitch displaying a double property; the digits the user turns set the property when
 * it is settable.
 */
public class Wheelswitch extends AbstractDisplayer implements DoubleConsumer, DoublePropertyDisplayer {

    private DoublePropertyAdapter adapter = new DoublePropertyAdapter();
    private com.selbedor.gui.components.Wheelswitch wheel = new com.selbedor.gui.components.Wheelswitch();
    private boolean updating;

    /**
     * Creates the wheelswitch without property.
     */
    public Wheelswitch() {
        super(new Class[] { DoubleConsumer.class });
        // Disabled until characteristicsChanged finds the property editable.
        wheel.setEnabled(false);
        // Popup mouse events on the wheel reach the displayer's popup manager.
        wheel.addMouseListener(getPopupManager().getMouseHook());
        wheel.addPropertyChangeListener("value", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (!updating)
                    fireUserValue(new Double(wheel.getValue()));
            }
        });
        addCentered(wheel, false);
        try {
            // A veto is printed, leaving the displayer without this data source.
            setDataSource(adapter);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the value.
     */
    public void updateValue(long timestamp, double value) {
        updating = true;
        try {
            wheel.setValue(value);
        } finally {
            updating = false;
        }
    }

    /**
     * Takes format, limits and editability of the property.
     */
    protected void characteristicsChanged() {
        Object f = characteristics.get("format");
        // Value changes the wheel makes while taking a format or limits are not reported as user
        // input.
        updating = true;
        try {
            if (f instanceof String)
                wheel.setFormat((String)f);
            // Missing limits fall back to plus or minus Double.MAX_VALUE, which leaves the wheel
            // unbounded.
            wheel.setMinimum(getDouble("minimum", -Double.MAX_VALUE));
            wheel.setMaximum(getDouble("maximum", Double.MAX_VALUE));
            wheel.setEnabled(isEditable());
        } finally {
            updating = false;
        }
    }

    public void setDoubleProperty(DoubleProperty property) {
        adapter.setDoubleProperty(property);
    }

    public DoubleProperty getDoubleProperty() {
        return adapter.getDoubleProperty();
    }

    public String getPropertyName() {
        return adapter.getProperty() != null ? adapter.getProperty().getUniqueName() : null;
    }

    /**
     * Looks the property of the name up and displays it.
     */
    public void setPropertyName(String propertyName) {
        String old = getPropertyName();
        try {
            setDoubleProperty(DefaultDataTypeView.getDataTypeView().getDoubleProperty(propertyName));
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup leaves the bound property unchanged and fires no event.
            return;
        }
        firePropertyChange("propertyName", old, propertyName);
    }
}
