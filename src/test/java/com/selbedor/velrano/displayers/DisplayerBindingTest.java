package com.selbedor.velrano.displayers;

import velrano.framework.ApplicationContext;
import velrano.framework.DefaultApplicationEngine;
import velrano.datatypes.views.DefaultDataTypeView;
import velrano.models.channel.DoubleChannel;

import com.selbedor.gui.components.NumberField;

import java.awt.Container;
import java.util.HashSet;

import junit.framework.TestCase;

/**
 * A DoubleNumberField bound to a simulated channel shows its live values, and a number the user
 * enters in it is set on the channel (Config/Stealth: CAR/speed oscillates 100 +- 50,
 * PSBEND_M.01/current is settable). A severity icon set again replaces the one before.
 */
public class DisplayerBindingTest extends TestCase {

	private String home;
	private DefaultApplicationEngine engine;
	private ApplicationContext ctx;

	protected void setUp() throws Exception {
		home = System.getProperty("velrano.home");
		System.setProperty("velrano.home", "Config/Stealth");
		engine = new DefaultApplicationEngine("Channel", "DisplayerBindingTest");
		ctx = engine.getContext();
	}

	protected void tearDown() throws Exception {
		engine.shutdown();
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
	}

	private static NumberField field(Container c) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponent(i) instanceof NumberField)
				return (NumberField)c.getComponent(i);
			if (c.getComponent(i) instanceof Container) {
				NumberField f = field((Container)c.getComponent(i));
				if (f != null)
					return f;
			}
		}
		return null;
	}

	public void testShowsLiveValues() throws Exception {
		DoubleChannel speed = new DoubleChannel(ctx.getDefaultFamily(), ctx.createRemoteInfo("CAR/speed"));
		NumberField f = field(new DoubleNumberField(speed));
		HashSet seen = new HashSet();
		for (int i = 0; i < 40 && seen.size() < 3; i++) {
			Thread.sleep(100);
			double v = f.getDoubleValue();
			if (v != 0) {
				assertTrue("shown " + v, v >= 50 && v <= 150);
				seen.add(new Double(v));
			}
		}
		assertTrue("values shown: " + seen, seen.size() >= 3);
	}

	public void testEnteredValueIsSet() throws Exception {
		DoubleChannel current = new DoubleChannel(ctx.getDefaultFamily(), ctx.createRemoteInfo("PSBEND_M.01/current"));
		NumberField f = field(new DoubleNumberField(current));
		for (int i = 0; i < 50 && !f.isEditable(); i++)
			Thread.sleep(100);
		assertTrue(f.isEditable());
		f.setText("3.25");
		f.postActionEvent();
		for (int i = 0; i < 50 && current.getValue() != 3.25; i++)
			Thread.sleep(100);
		assertEquals(3.25, current.getValue(), 0.0);
	}

	/**
	 * Editing the value of an object property's row in a property table leaves the table whole.
	 */
	public void testObjectValueEditDoesNotThrow() throws Exception {
		PropertyTableModel m = new PropertyTableModel();
		m.addProperty(DefaultDataTypeView.getDataTypeView().getObjectProperty("PSBEND_M.01/color"));
		m.setValueAt("red", 0, 1);
		assertEquals(1, m.getRowCount());
	}

	/**
	 * A severity icon set again replaces the one before: with no image for the new name the value
	 * is shown as text.
	 */
	public void testSeverityIconReplaced() {
		SeverityImage s = new SeverityImage();
		s.setMinorSeverityIcon("Resources/icons/components/Enum16.gif");
		s.setMinorSeverityIcon("Resources/icons/components/missing.gif");
		s.updateValue(0, 1);
		javax.swing.JLabel label = (javax.swing.JLabel)((java.awt.BorderLayout)s.getLayout()).getLayoutComponent(java.awt.BorderLayout.CENTER);
		assertNull(label.getIcon());
		assertEquals("1", label.getText());
	}
}
