/*
 * Shows one property with one of the displayers its type supports. setProperty builds a new popup
 * menu with one action per supported displayer and shows the one last chosen for that property's
 * name. show unbinds and replaces the current displayer and records the choice. getState and
 * setState save and restore these choices as two parallel string sequences.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.DoubleSeqProperty;
import velrano.datatypes.LongProperty;
import velrano.datatypes.ObjectProperty;
import velrano.datatypes.PatternProperty;
import velrano.datatypes.StringProperty;
import velrano.datatypes.TypelessProperty;

import com.selbedor.application.state.State;
import com.selbedor.application.state.StateFactory;
import com.selbedor.application.state.StateOriginator;
import com.selbedor.gui.components.util.PopupManageable;
import com.selbedor.gui.components.util.PopupManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel displaying one property with a displayer of its type; its popup actions switch between
 * the displayers the type has (e.g. number field, gauge, slider, trend for a double property).
 * The displayer chosen for each property is kept (and saved in the state) until the states are
 * cleared.
 */
public class PropertyPanelDisplayer extends JPanel implements PopupManageable, StateOriginator {

	/**
	 * Order matters: the position in this array is the kind number show maps to a displayer class
	 * and the number kept in states.
	 */
	private static final String[] DOUBLE = { "Number field", "Gauge", "Slider", "Wheelswitch", "Dial knob", "Pipe", "Trend", "Histogram" };
	private static final String[] DOUBLE_SEQ = { "Trend", "Histogram" };

	/**
	 * Only null after clear, or before the first setProperty.
	 */
	private TypelessProperty property;
	private JComponent displayer;
	private PopupManager popupManager;
	/** The chosen displayer (Integer) by property name. */
	private HashMap states = new HashMap();

	/**
	 * Creates an empty panel.
	 */
	public PropertyPanelDisplayer() {
		super(new BorderLayout());
		// Replaced by each setProperty, so getPopupManager returns the one whose actions match the
		// current property.
		popupManager = new PopupManager(this, true);
	}

	/**
	 * Returns the popup actions switching the displayer.
	 */
	public PopupManager getPopupManager() {
		return popupManager;
	}

	private static String[] kinds(TypelessProperty p) {
		if (p instanceof DoubleProperty)
			return DOUBLE;
		if (p instanceof DoubleSeqProperty)
			return DOUBLE_SEQ;
		if (p instanceof LongProperty)
			return new String[] { "Number field" };
		if (p instanceof StringProperty)
			return new String[] { "Label" };
		if (p instanceof ObjectProperty)
			return new String[] { "Text" };
		if (p instanceof PatternProperty)
			return new String[] { "LEDs" };
		// Types are tested in a fixed order; a property of none of them ends here, and a null p
		// throws NullPointerException from getUniqueName.
		throw new IllegalArgumentException("No displayer for the property " + p.getUniqueName() + ".");
	}

	/**
	 * Displays p with the displayer last chosen for it (the first of its type otherwise).
	 * @throws IllegalArgumentException if there is no displayer for the type of p
	 */
	public void setProperty(TypelessProperty p) {
		// Computed before clear, so an unsupported property throws while the current display is
		// still intact.
		String[] kinds = kinds(p);
		clear();
		property = p;
		popupManager = new PopupManager(this, false);
		for (int i = 0; i < kinds.length; i++) {
			// Copied into a final local so each action captures its own index.
			final int kind = i;
			popupManager.addAction(new AbstractAction(kinds[i]) {
				public void actionPerformed(ActionEvent e) {
					show(kind);
				}
			});
		}
		Integer kind = (Integer)states.get(p.getUniqueName());
		// A stored kind outside the current type's range falls back to 0: a stored 5 shows Pipe
		// for a double property but Trend for a double sequence, which has only two kinds.
		show(kind == null || kind.intValue() >= kinds.length ? 0 : kind.intValue());
	}

