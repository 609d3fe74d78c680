/*
 * Base panel for displayers, acting both as a consumer of a data source and as a source for the
 * values the user enters. Characteristics arrive as a map that is copied, turned into the title
 * text, then handed to subclasses through characteristicsChanged. Subclasses add their component
 * under the title, call getPopupManager to hook the popup, and call fireUserValue to pass input on
 * to consumers, each of which was checked on registration to offer a NonblockingNumberConsumer.
 */
package com.selbedor.gui;

import com.selbedor.gui.components.util.PopupManageable;
import com.selbedor.gui.components.util.PopupManager;
import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataSource;
import com.selbedor.gui.displayers.DataState;
import com.selbedor.gui.displayers.NonblockingNumberConsumer;
import com.selbedor.util.ObjectList;
import com.selbedor.util.PrintfFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Base of the displayer beans: a panel with a title that consumes the data of its data source
 * and shows its characteristics (display name, units, limits, format). It is also a data source
 * itself: the values the user enters go to its consumers (NonblockingNumberConsumer).
 */
public abstract class AbstractDisplayer extends JPanel implements DataConsumer, DataSource, PopupManageable {

	private DataSource dataSource;
	private PopupManager popupManager;
	/**
	 * Consumers of user input, separate from the data source this displayer consumes.
	 */
	private ObjectList userConsumers = new ObjectList(DataConsumer.class);
	/**
	 * Returned unchanged by getSupportedConsumerTypes, so each subclass lists the consumer
	 * interfaces it implements.
	 */
	private Class[] consumerTypes;
	/** Characteristics of the displayed data, by name. */
	protected Map characteristics = new HashMap();
	/** The title: display name and units. */
	protected JLabel title = new JLabel(" ", SwingConstants.CENTER);

	/**
	 * @param consumerTypes the consumer interfaces the subclass implements
	 */
	protected AbstractDisplayer(Class[] consumerTypes) {
		this.consumerTypes = consumerTypes;
		setLayout(new BorderLayout());
		add(title, BorderLayout.NORTH);
	}

