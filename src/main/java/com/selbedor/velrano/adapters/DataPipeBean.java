package com.selbedor.velrano.adapters;

import velrano.datatypes.DoubleSeqProperty;
import velrano.datatypes.LongSeqProperty;
import velrano.datatypes.TypelessProperty;

import com.selbedor.gui.adapters.Converter;
import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataSource;
import com.selbedor.util.ObjectList;

import java.beans.Beans;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;

/**
 * Pipes the values of a property through an optional converter to the
 * registered data consumers. A matching property adapter is created for the
 * property and used as the data source.
 * 
 */
public class DataPipeBean extends PropertyChangeSupport implements com.selbedor.gui.displayers.DataSource {
  TypelessProperty property;
  TypelessPropertyAdapter adapter;

  DataSource dataSource;
  Converter converter;
  /**
   * Consumers are only ever attached to the converter, never directly to the data source, so
   * without a converter they receive nothing.
   */
  ObjectList consumers = new ObjectList(DataConsumer.class);

  public DataPipeBean() {
    super(new Class[] { DataConsumer.class });
  }

  /**
   * The converter is detached from the old source before it is attached to the new one, so it
   * never listens to both.
   */
  public void setDataSource(DataSource ds) throws PropertyVetoException {
    if (dataSource != null && converter != null)
      dataSource.removeConsumer(converter);

    // add the converter to the new source
    if (ds != null && converter != null)
      ds.addConsumer(converter);

    DataSource oldSource = dataSource;
    dataSource = ds;
    firePropertyChange("dataSource", oldSource, ds);
  }

  public DataSource getDataSource() {
    return dataSource;
  }

  /**
   * Sets the property to be piped and creates an adapter matching its type.
   * Does nothing at design time.
   */
  public void setProperty(TypelessProperty property) throws PropertyVetoException {
    if (Beans.isDesignTime())
      return;

    // Built before any field changes so the event carries the previous property as the old value.
    java.beans.PropertyChangeEvent pce = new java.beans.PropertyChangeEvent(this, "property", this.property, property);

    // Detach the converter from the old adapter and clear it before a new adapter replaces it.
    if (this.property != null) {
      adapter.setProperty(null);
      if (converter != null)
        adapter.removeConsumer(converter);
      adapter = null;
    }
    // If the new type is unsupported, the veto below leaves the bean with no property.
    this.property = null;

    // The first matching type wins, so the order of these checks matters for a property
    // implementing several of them.
    if (property instanceof velrano.datatypes.DoubleProperty) {
      adapter = new DoublePropertyAdapter();
    } else if (property instanceof velrano.datatypes.LongProperty) {
      adapter = new LongPropertyAdapter();
    } else if (property instanceof velrano.datatypes.ObjectProperty) {
      adapter = new ObjectPropertyAdapter();
    } else if (property instanceof velrano.datatypes.PatternProperty) {
      adapter = new PatternPropertyAdapter();
    } else if (property instanceof velrano.datatypes.StringProperty) {
      adapter = new StringPropertyAdapter();
    } else if (property instanceof DoubleSeqProperty) {
      adapter = new DoubleSeqPropertyAdapter();
    } else if (property instanceof LongSeqProperty) {
      adapter = new LongSeqPropertyAdapter();
		}

    if (adapter != null) {
			// The adapter becomes the data source, and so gets the converter as a consumer, before
			// the property is handed to it.
			setDataSource(adapter);
      this.property = property;
      adapter.setProperty(property);
      firePropertyChange(pce);
    } else
      throw new PropertyVetoException("Property " + property + " is of type not supported by the DataPipeBean.", pce);
	}

  /**
   * Consumers are moved from the old converter to the new one, and the converter is swapped on the
   * data source.
   */
  public void setConverter(Converter converter) throws PropertyVetoException {
    // remove consumer who were added
    if (this.converter != null) {
      DataConsumer[] c = (DataConsumer[]) consumers.toArray();
      for (int i = 0; i < c.length; i++)
        this.converter.removeConsumer(c[i]);

      if (dataSource != null)
        dataSource.removeConsumer(this.converter);
    }

    // save old converter
    Converter oldConverter = this.converter;

    // set new converter
    this.converter = converter;

    // add consumer who were added
    if (converter != null) {
      DataConsumer[] c = (DataConsumer[]) consumers.toArray();
      for (int i = 0; i < c.length; i++) {
        try {
          converter.addConsumer(c[i]);
        } // if fails it won't work either later on ...
        catch (PropertyVetoException pve) {
          // A consumer the converter refuses is printed and skipped; the remaining consumers are
          // still added.
          pve.printStackTrace();
        }
      }

      if (dataSource != null)
        try {
          // If the source vetoes, the consumers are removed again and the converter reset to null
          // before rethrowing. The old converter stays detached and no change event is fired.
          dataSource.addConsumer(converter);
        } catch (PropertyVetoException pve) {
          // remove all consumers that were added
          c = (DataConsumer[]) consumers.toArray();
          for (int i = 0; i < c.length; i++)
            converter.removeConsumer(c[i]);

          this.converter = null;

          // and pass the veto
          throw pve;
        }
    }

    // fire property changed
    firePropertyChange("converter", oldConverter, converter);
  }

  public Converter getConverter() {
    return converter;
  }

  public void addConsumer(DataConsumer consumer) throws PropertyVetoException {
    // The consumer is always recorded, even with no converter, so a later setConverter can attach
    // it.
    consumers.add(consumer);
    if (converter != null) {
      try {
        converter.addConsumer(consumer);
        if (dataSource != null) {
          // Re-registering the converter makes the source handle it as a newly added consumer
          // again.
          dataSource.removeConsumer(converter);
          dataSource.addConsumer(converter);
        }
      }
      // if fails it won't work either later on ...
      catch (PropertyVetoException pve) {
        pve.printStackTrace();
      }
    }
  }

  /**
   * Returns the consumer types accepted by the converter, or
   * <code>null</code> if no converter is set.
   */
  public Class[] getAcceptableConsumerTypes() {
    if (converter != null)
      return converter.getAcceptableConsumerTypes();
    else
      return null;
  }

  public DataConsumer[] getConsumers() {
    // Returns a copy, so callers cannot change the registered consumers through it.
    DataConsumer[] c = new DataConsumer[consumers.size()];
    consumers.toArray(c);
    return c;
  }

  public void removeConsumer(DataConsumer consumer) {
    consumers.remove(consumer);
    if (converter != null)
      converter.removeConsumer(consumer);
  }

  public void removeAllConsumers() {
    // Consumers are detached from the converter before the list is cleared.
    DataConsumer[] c = (DataConsumer[]) consumers.toArray();
    if (converter != null)
      for (int i = 0; i < c.length; i++)
        converter.removeConsumer(c[i]);
    consumers.clear();
  }
}
