/*
 * Enum displayer bean that shows one object property, routed through an ObjectPropertyAdapter
 * installed as its data source. Each constructor runs initialize first, which creates that adapter
 * and adds a trend popup action, and then may bind a property directly or by name. At run time a
 * name is resolved through DefaultDataTypeView. At design time binding is skipped and the entered
 * name is only remembered for the builder.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.ObjectProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.adapters.ObjectPropertyAdapter;
import com.selbedor.gui.TrendPopupAction;

import java.beans.PropertyVetoException;

/** Enum displayer for an object property.
 */
public class Enumer extends com.selbedor.gui.SimpleEnumDisplayer implements ObjectPropertyDisplayer {

    /**
     * Made once in initialize and kept for the bean's whole life. The bound property and the
     * run-time property name are both read back from it.
     */
    private ObjectPropertyAdapter adapter;

    /**
     * Name set at design time, when no property is bound to the adapter.
     */
    private String designPropertyName;

    public Enumer() {
        initialize();
    }
    
    public Enumer(ObjectProperty p) {
        initialize();
        setObjectProperty(p);
    }
    
    public Enumer(String propertyName) {
        initialize();
        setPropertyName(propertyName);
    }

    private void initialize() {
        // create default adatpter
        adapter = new ObjectPropertyAdapter();

        // If installing the adapter is vetoed, the exception is printed and the previous data
        // source stays.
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

    public void setObjectProperty(ObjectProperty property) {
        // do not notify on properties during design time
        if (java.beans.Beans.isDesignTime()) {
            return;
        }

        adapter.setObjectProperty(property);
        // Restores the adapter as data source in case a caller has put another source in its place
        // since initialize.
        if (getDataSource() != adapter) {
            try {
                setDataSource(adapter);
            } catch (PropertyVetoException pve) {
                pve.printStackTrace();
            }
        }
    }

    public ObjectProperty getObjectProperty() {
        return adapter.getObjectProperty();
    }
    
    public String getPropertyName() {
        // Derived from the bound property; null until one is set. At design time the stored name is used.
        if (java.beans.Beans.isDesignTime()) {
            return designPropertyName;
        }
        return adapter.getObjectProperty() != null ? adapter.getObjectProperty().getUniqueName() : null;
    }
    
    public void setPropertyName(String propertyName) {
        // This is a reference comparison, so a name that is equal in text but held in a different
        // String object still triggers the lookup and the event.
        if (getPropertyName() != propertyName) {
            String oldValue = getPropertyName();
            
            if (!java.beans.Beans.isDesignTime()) {
                ObjectProperty property = null;
                try {
                    // Any exception from the lookup ends the call with no change to the binding
                    // and no event.
                    property = DefaultDataTypeView.getDataTypeView().getObjectProperty(propertyName);
                } catch (Exception ex) {
                    return;
                }
                
                setObjectProperty(property);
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
        
        Enumer wh = new Enumer();
        wh.setPropertyName("CAR/speed");
        f.setContentPane(wh);
        f.show();
    }
   
}