	/**
	 * Shows c in the middle in its preferred height, as wide as the displayer if fill.
	 */
	protected void addCentered(JComponent c, boolean fill) {
		JPanel center = new JPanel(new GridBagLayout());
		center.add(c, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, fill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		add(center, BorderLayout.CENTER);
	}

	/**
	 * Returns the source of the displayed data.
	 */
	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * Consumes the data of another source.
	 * @throws PropertyVetoException if the source cannot feed this displayer
	 */
	public void setDataSource(DataSource ds) throws PropertyVetoException {
		// Registering with the new source comes first: if it vetoes, the old source stays attached
		// and the field is unchanged.
		if (ds == dataSource)
			return;
		if (ds != null)
			ds.addConsumer(this);
		DataSource old = dataSource;
		if (old != null)
			old.removeConsumer(this);
		dataSource = ds;
		firePropertyChange("dataSource", old, ds);
	}

	/**
	 * Returns the manager of the popup menu.
	 */
	public PopupManager getPopupManager() {
		// Created on first use, since subclass constructors call this before adding their mouse
		// hooks.
		if (popupManager == null)
			popupManager = new PopupManager(this, true);
		return popupManager;
	}

	public DataConsumer getDataConsumer(Class type) {
		// Returns this displayer only when it implements the requested interface, for example
		// DoubleConsumer for DoubleNumberDisplayer; otherwise null.
		return type.isInstance(this) ? this : null;
	}

	public DataConsumer getDefaultDataConsumer() {
		return this;
	}

	/**
	 * Shows a state other than normal in red, with its description as tool tip.
	 */
	public void updateDataState(DataState state) {
		// Only the state named NORMAL gives a black title and no tool tip; every other state turns
		// the title red.
		boolean normal = DataState.NORMAL.equals(state.getName());
		title.setForeground(normal ? Color.black : Color.red);
		setToolTipText(normal ? null : state.getName() + ": " + state.getDescription());
	}

	/**
	 * Takes the characteristics of new data, shows its title and calls characteristicsChanged.
	 */
	public void setCharacteristics(Map characteristics) {
		// A private copy, so later changes to the caller's map don't alter what this displayer
		// shows.
		this.characteristics = new HashMap(characteristics);
		Object name = characteristics.get("displayName");
		Object units = characteristics.get("units");
		// For displayName "Current" and units "A" the title becomes "Current [A] "; with no or
		// empty units the brackets are left out, and the trailing space keeps the text from ever
		// being empty.
		title.setText((name == null ? "" : name.toString()) + (units == null || "".equals(units) ? "" : " [" + units + "]") + " ");
		// Called after the copy and the title, so subclasses read the new characteristics.
		characteristicsChanged();
	}

	/**
	 * Adapts the display to the characteristics; does nothing here.
	 */
	protected void characteristicsChanged() {
	}

	/**
	 * Returns a double characteristic, or def if there is none.
	 */
	protected double getDouble(String name, double def) {
		Object o = characteristics.get(name);
		// A missing value or one that is not a Number yields def, so a string "5" is ignored.
		return o instanceof Number ? ((Number)o).doubleValue() : def;
	}

	/**
	 * Returns true if the data may be changed by the user (characteristic "editable").
	 */
	protected boolean isEditable() {
		// Only Boolean.TRUE counts; a missing entry or the string "true" leaves the data
		// read-only.
		return Boolean.TRUE.equals(characteristics.get("editable"));
	}

	/**
	 * Formats a number with the "format" characteristic (printf style), or plainly if none.
	 */
	protected String format(double value) {
		Object f = characteristics.get("format");
		// A missing, non-string or empty format falls back to String.valueOf, e.g. 2.5 shows as
		// "2.5".
		if (f instanceof String && ((String)f).length() > 0)
			return new PrintfFormat((String)f).sprintf(value);
		return String.valueOf(value);
	}

	/**
	 * Returns null: the displayer uses all characteristics it gets.
	 */
	public String[] getSupportedCharacteristics() {
		return null;
	}

	public Class[] getSupportedConsumerTypes() {
		return consumerTypes;
	}

	/**
	 * Sends a value the user entered to all consumers of this displayer.
	 */
	protected void fireUserValue(Number value) {
		DataConsumer[] c = getConsumers();
		// The cast relies on addConsumer having refused every consumer without a
		// NonblockingNumberConsumer view.
		for (int i = 0; i < c.length; i++)
			((NonblockingNumberConsumer)c[i].getDataConsumer(NonblockingNumberConsumer.class)).updateNonblocking(value);
	}

	/**
	 * Adds a consumer of the values the user enters.
	 * @throws PropertyVetoException if it does not take numbers (NonblockingNumberConsumer)
	 */
	public void addConsumer(DataConsumer consumer) throws PropertyVetoException {
		// Refusing here keeps fireUserValue's cast from failing later.
		if (consumer.getDataConsumer(NonblockingNumberConsumer.class) == null)
			throw new PropertyVetoException("Consumer " + consumer.getName() + " does not take numbers.",
				new PropertyChangeEvent(this, "consumers", null, consumer));
		userConsumers.add(consumer);
	}

	public void removeConsumer(DataConsumer consumer) {
		userConsumers.remove(consumer);
	}

	public DataConsumer[] getConsumers() {
		// Returns a fresh array, so callers may loop over it while consumers are added or removed.
		DataConsumer[] c = new DataConsumer[userConsumers.size()];
		userConsumers.toArray(c);
		return c;
	}

	public void removeAllConsumers() {
		userConsumers.clear();
	}

	public Class[] getAcceptableConsumerTypes() {
		return new Class[] { NonblockingNumberConsumer.class };
	}
}
