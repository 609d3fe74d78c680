/*
 * Launches MachineFunctionsManipulator and checks that a current set on a power supply's pane
 * reaches the magnets and the optics. The test selects the storage ring line and records the
 * horizontal tune at the end marker. It then sets 7 A on the PQF_S.01 pane on the event thread and
 * reads back a quadrupole strength and the new tune. The application is closed in finally, so the
 * velrano.home property is restored even when an assert fails.
 */
package com.selbedor.databush.applications;

import com.selbedor.databush.Marker;
import com.selbedor.databush.Quadrupole;
import com.selbedor.databush.gui.ElementControlPane;
import com.selbedor.databush.gui.OpticLineChooser;

import java.awt.Component;

import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * MachineFunctionsManipulator: a current set on a supply's pane moves its magnets' field and
 * the machine functions, through the shipped calibrations.
 */
public class PowerSupplyCurrentTest extends TestCase {

	public PowerSupplyCurrentTest(String name) {
		super(name);
	}

	/**
	 * 7 A on the focusing quadrupoles' supply give k = 0.7 1/m^2 (0.1 per A at 1 GeV) and a
	 * higher horizontal tune of the storage ring.
	 */
	public void testCurrentChangesStrengthAndTune() throws Exception {
		DBSelApplication app = (DBSelApplication)OrbitDisplayTest.launch(MachineFunctionsManipulator.class);
		try {
			final OpticLineChooser c = app.getOpticLineComboBox();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// Index 1 must be the storage ring, which the next assert checks; selecting on
					// the event thread loads that line's element panes.
					c.setSelectedIndex(1);
				}
			});
			assertEquals("Storage Ring", c.getSelectedItem().toString());
			Marker end = (Marker)app.getDataBush().getElement("M_S.END");
			// Tune before the change, taken from the marker at the end of the line.
			double q = end.getQ().x();
			// All panes are taken to share one parent, so the siblings of the first pane found are
			// the full set.
			Component[] p = OrbitDisplayTest.find(app, ElementControlPane.class).getParent().getComponents();
			ElementControlPane qf = null;
			// Picks the pane whose supply is PQF_S.01; if none matches, qf stays null and the next
			// step throws.
			for (int i = 0; i < p.length; i++)
				if (p[i] instanceof ElementControlPane && ((ElementControlPane)p[i]).getPowerSupply().getName().equals("PQF_S.01"))
					qf = (ElementControlPane)p[i];
			final ElementControlPane pane = qf;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					pane.setValueToPS(7.0);
				}
			});
			// 7 A × 0.1 per A gives 0.7, matched within 1e-6 at QF_S.03.
			assertEquals(0.7, ((Quadrupole)app.getDataBush().getElement("QF_S.03")).getQuadrupoleStrength(), 1e-6);
			// The tune must rise by more than 0.01; the message shows both values.
			assertTrue(q + " -> " + end.getQ().x(), end.getQ().x() > q + 0.01);
		} finally {
			OrbitDisplayTest.close(app);
		}
	}
}
