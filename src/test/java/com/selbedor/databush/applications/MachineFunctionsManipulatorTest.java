package com.selbedor.databush.applications;

import com.selbedor.databush.gui.ElementControlPane;
import com.selbedor.databush.gui.MarkerControlPane;
import com.selbedor.databush.gui.OpticLineChooser;
import com.selbedor.databush.gui.ReportWindow;

import com.selbedor.gui.components.LabelledWheelswitch;
import java.awt.Component;
import java.awt.Container;

import java.awt.Frame;
import java.util.Properties;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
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
	 * Chooses the item of the menu in the application's menu bar.
	 */
	private static void choose(DBSelApplication app, String menu, String item) {
		for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
			JMenu m = app.getJMenuBar().getMenu(i);
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
				if (m.getItem(j) != null && m.getItem(j).getText().equals(item))
					m.getItem(j).doClick();
		}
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

	/**
	 * On the transfer line an alpha edit in Start Parameters recalculates the optics; back on the
	 * storage ring the Twiss wheels are disabled.
	 */
	public void testStartParametersFollowLine() throws Exception {
		final DBSelApplication app = (DBSelApplication)OrbitDisplayTest.launch(MachineFunctionsManipulator.class);
		try {
			final OpticLineChooser c = app.getOpticLineComboBox();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					c.setSelectedIndex(2);
				}
			});
			choose(app, "Data", "Start Parameters...");
			Container editor = null;
			Frame[] f = Frame.getFrames();
			for (int i = f.length - 1; i >= 0; i--)
				if (f[i].isShowing() && "Start Parameters Editor".equals(f[i].getTitle()))
					editor = (Container)((JFrame)f[i]).getContentPane().getComponent(0);
			LabelledWheelswitch alphaX = (LabelledWheelswitch)editor.getComponent(3);
			int k = app.getDataBush().getBPMonitors().size() - 1;
			double beta = app.getDataBush().getBPMonitor(k).getBeta().x();
			alphaX.setValue(alphaX.getValue() + 0.5);
			assertTrue(Math.abs(beta - app.getDataBush().getBPMonitor(k).getBeta().x()) > 1e-6);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					c.setSelectedIndex(1);
				}
			});
			assertFalse(alphaX.isEnabled());
		} finally {
			OrbitDisplayTest.close(app);
		}
	}

	/**
	 * Closing the window closes the Beam Trace frame opened from the Options menu.
	 */
	public void testClosingWindowClosesBeamTrace() throws Exception {
		DBSelApplication app = (DBSelApplication)OrbitDisplayTest.launch(MachineFunctionsManipulator.class);
		try {
			choose(app, "Options", "Trace Beam...");
			Frame trace = null;
			Frame[] f = Frame.getFrames();
			for (int i = 0; i < f.length; i++)
				if (f[i].isShowing() && "Beam Trace".equals(f[i].getTitle()))
					trace = f[i];
			final java.awt.Window w = SwingUtilities.getWindowAncestor(app);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
				}
			});
			// the window-closed event is queued by the dispose and handled before this
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			assertFalse(trace.isDisplayable());
		} finally {
			OrbitDisplayTest.close(app);
		}
	}

	/**
	 * A match without a semicolon after it is read as well as the ones around it.
	 */
	public void testMatchWithoutSemicolonIsRead() {
		Properties p = new Properties();
		p.setProperty(OpticLineChooser.OPTIC_LINES, "{\"A\",\"a.lat\" \"M1\",\"M2\"} {\"B\",\"b.lat\" \"M3\",\"M4\"}");
		p.setProperty(OpticLineChooser.OPTIC_MATCHES, "\"A\":\"E1\"=\"B\":\"M3\" \"B\":\"E2\"=\"A\":\"M1\"; \"B\":\"E3\"=\"A\":\"M2\"");
		OpticLineChooser c = new OpticLineChooser();
		c.init(p);
		assertEquals("M3", c.getMatchFor("A", "E1").element);
		assertEquals("M1", c.getMatchFor("B", "E2").element);
		assertEquals("M2", c.getMatchFor("B", "E3").element);
	}
}
