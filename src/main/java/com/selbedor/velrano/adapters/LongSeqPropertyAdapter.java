/*
 * Feeds a LongSeqProperty's latest array and update timestamp to LongSeqConsumer instances, either
 * to one given consumer or to all registered ones. The characteristics map comes from
 * AdapterUtilities unchanged, with no range checking on the values.
 */
package com.selbedor.velrano.adapters;

import velrano.datatypes.LongSeqProperty;
import velrano.datatypes.TypelessProperty;

import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.LongSeqConsumer;

import java.util.Map;

/**
 * Adapter from <code>LongSeqProperty</code> (property) to a
 * <code>LongSeqConsumer</code> (consumer).
 * 
 */
public class LongSeqPropertyAdapter extends TypelessPropertyAdapter {

	private PropertyConsumer consumer;

	/**
	 * Make a long sequence property adapter.
	 */
	public LongSeqPropertyAdapter() {
		super(LongSeqConsumer.class);
	}

	/*
	 * @see com.selbedor.velrano.adapters.TypelessPropertyAdapter#dispatchValue(DataConsumer)
	 */
	protected void dispatchValue(DataConsumer c) {
		if (getProperty() != null) {
			try {
				// A non-null consumer receives only the current sample; null means broadcast to
				// every registered consumer.
				if (c != null)
					((com.selbedor.gui.displayers.LongSeqConsumer) c)
							.updateValue(
									getProperty().getLatestValueUpdateTimestamp(),
									((LongSeqProperty) getProperty())
											.getLatestReceivedValue_5());
				else {
					// The array and timestamp are read once and the same reference goes to each
					// consumer in the loop.
					long[] value = ((LongSeqProperty) getProperty())
							.getLatestReceivedValue_5();
					long time = getProperty().getLatestValueUpdateTimestamp();
					DataConsumer[] d = getConsumers();
					for (int i = 0; i < d.length; i++)
						((com.selbedor.gui.displayers.LongSeqConsumer) d[i])
								.updateValue(time, value);
				}
			} catch (Exception e) {
				// An exception, including a failed consumer cast, is printed and stops the
				// remaining updates.
				e.printStackTrace();
			}

		}
	}

	/*
	 * @see com.selbedor.velrano.adapters.TypelessPropertyAdapter#getCharacteristics(String[])
	 */
	protected Map getCharacteristics(String[] names) {
		// When reading fails the map holds minimum 0 and maximum 10 as Long values, but this
		// adapter does not keep them.
		Map ch = AdapterUtilities.extractLongSeqPropertyCharacteristics(
				getLongSeqProperty(), names);

		return ch;
	}

	protected DataConsumer getUserConsumer() {
		// Created lazily once and reused on every later call.
		if (consumer == null)
			consumer = new PropertyConsumer(this);
		return consumer;
	}

	/**
	 * @param property
	 *            The property to set.
	 */
	public void setLongSeqProperty(LongSeqProperty property) {
		super.setProperty(property);
	}

	/**
	 * @return The property.
	 */
	public LongSeqProperty getLongSeqProperty() {
		return (LongSeqProperty) getProperty();
	}

	/*
	 * @see com.selbedor.velrano.adapters.TypelessPropertyAdapter#setProperty(TypelessProperty)
	 */
	public void setProperty(TypelessProperty property) {
		// Casting rejects other property types with ClassCastException; null passes through.
		super.setProperty((LongSeqProperty) property);
	}

}
