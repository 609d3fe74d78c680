/*
 * Number field bean that shows one double property by routing it through a DoublePropertyAdapter
 * installed as its data source. Every constructor first runs initialize, which creates the adapter
 * and adds a trend popup action, and then may bind a property directly or by name. At run time
 * names are resolved through DefaultDataTypeView. At design time binding is skipped and only the
 * entered name is kept, so the builder can show it.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.adapters.DoublePropertyAdapter;
import com.selbedor.gui.TrendPopupAction;

import java.beans.PropertyVetoException;

/** Number field displaying a double property.
 */
public class DoubleNumberField extends com.selbedor.gui.DoubleNumberDisplayer implements DoublePropertyDisplayer {

    /**
     * Created in initialize and never replaced, so this adapter is the one place the bound
     * property lives. Both getDoubleProperty and the run-time property name read from it.
     */
    private DoublePropertyAdapter adapter;

    /**
     * Name set at design time, when no property is bound to the adapter.
     */
    private String designPropertyName;

    public DoubleNumberField() {
        initialize();
    }
    
    public DoubleNumberField(DoubleProperty p) {
        initialize();
        setDoubleProperty(p);
    }
    
    public DoubleNumberField(String propertyName) {
        initialize();
        setPropertyName(propertyName);
    }

    private void initialize() {
        // create default adatpter
        adapter = new DoublePropertyAdapter();

        // A vetoed change is printed and ignored, leaving the inherited data source in place.
        if (getDataSource() != adapter) {
            try {
                setDataSource(adapter);
            } catch (PropertyVetoException pve) {
                pve.printStackTrace();
            }
        }

        getPopupManager().addAction(null);
        getPopupManager().addAction(new TrendPopupAction(this));
    }

    public void setDoubleProperty(DoubleProperty property) {
        // do not notify on properties during design time
        if (java.beans.Beans.isDesignTime()) {
            return;
        }

        adapter.setDoubleProperty(property);
        // If a caller has since set another data source, binding a property makes the adapter the
        // source again.
        if (getDataSource() != adapter) {
            try {
                setDataSource(adapter);
            } catch (PropertyVetoException pve) {
                pve.printStackTrace();
            }
        }
    }

    public DoubleProperty getDoubleProperty() {
        return adapter.getDoubleProperty();
    }
    
    public String getPropertyName() {
        // Derived from the bound property, so this is null until one is set. At design time the
        // stored name is used.
        if (java.beans.Beans.isDesignTime()) {
            return designPropertyName;
        }
        return adapter.getDoubleProperty() != null ? adapter.getDoubleProperty().getUniqueName() : null;
    }
    
    public void setPropertyName(String propertyName) {
        // The test compares references, so an equal name held in a different String object still
        // goes through the lookup and fires an event.
        if (getPropertyName() != propertyName) {
            String oldValue = getPropertyName();
            
            if (!java.beans.Beans.isDesignTime()) {
                DoubleProperty property = null;
                try {
                    property = DefaultDataTypeView.getDataTypeView().getDoubleProperty(propertyName);
                } catch (Exception ex) {
                    // A failed lookup leaves the binding unchanged and fires no event.
                    return;
                }
                
                setDoubleProperty(property);
            } else {
                designPropertyName = propertyName;
            }
        
            // At design time only the name is stored and the event fires; nothing is bound.
            firePropertyChange("propertyName", oldValue, propertyName);
        }
    }
    
    public static void main(String arg[]) {
        ChannelVelranoEngine e = new ChannelVelranoEngine();
        e.initialize();
        javax.swing.JFrame f = new javax.swing.JFrame();
        f.setSize(300, 200);
        f.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                System.exit(0);
            }
        });
        
        DoubleNumberField wh = new DoubleNumberField();
        wh.setPropertyName("CAR/speed");
        f.setContentPane(wh);
        f.show();
    }
   
}
