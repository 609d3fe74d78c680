/*
 * Shows a string property in a centered JLabel. A StringPropertyAdapter is the data source and
 * delivers values to updateValue, which only sets the label text. setPropertyName looks a property
 * up by name and binds it through the same adapter.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.StringProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.gui.AbstractDisplayer;
import com.selbedor.gui.displayers.StringConsumer;
import com.selbedor.velrano.adapters.StringPropertyAdapter;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** Label displaying a string property.
 */
public class Label extends AbstractDisplayer implements StringConsumer, StringPropertyDisplayer {

    /**
     * The only data source; every property binding goes through it.
     */
    private StringPropertyAdapter adapter = new StringPropertyAdapter();
    /**
     * Starts with a single space rather than empty text, so the label has a line's height before
     * the first value arrives.
     */
    private JLabel text = new JLabel(" ", SwingConstants.CENTER);

    /**
     * Creates the label without property.
     */
    public Label() {
        // Declares StringConsumer as the consumer type this displayer offers to its data source.
        super(new Class[] { StringConsumer.class });
        // The inner label covers the panel, so it needs the popup hook too, or clicks on the text
        // would not open the popup menu.
        text.addMouseListener(getPopupManager().getMouseHook());
        add(text, BorderLayout.CENTER);
        try {
            // The adapter is connected once here and keeps the same identity, so later property
            // changes need no reconnecting.
            setDataSource(adapter);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the value.
     */
    public void updateValue(long timestamp, String value) {
        // The timestamp is ignored; a null value leaves the label without text.
        text.setText(value);
    }

    public void setStringProperty(StringProperty property) {
        adapter.setStringProperty(property);
    }

    public StringProperty getStringProperty() {
        return adapter.getStringProperty();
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
        // On a failed lookup the old property stays bound and no change event fires.
        try {
            setStringProperty(DefaultDataTypeView.getDataTypeView().getStringProperty(propertyName));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        firePropertyChange("propertyName", old, propertyName);
    }
}
