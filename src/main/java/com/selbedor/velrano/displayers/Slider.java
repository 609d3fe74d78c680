/*
 * Slider displayer bound to a DoubleProperty through a DoublePropertyAdapter that it installs as
 * its own data source. initialize creates the adapter before anything else, so setDoubleProperty
 * and getPropertyName can rely on it being non-null. A property can be given directly or by name;
 * setPropertyName looks the name up and fires a "propertyName" change. At design time no property
 * is bound and the name is only stored.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.adapters.DoublePropertyAdapter;
import com.selbedor.gui.SliderDisplayer;
import com.selbedor.gui.TrendPopupAction;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.beans.PropertyVetoException;

import javax.swing.JFrame;

public class Slider extends SliderDisplayer implements DoublePropertyDisplayer
{
    /**
     * Created once in initialize and kept for the slider's lifetime; only the property bound to it
     * changes.
     */
    private DoublePropertyAdapter adapter;

    /**
     * Name set at design time, when no property is bound to the adapter.
     */
    private String designPropertyName;

    /**
     * Test main method. 
     */
    public static void main(String[] args)
    {
        ChannelVelranoEngine engine = new ChannelVelranoEngine();
        // The engine is initialized before the slider resolves its property name.
        engine.initialize();

        JFrame f = new JFrame();
        f.setSize(300, 200);
        f.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    System.exit(0);
                } 
            });

        Slider s = new Slider();
        s.setPropertyName("CAR/speed");
        f.setContentPane(s);

        f.show();
    }

    public Slider()
    {
        initialize();
    }
    
    public Slider(DoubleProperty doubleProperty)
    {
        initialize();
        setDoubleProperty(doubleProperty);
    }

    /**
     * Sets the doubleProperty.
     * @param doubleProperty The doubleProperty to set
     */
    public void setDoubleProperty(DoubleProperty doubleProperty) {
        // Design-time calls bind nothing, leaving the adapter without a property.
        if (Beans.isDesignTime())
            return;
            
        adapter.setDoubleProperty(doubleProperty);
        // After initialize the adapter is normally already the data source; the check avoids
        // setting it again.
        if (getDataSource() != adapter) {
            try {
                 setDataSource(adapter);
            } catch (PropertyVetoException pve) {
                pve.printStackTrace();
            }
        }
    }

    /**
     * Returns the doubleProperty.
     * @return DoubleProperty
     */
    public DoubleProperty getDoubleProperty() {
        return adapter.getDoubleProperty();
    }

    public String getPropertyName() 
    {
        // Returns null while no property is attached. At design time the stored name is used.
        if (Beans.isDesignTime())
            return designPropertyName;
        return adapter.getDoubleProperty() != null ? adapter.getDoubleProperty().getUniqueName() : null;
    }

    public void setPropertyName(String propertyName) 
    {
        // Compares references, not contents, so an equal but separate String still triggers a
        // lookup and an event.
        if (getPropertyName() != propertyName) 
        {
            String old = getPropertyName();
            if (!Beans.isDesignTime())
            {
                DoubleProperty property = null;
                try {
                    property = DefaultDataTypeView.getDataTypeView().getDoubleProperty(propertyName);
                } catch (Exception e) {
                    // A failed lookup returns before the event, so listeners see no change and the
                    // old binding stays.
                    return;
                }
                setDoubleProperty(property);
            }
            else
                designPropertyName = propertyName;
            firePropertyChange("propertyName", old, propertyName);
        }
    }


    private void initialize()
    {
        adapter = new DoublePropertyAdapter();
        
        if (getDataSource() != adapter) {
            try {
                 setDataSource(adapter);
            } catch (PropertyVetoException pve) {
                pve.printStackTrace();
            }
        }

        // add default menu actions
        getPopupManager().addAction(null);
        getPopupManager().addAction(new TrendPopupAction(this));
    }

}
