/*
 * Exercises the DataBush on a small ring built in code: the optics after a device change, the
 * refusal to apply in access mode 1, init failing on a dangling reference, and a few GUI parts
 * bound to it. Each test builds its ring through ring and initializes the db field, which JUnit
 * creates afresh for every test method.
 */
package com.selbedor.databush;

import com.selbedor.databush.gui.DBCElementList;
import com.selbedor.databush.gui.ElementControlPane;
import com.selbedor.databush.gui.MachineFunctionsChart;
import javax.swing.JMenu;
import junit.framework.TestCase;

/**
 * Rules of the DataBush core that the first commit's tests do not reach.
 */
public class DataBushCoreTest extends TestCase {
	private DataBush db = new DataBush();

	public DataBushCoreTest(String name) {
		super(name);
	}

	/**
	 * The ring of the first commit's DatabushTest, with a marker placed relative to M-start.
	 */
	private ElementList ring(String relFrom) {
		ElementList l = new ElementList();
		l.add(new DataBushInfo("Test", true, 1.0, false, true, 9.8176, 1.2376, 0, 0, 0, 0, 3.4187, 0));
		l.add(new Marker("M-start", true, 0.0, 0.0, ""));
		// M-mid sits 2.0 from the element named by relFrom; with M-start at 0 it lands at 2.0,
		// while an unknown name makes init fail.
		l.add(new Marker("M-mid", true, 0.0, 2.0, relFrom));
		l.add(new Marker("M-end", true, 6.0, 0.0, ""));
		l.add(new Quadrupole("QF_1", false, 0.1, 0.0, "", 0.2, "PSQ", "Q", -1.2));
		l.add(new Quadrupole("QD_1", false, 3.0, 0.0, "", 0.4, "PSQ", "Q", 1.2));
		l.add(new Quadrupole("QF_2", false, 5.9, 0.0, "", 0.2, "PSQ", "Q", -1.2));
		l.add(new PowerSupply("PSQ", true, 0.0));
		l.add(new RBending("B_1", false, 1.5, 0.0, "", 1.5, "PSB", "B", 0.0, 3.8197, 0.0, 1.0));
		l.add(new RBending("B_2", false, 4.5, 0.0, "", 1.5, "PSB", "B", 0.0, 3.8197, 0.0, 1.0));
		l.add(new PowerSupply("PSB", true, 0.0));
		return l;
	}

	protected void setUp() throws Exception {
		// Set before every test because the field is static and shared with other tests.
		DBMath.K_CONVENTION = 1;
	}

	/**
	 * A strength read from the quadrupole's device by update changes the optics.
	 */
	public void testQuadrupoleChangeShowsInOptics() throws Exception {
		db.init(ring("M-start"));
		Marker end = (Marker) db.getElement("M-end");
		assertEquals(0.23713, end.getQ().x(), 1e-4);
		db.connect();
		db.apply();
		Quadrupole qd = (Quadrupole) db.getElement("QD_1");
		// The new strength goes only to the device; update must read it back into the element
		// before the optics can change.
		qd.getFieldServer().setValue(1.1);
		db.update();
		assertEquals(1.1, qd.getQuadrupoleStrength(), 1e-12);
		double qx = end.getQ().x();
		assertTrue("tune unchanged: " + qx, Math.abs(qx - 0.23713) > 1e-3);
		double m00 = db.getDataBushInfo().getMatrix().get(0, 0), m11 = db.getDataBushInfo().getMatrix().get(1, 1);
		// For a periodic lattice, half the trace of the one-turn matrix equals cos(2 pi Q), which
		// ties the reported tune to the matrix.
		assertEquals((m00 + m11) / 2, Math.cos(2 * Math.PI * qx), 1e-9);
		// The end marker's beta is expected to equal the ring's periodic beta.
		assertEquals(db.getDataBushInfo().getBeta().x(), end.getBeta().x(), 1e-9);
	}

	/**
	 * In access mode 1 the DataBush refuses to write to its devices.
	 */
	public void testApplyRefusedInAccessMode1() throws Exception {
		db.init(ring("M-start"));
		db.setAccessMode(1);
		try {
			db.apply();
			fail("apply accepted in access mode 1");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("access mode") >= 0);
		}
	}

	/**
	 * An element whose relFrom names no element makes init fail and leaves the DataBush empty.
	 */
	public void testBrokenLatticeFailsInit() throws Exception {
		ElementList l = ring("NO_SUCH_ELEMENT");
		try {
			db.init(l);
			fail("init accepted a relFrom naming no element");
		} catch (DataBushInitializationException e) {
			// The exception's source must be the very M-mid instance from the list passed in.
			assertSame(l.get("M-mid"), e.getSource());
		}
		// A failed init leaves no optics and does not block a later init on the same DataBush.
		assertFalse(db.isInitialized());
		assertEquals(0, db.getOptics().size());
		db.init(ring("M-start"));
		assertEquals(2.0, ((Marker) db.getElement("M-mid")).getPosition(), 1e-12);
	}

	/**
	 * A value entered for a magnet of a supply's pane reaches the magnet even when it equals the
	 * value last entered for another magnet of that supply.
	 */
	public void testPaneWritesValueOfOtherMagnet() throws Exception {
		db.init(ring("M-start"));
		db.connect();
		db.apply();
		ElementControlPane p = new ElementControlPane((PowerSupply) db.getElement("PSQ"));
		Quadrupole qf1 = (Quadrupole) db.getElement("QF_1"), qf2 = (Quadrupole) db.getElement("QF_2");
		p.selectMagnet(qf1);
		// The same -1.1 goes to two magnets of PSQ in turn; the second write must not be dropped
		// for equalling the value last entered.
		p.setValueToMagnet(-1.1);
		p.selectMagnet(qf2);
		p.setValueToMagnet(-1.1);
		assertEquals(-1.1, qf2.getQuadrupoleStrength(), 1e-12);
	}

	/**
	 * A machine functions chart bound to an initialized DataBush shows the user section at once.
	 */
	public void testChartOfInitializedDataBushShowsUserSection() throws Exception {
		db.init(ring("M-start"));
		MachineFunctionsChart c = new MachineFunctionsChart();
		c.init(db);
		// The chart's first menu holds the sections; User Section is its third item, and clicking
		// it selects it.
		JMenu section = (JMenu) c.getChartMenu().getMenuComponent(0);
		assertEquals("User Section", section.getItem(2).getText());
		section.getItem(2).doClick();
		assertTrue(section.getItem(2).isSelected());
	}

	/**
	 * Emptying the browser's element list drops the selection of an element it showed.
	 */
	public void testEmptiedElementListHasNoSelection() throws Exception {
		db.init(ring("M-start"));
		DBCElementList l = new DBCElementList();
		l.reset(db.getOptics());
		l.setSelectedIndex(db.getOptics().size() - 1);
		// reset with no list empties the list, and the selection must then fall back to -1.
		l.reset();
		assertEquals(-1, l.getSelectedIndex());
	}
}