	private void show(int kind) {
		release();
		TypelessProperty p = property;
		if (p instanceof DoubleProperty) {
			// Kind 0 and any index not listed give the number field, as in DOUBLE; the cast on
			// Histogram gives the conditional a common type.
			DoublePropertyDisplayer d = kind == 1 ? new Gauger() : kind == 2 ? new Slider() : kind == 3 ? new Wheelswitch()
				: kind == 4 ? new DialKnob() : kind == 5 ? new Piper() : kind == 6 ? new Trend() : kind == 7 ? (DoublePropertyDisplayer)new Histogram()
				: new DoubleNumberField();
			d.setDoubleProperty((DoubleProperty)p);
			displayer = (JComponent)d;
		} else if (p instanceof DoubleSeqProperty) {
			// Kind 1 is Histogram and all others Trend, matching DOUBLE_SEQ.
			AbstractChartDisplayerSupport d = kind == 1 ? (AbstractChartDisplayerSupport)new Histogram() : new Trend();
			d.setDoubleSeqProperty((DoubleSeqProperty)p);
			displayer = d;
		} else if (p instanceof LongProperty) {
			LongNumberField d = new LongNumberField();
			d.setLongProperty((LongProperty)p);
			displayer = d;
		} else if (p instanceof StringProperty) {
			Label d = new Label();
			d.setStringProperty((StringProperty)p);
			displayer = d;
		} else if (p instanceof ObjectProperty) {
			Enumer d = new Enumer();
			d.setObjectProperty((ObjectProperty)p);
			displayer = d;
		} else {
			Ledder d = new Ledder();
			d.setPatternProperty((PatternProperty)p);
			displayer = d;
		}
		// The hook is added to the displayer itself, so the switch menu opens from it.
		displayer.addMouseListener(popupManager.getMouseHook());
		add(displayer, BorderLayout.CENTER);
		// Recording each shown kind makes it the default the next time this property is set.
		states.put(p.getUniqueName(), new Integer(kind));
		revalidate();
		repaint();
	}

	/**
	 * Unbinds and removes the displayer.
	 */
	private void release() {
		if (displayer == null)
			return;
		// Chart displayers implement both the double and the sequence interfaces, so the property
		// type decides which setter unbinds.
		if (displayer instanceof DoublePropertyDisplayer && property instanceof DoubleProperty)
			((DoublePropertyDisplayer)displayer).setDoubleProperty(null);
		else if (displayer instanceof DoubleSeqPropertyDisplayer)
			((DoubleSeqPropertyDisplayer)displayer).setDoubleSeqProperty(null);
		else if (displayer instanceof LongPropertyDisplayer)
			((LongPropertyDisplayer)displayer).setLongProperty(null);
		else if (displayer instanceof StringPropertyDisplayer)
			((StringPropertyDisplayer)displayer).setStringProperty(null);
		else if (displayer instanceof ObjectPropertyDisplayer)
			((ObjectPropertyDisplayer)displayer).setObjectProperty(null);
		else if (displayer instanceof PatternPropertyDisplayer)
			((PatternPropertyDisplayer)displayer).setPatternProperty(null);
		remove(displayer);
		displayer = null;
	}

	/**
	 * Removes the property and its displayer.
	 */
	public void clear() {
		release();
		property = null;
		revalidate();
		repaint();
	}

	/**
	 * Forgets the displayers chosen for the properties.
	 */
	public void clearAllStates() {
		states.clear();
	}

	/**
	 * Returns the chosen displayers by property name.
	 */
	public State getState() {
		State st = StateFactory.createState();
		String[] names = new String[states.size()];
		String[] kinds = new String[names.length];
		int i = 0;
		// The names and kinds arrays are filled in one pass over the key set, so index i of each
		// refers to the same property.
		for (Iterator it = states.keySet().iterator(); it.hasNext(); i++) {
			names[i] = (String)it.next();
			kinds[i] = states.get(names[i]).toString();
		}
		st.putStringSeq("properties", names);
		st.putStringSeq("displayers", kinds);
		return st;
	}

	/**
	 * Takes the chosen displayers and shows the current property with its own.
	 */
	public void setState(State state) {
		String[] names = state.getStringSeq("properties");
		String[] kinds = state.getStringSeq("displayers");
		// Pairs are read up to the shorter sequence; a missing sequence restores nothing, and a
		// kind that is not a number throws NumberFormatException.
		for (int i = 0; names != null && kinds != null && i < names.length && i < kinds.length; i++)
			states.put(names[i], Integer.valueOf(kinds[i]));
		// Shows the current property again, so a restored choice for it takes effect at once.
		if (property != null)
			setProperty(property);
	}
}
