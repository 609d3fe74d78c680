/*
 * Maps incoming doubles onto an integer slider from 0 to STEPS and maps user moves back.
 * updateValue moves the knob and the figures, and characteristicsChanged sets the mapped range and
 * whether the slider is enabled. The change listener turns user moves into values passed to
 * fireUserValue. The updating flag, set around the knob moves made by updateValue, stops those
 * moves from being echoed as user input.
 */
package com.selbedor.gui;

import com.selbedor.gui.displayers.DoubleConsumer;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows a double value on a slider between the minimum and maximum of its characteristics, with
 * the value in figures; when the data are editable, the value the user slides to is sent to the
 * displayer's consumers.
 */
public class SliderDisplayer extends AbstractDisplayer implements DoubleConsumer {

	/**
	 * The range is split into 1000 integer steps, so with limits 0..10 one step is 0.01.
	 */
	private static final int STEPS = 1000;
	private JSlider slider = new JSlider(0, STEPS, 0);
	private JLabel figures = new JLabel(" ", SwingConstants.CENTER);
	private double min = 0, max = 10;
	private boolean updating;

	/**
	 * Creates the displayer without data source.
	 */
	public SliderDisplayer() {
		super(new Class[] { DoubleConsumer.class });
		slider.setEnabled(false);
		slider.addMouseListener(getPopupManager().getMouseHook());
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Ignores knob moves made by updateValue and the intermediate positions of a drag,
				// so only the position where the user lets go is sent.
				if (updating || slider.getValueIsAdjusting())
					return;
				// e.g. limits 2..12 with the knob at 250 give 2 + 250 * 10 / 1000 = 4.5.
				double v = min + slider.getValue() * (max - min) / STEPS;
				figures.setText(format(v));
				fireUserValue(new Double(v));
			}
		});
		add(slider, BorderLayout.CENTER);
		add(figures, BorderLayout.SOUTH);
	}

	/**
	 * Shows the value.
	 */
	public void updateValue(long timestamp, double value) {
		figures.setText(format(value));
		// While the user drags, incoming values update only the figures, so the knob is not pulled
		// from under the mouse.
		if (slider.getValueIsAdjusting())
			return;
		updating = true;
		try {
			// Out-of-range values pin the knob to an end: with limits 0..10, 12 gives fraction 1
			// and knob 1000, and -3 gives knob 0.
			slider.setValue((int)Math.round(Math.max(0, Math.min(1, (value - min) / (max - min))) * STEPS));
		} finally {
			updating = false;
		}
	}

	/**
	 * Takes the limits and editability of the data.
	 */
	protected void characteristicsChanged() {
		min = getDouble("minimum", 0);
		max = getDouble("maximum", 10);
		// Keeps max - min positive, since both mapping formulas divide by it.
		if (max <= min)
			max = min + 1;
		slider.setEnabled(isEditable());
	}
}
