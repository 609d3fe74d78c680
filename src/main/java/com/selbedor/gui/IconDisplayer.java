package com.selbedor.gui;

import com.selbedor.gui.displayers.LongConsumer;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows a long value as the icon of the last added condition the value meets, or in figures when
 * none is met.
 */
public class IconDisplayer extends AbstractDisplayer implements LongConsumer {

	/**
	 * A condition on the value and the icon shown while it is met.
	 */
	public static class IconCondition {
		private long value;
		private Icon icon;

		/**
		 * @param value the value meeting the condition
		 * @param icon the icon shown for it
		 */
		public IconCondition(long value, Icon icon) {
			this.value = value;
			this.icon = icon;
		}

		/**
		 * Returns true if v meets the condition.
		 */
		public boolean isMet(long v) {
			return v == value;
		}

		/**
		 * Returns the icon shown while the condition is met.
		 */
		public Icon getIcon() {
			return icon;
		}
	}

	private ArrayList conditions = new ArrayList();
	private JLabel label = new JLabel(" ", SwingConstants.CENTER);

	/**
	 * Creates the displayer without conditions and data source.
	 */
	public IconDisplayer() {
		super(new Class[] { LongConsumer.class });
		label.addMouseListener(getPopupManager().getMouseHook());
		add(label, BorderLayout.CENTER);
	}

	/**
	 * Returns a new condition met by values equal to value; add it with addCondition.
	 */
	public IconCondition addEqualsCondition(long value, Icon icon) {
		return new IconCondition(value, icon);
	}

	/**
	 * Adds a condition; it takes precedence over those added before.
	 */
	public void addCondition(IconCondition c) {
		conditions.add(c);
	}

	/**
	 * Removes a condition added before.
	 */
	public void removeCondition(IconCondition c) {
		conditions.remove(c);
	}

	/**
	 * Shows the icon of the value.
	 */
	public void updateValue(long timestamp, long value) {
		for (int i = conditions.size() - 1; i >= 0; i--) {
			IconCondition c = (IconCondition)conditions.get(i);
			if (c.isMet(value) && c.getIcon() != null) {
				label.setIcon(c.getIcon());
				label.setText(null);
				return;
			}
		}
		label.setIcon(null);
		label.setText(String.valueOf(value));
	}
}
