/*
 * Gauge bean that shows one double property through a DoublePropertyAdapter installed as its data
 * source, with a trend popup action added at construction. Unlike the other displayers here, it
 * stores the property name in its own field, so the name it reports is whatever was last set, not
 * a value derived from the bound property. At run time, setting a name also resolves and binds the
 * matching property.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.adapters.DoublePropertyAdapter;
import com.selbedor.gui.TrendPopupAction;

import java.beans.PropertyVetoException;

/** Gauge displaying a double property.
 */
public class Gauger extends com.selbedor.gui.GaugerDisplayer implements com.selbedor.velrano.displayers.DoublePropertyDisplayer {

    private DoublePropertyAdapter adapter;
    /**
     * Kept independent of the adapter. Binding with setDoubleProperty does not change it, and it
     * stays set even if resolving the name fails.
     */
    private String propertyName;

    public Gauger() {
        initialize();
    }
    
    public Gauger(DoubleProperty p) {
        initialize();
        setDoubleProperty(p);
    }
    
    private void initialize() {
        // create default adatpter
        adapter = new DoublePropertyAdapter();

        // A vetoed change is printed and ignored, so the inherited data source remains.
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
        // Puts the adapter back as data source if a caller replaced it after construction.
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
        return propertyName;
    }
    
    public void setPropertyName(String propertyName) {
        if (this.propertyName != propertyName) {
            String oldValue = this.propertyName;
            this.propertyName = propertyName;
            
            // The event fires before the lookup, so listeners see the new name even when the
            // lookup below then throws and nothing is bound.
            firePropertyChange("propertyName", oldValue, propertyName);
            
            if (!java.beans.Beans.isDesignTime()) {
                DoubleProperty property = null;
                try {
                    property = DefaultDataTypeView.getDataTypeView().getDoubleProperty(propertyName);
                } catch (Exception ex) {
                    return;
                }
            
                setDoubleProperty(property);
            }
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
        
        Gauger g = new Gauger();
        g.setPropertyName("CAR/speed");
        f.setContentPane(g);
        f.show();
    }
   
}
