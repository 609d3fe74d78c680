package com.selbedor.databush.applications;

import com.selbedor.databush.gui.ElementControlPane;
import com.selbedor.databush.gui.MarkerControlPane;
import com.selbedor.databush.gui.OpticLineChooser;
import com.selbedor.databush.gui.ReportWindow;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * MachineFunctionsManipulator started from its main on the shipped optic lines.
 */
public class MachineFunctionsManipulatorTest extends TestCase {

	public MachineFunctionsManipulatorTest(String name) {
		super(name);
	}

	/**
	 * Choosing the transfer line builds the DataBush from its lattice; the window then holds the
	 * start marker's pane and one pane per quadrupole supply.
	 */
	public void testChosenLineBuildsDataBushAndPanes() throws Exception {
		final DBSelApplication app = (DBSelApplication)OrbitDisplayTest.launch(MachineFunctionsManipulator.class);
		try {
			assertEquals("SR", app.getDataBush().getDataBushInfo().getName());
			final OpticLineChooser c = app.getOpticLineComboBox();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					c.setSelectedIndex(2);
				}
			});
			assertEquals("Transfer Line", c.getSelectedItem().toString());
			assertEquals("TL", app.getDataBush().getDataBushInfo().getName());
			Container panes = OrbitDisplayTest.find(app, MarkerControlPane.class).getParent();
			Component[] p = panes.getComponents();
			assertEquals(3, p.length);
			assertTrue(p[1] instanceof ElementControlPane);
			assertTrue(p[2] instanceof ElementControlPane);
		} finally {
			OrbitDisplayTest.close(app);
		}
	}

	/**
	 * "Print to Screen" of the Machine Data window of the Data menu prints the data of the
	 * DataBush.
	 */
	public void testMachineDataWindowPrintsDataBush() throws Exception {
		DBSelApplication app = (DBSelApplication)OrbitDisplayTest.launch(MachineFunctionsManipulator.class);
		try {
			ReportWindow w = app.getMachineDataWindow();
			((AbstractButton)OrbitAnalysisToolsTest.named(w.getContentPane(), "RefreshButton")).doClick();
			assertTrue(w.getText(), w.getText().indexOf("DataBushInfo " + app.getDataBush().getDataBushInfo().getName()) >= 0);
		} finally {
			OrbitDisplayTest.close(app);
		}
	}
}
