/*
 * Feeds one target chart from a list of double and double sequence properties. Every change of the
 * list or the chart calls rebind, which drops all adapters and builds a new one per property,
 * connecting it to the consumer createConsumer returns for that index. Subclasses may override
 * createConsumer and clearConsumers to give each property its own consumer; here all properties
 * feed the chart itself. The single-property setters replace the whole list, while the indexed and
 * add/remove methods edit it.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.DoubleSeqProperty;
import velrano.datatypes.TypelessProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.velrano.adapters.DoublePropertyAdapter;
import com.selbedor.velrano.adapters.DoubleSeqPropertyAdapter;
import com.selbedor.velrano.adapters.TypelessPropertyAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Base of the chart displayers: shows a target chart fed with the values of one or more double
 * or double sequence properties, each through an adapter of its own.
 */
public class AbstractChartDisplayerSupport extends JPanel
	implements DoublePropertyDisplayer, DoubleSeqPropertyDisplayer, DoublePropertyMultipleDisplayer {

	/**
	 * Must be a DataConsumer whenever properties exist, because createConsumer casts it.
	 */
	private Object chart;
	/**
	 * Ordered; the position of a property is the index passed to createConsumer.
	 */
	private ArrayList properties = new ArrayList();
	/**
	 * Parallel to properties after each rebind: adapter i feeds consumer i from property i.
	 */
	private ArrayList adapters = new ArrayList();

	/**
	 * @param chart the target chart: a data consumer of doubles and double arrays, shown if it is
	 * a component
	 */
	public AbstractChartDisplayerSupport(Object chart) {
		super(new BorderLayout());
		setTargetChart(chart);
	}

	/**
	 * Shows and feeds another target chart.
	 */
	public void setTargetChart(Object chart) {
		// Removes the old chart only when it was added as a component, so a non-component chart is
		// never removed from the panel.
		if (this.chart instanceof Component)
			remove((Component)this.chart);
		this.chart = chart;
		if (chart instanceof Component)
			add((Component)chart, BorderLayout.CENTER);
		revalidate();
		repaint();
		// Rebinding moves every property to the new chart.
		rebind();
	}

	/**
	 * Returns the consumer the index-th property feeds: the target chart here.
	 */
	protected DataConsumer createConsumer(int index) {
		// Every index returns the same chart, so all properties feed one consumer.
		return (DataConsumer)chart;
	}

	/**
	 * Forgets the consumers created so far; does nothing here.
	 */
	protected void clearConsumers() {
	}

	/**
	 * Binds an adapter to each property, feeding the consumer of its index.
	 */
	private void rebind() {
		// Old adapters are detached from their consumers and properties first, so they stop
		// delivering values to a chart that may no longer be shown.
		for (int i = 0; i < adapters.size(); i++) {
			TypelessPropertyAdapter a = (TypelessPropertyAdapter)adapters.get(i);
			a.removeAllConsumers();
			a.setProperty(null);
		}
		adapters.clear();
		// With no chart the adapters stay empty, yet the properties are kept and are bound when a
		// chart is set.
		if (chart == null)
			return;
		// Lets a subclass discard consumers from an earlier binding before createConsumer is
		// called again from index 0.
		clearConsumers();
		for (int i = 0; i < properties.size(); i++) {
			TypelessProperty p = (TypelessProperty)properties.get(i);
			// The adapter type follows the runtime type of the property; anything that is not a
			// DoubleSeqProperty gets a DoublePropertyAdapter.
			TypelessPropertyAdapter a = p instanceof DoubleSeqProperty ? (TypelessPropertyAdapter)new DoubleSeqPropertyAdapter() : new DoublePropertyAdapter();
			try {
				a.addConsumer(createConsumer(i));
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			// The consumer is added before the property is set, so values the adapter passes on
			// after setProperty reach the chart.
			a.setProperty(p);
			adapters.add(a);
		}
	}

	private void setSingle(TypelessProperty p) {
		// Setting the property already shown alone does nothing, so no rebind happens.
		if (properties.size() == 1 && properties.get(0) == p)
			return;
		properties.clear();
		if (p != null)
			properties.add(p);
		rebind();
	}

	public void setDoubleProperty(DoubleProperty property) {
		setSingle(property);
	}

	/**
	 * Returns the first property if it is a double property, else null.
	 */
	public DoubleProperty getDoubleProperty() {
		// Only the first property is checked, so a list whose head is a sequence gives null here
		// even if doubles follow.
		return properties.size() > 0 && properties.get(0) instanceof DoubleProperty ? (DoubleProperty)properties.get(0) : null;
	}

	public void setDoubleSeqProperty(DoubleSeqProperty property) {
		setSingle(property);
	}

	/**
	 * Returns the first property if it is a double sequence property, else null.
	 */
	public DoubleSeqProperty getDoubleSeqProperty() {
		return properties.size() > 0 && properties.get(0) instanceof DoubleSeqProperty ? (DoubleSeqProperty)properties.get(0) : null;
	}

	/**
	 * Returns the name of the first property.
	 */
	public String getPropertyName() {
		return properties.size() > 0 ? ((TypelessProperty)properties.get(0)).getUniqueName() : null;
	}

	/**
	 * Looks the double or double sequence property of the name up and displays it alone.
	 */
	public void setPropertyName(String propertyName) {
		String old = getPropertyName();
		try {
			// A failing lookup only prints the trace and returns early, leaving the properties
			// unchanged and firing no change event.
			setSingle(DefaultDataTypeView.getDataTypeView().getProperty(propertyName));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The event is fired only after a successful lookup.
		firePropertyChange("propertyName", old, propertyName);
	}

	/**
	 * Sets the property at index: replaces it, or appends it when index is the count; null
	 * removes it.
	 */
	public void setDoubleProperties(int index, DoubleProperty property) {
		// A null property removes the entry at index; index equal to size appends; any other index
		// replaces, and an index beyond size throws from the list.
		if (property == null)
			properties.remove(index);
		else if (index == properties.size())
			properties.add(property);
		else
			properties.set(index, property);
		rebind();
	}

	public void setDoubleProperties(DoubleProperty[] property) {
		properties.clear();
		for (int i = 0; i < property.length; i++)
			properties.add(property[i]);
		rebind();
	}

	public DoubleProperty getDoubleProperties(int index) {
		return (DoubleProperty)properties.get(index);
	}

	public DoubleProperty[] getDoubleProperties() {
		ArrayList doubles = new ArrayList();
		for (int i = 0; i < properties.size(); i++)
			if (properties.get(i) instanceof DoubleProperty)
				doubles.add(properties.get(i));
		// Filters out sequence properties, so the array can be shorter than
		// getDoublePropertyCount.
		return (DoubleProperty[])doubles.toArray(new DoubleProperty[doubles.size()]);
	}

	public void removeDoubleProperty(DoubleProperty property) {
		properties.remove(property);
		rebind();
	}

	public void addDoubleProperty(DoubleProperty property) {
		properties.add(property);
		rebind();
	}

	public int getDoublePropertyCount() {
		return properties.size();
	}

	public void removeAllDoubleProperties() {
		properties.clear();
		rebind();
	}
}
