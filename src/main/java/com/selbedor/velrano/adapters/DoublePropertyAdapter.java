/*
 * Feeds a DoubleProperty's latest value and update timestamp to DoubleConsumer instances, and
 * raises a warning state when a broadcast value leaves the range read from the property's
 * characteristics. getCharacteristics stores the minimum and maximum in min and max, which
 * dispatchValue compares against when it broadcasts to all consumers.
 */
package com.selbedor.velrano.adapters;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.TypelessProperty;

import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DoubleConsumer;

import java.util.Map;

/**
 * Adapter from <code>DoubleProperty</code> (property) to a <code>DoubleConsumer</code> (consumer).
 * 
 */
public class DoublePropertyAdapter extends TypelessPropertyAdapter {

  private PropertyConsumer consumer;
  
  /**
   * Starting at the full finite range means no warning can fire before getCharacteristics has run;
   * -Double.MAX_VALUE is the most negative double, unlike Double.MIN_VALUE.
   */
  private double min = -Double.MAX_VALUE;
  private double max = Double.MAX_VALUE;
  
  /**
	 * Constructor.
	 */
  public DoublePropertyAdapter() {
    super(DoubleConsumer.class);
  }
  
  /*
   * @see com.selbedor.velrano.adapters.TypelessPropertyAdapter#dispatchValue(DataConsumer)
   */
  protected void dispatchValue(DataConsumer c) {
		if (getProperty() != null) {
	    try {
				// A given consumer gets the current value with no range check; a null argument
				// sends it to every registered consumer and then checks the range.
				if (c != null)
          ((com.selbedor.gui.displayers.DoubleConsumer)c).updateValue(getProperty().getLatestValueUpdateTimestamp(),
                                                                ((DoubleProperty)getProperty()).getLatestReceivedValue_2());
				else
        {
          DoubleProperty dp = (DoubleProperty)getProperty();
          // Value and time are read once, so all consumers and the check see the same sample; with
          // the fallback range 0 to 10, a value of 12.5 raises "Value too high.".
          double value = dp.getLatestReceivedValue_2();
          long time = dp.getLatestValueUpdateTimestamp();
          DataConsumer[] d = getConsumers();
          for (int i = 0; i < d.length; i++)
            ((com.selbedor.gui.displayers.DoubleConsumer)d[i]).updateValue(time, value);
          // check for events              
          if (value > max)
            dispatchState("Warning", time, "Value too high.");
          else
          if (value < min)
            dispatchState("Warning", time, "Value too low.");
        }
			} catch (Exception e) { e.printStackTrace(); }
			
		}
	}

  /*
   * @see com.selbedor.velrano.adapters.TypelessPropertyAdapter#getCharacteristics(String[])
   */
  protected Map getCharacteristics(String[] names) {
    // When reading fails the map holds minimum 0.0 and maximum 10.0, which then become the check
    // range; a key missing from the map keeps the earlier bound.
    Map ch = AdapterUtilities.extractDoublePropertyCharacteristics(getDoubleProperty(), names); 
    
    // save min & max for the check
    Object temp;
    temp = ch.get("minimum");
    if (temp != null)
      min = ((Number)temp).doubleValue();
    temp = ch.get("maximum");
    if (temp != null)
      max = ((Number)temp).doubleValue();
    
    return ch;
  }
  
  protected DataConsumer getUserConsumer() {
    if (consumer==null)
          consumer=new PropertyConsumer(this);
        return consumer;
  }
  

	/**
	 * @param property The property to set.
	 */
  public void setDoubleProperty(DoubleProperty property) {
		super.setProperty(property);
	}

	/**
	 * @return The property.
	 */
  public DoubleProperty getDoubleProperty() {
		return (DoubleProperty)getProperty();
	}
	
  /*
   * @see com.selbedor.velrano.adapters.TypelessPropertyAdapter#setProperty(TypelessProperty)
   */
  public void setProperty(TypelessProperty property) {
    // The cast makes a property of another type fail with ClassCastException before the base
    // setter runs; null passes through.
    super.setProperty((DoubleProperty)property);
  }

}
