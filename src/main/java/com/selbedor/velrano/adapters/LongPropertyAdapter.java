/*
 * Feeds a LongProperty's latest value and update timestamp to LongConsumer instances, and raises a
 * warning state when a broadcast value falls outside the range read from the characteristics.
 * getCharacteristics sets min and max, and dispatchValue checks against them only when sending to
 * all consumers at once.
 */
package com.selbedor.velrano.adapters;

import velrano.datatypes.LongProperty;
import velrano.datatypes.TypelessProperty;

import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.LongConsumer;

import java.util.Map;

/**
 * Adapter from <code>LongProperty</code> (property) to a
 * <code>LongConsumer</code> (consumer).
 * 
 */
public class LongPropertyAdapter extends TypelessPropertyAdapter {

	private PropertyConsumer consumer;

	/**
	 * The full long range means no warning before getCharacteristics has supplied bounds.
	 */
	private long min = Long.MIN_VALUE;
	private long max = Long.MAX_VALUE;
	
	/**
	 * Make a long property adapter.
	 */
	public LongPropertyAdapter() {
		super(LongConsumer.class);
	}

	/*
	 * @see com.selbedor.velrano.adapters.TypelessPropertyAdapter#dispatchValue(DataConsumer)
	 */
	protected void dispatchValue(DataConsumer c) {
		if (getProperty() != null) {
			try {
				// A single given consumer is updated without a range check; null sends the value
				// to every registered consumer and then checks it.
				if (c != null)
					((com.selbedor.gui.displayers.LongConsumer) c)
							.updateValue(
									getProperty().getLatestValueUpdateTimestamp(),
									((LongProperty) getProperty())
											.getLatestReceivedValue_4());
				else {
        	// With the fallback range 0 to 10, a value of 15 gives "Value too high." and -3 gives
        	// "Value too low."; a value inside the range raises nothing.
        	long value =((LongProperty)getProperty()).getLatestReceivedValue_4();
          long time = getProperty().getLatestValueUpdateTimestamp();
          DataConsumer[] d = getConsumers();
        	 for (int i = 0; i < d.length; i ++)
             ((com.selbedor.gui.displayers.LongConsumer)d[i]).updateValue(time, value);
          // check for events              
          if (value > max)
            dispatchState("Warning", time, "Value too high.");
          else
          if (value < min)
            dispatchState("Warning", time, "Value too low.");
				}
			} catch (Exception e) {
				// Any failure, such as a consumer that is not a LongConsumer, is printed and ends
				// this dispatch without rethrowing.
				e.printStackTrace();
			}

		}
	}

	/*
	 * @see com.selbedor.velrano.adapters.TypelessPropertyAdapter#getCharacteristics(String[])
	 */
	protected Map getCharacteristics(String[] names) {
		Map ch = AdapterUtilities.extractLongPropertyCharacteristics(
				getLongProperty(), names);

    // save min & max for the check
    Object temp;
    // longValue truncates a fractional bound, so a minimum of 2.7 becomes 2; a missing key keeps
    // the earlier bound.
    temp = ch.get("minimum");
    if (temp != null)
      min = ((Number)temp).longValue();
    temp = ch.get("maximum");
    if (temp != null)
      max = ((Number)temp).longValue();

    return ch;
	}

	/**
	 * Get user consumer for this property.
	 * 
	 * @return consumer for this property.
	 */
	protected DataConsumer getUserConsumer() {
		if (consumer == null)
			consumer = new PropertyConsumer(this);
		return consumer;
	}

	/**
	 * @param property
	 *            The property to set.
	 */
	public void setLongProperty(LongProperty property) {
		super.setProperty(property);
	}

	/**
	 * @return The property
	 */
	public LongProperty getLongProperty() {
		return (LongProperty) getProperty();
	}

	/*
	 * @see com.selbedor.velrano.adapters.TypelessPropertyAdapter#setProperty(TypelessProperty)
	 */
	public void setProperty(TypelessProperty property) {
		// A property of another type fails the cast with ClassCastException before the base setter
		// runs.
		super.setProperty((LongProperty) property);
	}

}
