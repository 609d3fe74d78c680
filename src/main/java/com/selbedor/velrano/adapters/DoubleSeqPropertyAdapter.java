/*
 * Feeds a DoubleSeqProperty's latest array and update timestamp to DoubleSeqConsumer instances,
 * either to one given consumer or to all registered ones. Characteristics are passed through from
 * AdapterUtilities unchanged, and no range check is made on the arrays.
 */
package com.selbedor.velrano.adapters;

import velrano.datatypes.DoubleSeqProperty;
import velrano.datatypes.TypelessProperty;

import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DoubleSeqConsumer;

import java.util.Map;

/**
 * Adapter from <code>DoubleSeqProperty</code> (property) to a <code>DoubleSeqConsumer</code> (consumer).
 * 
 */
public class DoubleSeqPropertyAdapter extends TypelessPropertyAdapter {

  private PropertyConsumer consumer;
  
  /**
	 * Constructor.
	 */
  public DoubleSeqPropertyAdapter() {
    super(DoubleSeqConsumer.class);
  }
  
  /*
   * @see com.selbedor.velrano.adapters.TypelessPropertyAdapter#dispatchValue(DataConsumer)
   */
  protected void dispatchValue(DataConsumer c) {
		if (getProperty() != null) {
	    try {
				// A non-null consumer receives only the current sample; null means broadcast to
				// every consumer returned by getConsumers.
				if (c != null)
          ((com.selbedor.gui.displayers.DoubleSeqConsumer)c).updateValue(getProperty().getLatestValueUpdateTimestamp(),
                                                                ((DoubleSeqProperty)getProperty()).getLatestReceivedValue_3());
				else
        {
          // The same array reference and timestamp go to each consumer, so all of them see one
          // sample; any exception, including a failed cast, is printed and stops the remaining
          // updates.
          double[] value = ((DoubleSeqProperty)getProperty()).getLatestReceivedValue_3();
          long time = getProperty().getLatestValueUpdateTimestamp();
          DataConsumer[] d = getConsumers();
          for (int i = 0; i < d.length; i++)
            ((com.selbedor.gui.displayers.DoubleSeqConsumer)d[i]).updateValue(time, value);
        }
			} catch (Exception e) { e.printStackTrace(); }
			
		}
	}

  /*
   * @see com.selbedor.velrano.adapters.TypelessPropertyAdapter#getCharacteristics(String[])
   */
  protected Map getCharacteristics(String[] names) {
    // No bounds are kept here, so the fallback minimum and maximum only reach whoever reads the
    // map.
    Map ch = AdapterUtilities.extractDoubleSeqPropertyCharacteristics(getDoubleSeqProperty(), names); 
    
    return ch;
  }
  
  protected DataConsumer getUserConsumer() {
    // Created on first use and then reused, so this adapter hands out a single PropertyConsumer.
    if (consumer==null)
          consumer=new PropertyConsumer(this);
        return consumer;
  }
  

	/**
	 * @param property The property to set.
	 */
  public void setDoubleSeqProperty(DoubleSeqProperty property) {
		super.setProperty(property);
	}

	/**
	 * @return The property.
	 */
  public DoubleSeqProperty getDoubleSeqProperty() {
		return (DoubleSeqProperty)getProperty();
	}
	
  /*
   * @see com.selbedor.velrano.adapters.TypelessPropertyAdapter#setProperty(TypelessProperty)
   */
  public void setProperty(TypelessProperty property) {
    // A property of another type fails the cast with ClassCastException; null is accepted.
    super.setProperty((DoubleSeqProperty)property);
  }

}
