/*
 * Shows a long property in a NumberField and, when the property is editable, sends what the user
 * enters back through fireUserValue. The updating flag tells programmatic value changes from the
 * user's edits. characteristicsChanged keeps the field's editability in step with the displayer's.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.LongProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.gui.AbstractDisplayer;
import com.selbedor.gui.components.NumberField;
import com.selbedor.gui.displayers.LongConsumer;
import com.selbedor.velrano.adapters.LongPropertyAdapter;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

/** Number field displaying a long property; the number the user types sets the property when
 * it is settable.
 */
public class LongNumberField extends AbstractDisplayer implements LongConsumer, LongPropertyDisplayer {

    private LongPropertyAdapter adapter = new LongPropertyAdapter();
    private NumberField field = new NumberField();
    /**
     * True only while updateValue writes into the field, so the value listener does not echo
     * incoming data back as user input.
     */
    private boolean updating;

    /**
     * Creates the field without property.
     */
    public LongNumberField() {
        super(new Class[] { LongConsumer.class });
        field.setNumberType(Long.class);
        // Read-only until characteristicsChanged reports an editable displayer.
        field.setEditable(false);
        field.setFont(field.getFont().deriveFont(Font.BOLD, 18f));
        field.addMouseListener(getPopupManager().getMouseHook());
        field.addPropertyChangeListener("value", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Every change of the field's value not made by updateValue counts as user input.
                if (!updating)
                    fireUserValue(new Long(field.getLongValue()));
            }
        });
        addCentered(field, true);
        try {
            setDataSource(adapter);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the value.
     */
    public void updateValue(long timestamp, long value) {
        // The finally block resets the flag even if setLongValue throws, so later user edits are
        // not ignored.
        updating = true;
        try {
            field.setLongValue(value);
        } finally {
            updating = false;
        }
    }

    /**
     * Takes the editability of the property.
     */
    protected void characteristicsChanged() {
        // Called when characteristics change, so the field's editability follows isEditable.
        field.setEditable(isEditable());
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
        try {
            // On a failed lookup the old property stays bound and no change event fires.
            setLongProperty(DefaultDataTypeView.getDataTypeView().getLongProperty(propertyName));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        firePropertyChange("propertyName", old, propertyName);
    }
}
