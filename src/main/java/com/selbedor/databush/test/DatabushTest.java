/*
 * Builds a small test lattice of one info record, two markers, three quadrupoles and two bends
 * with their power supplies, loads it into a DataBush before each test, and clears it afterwards.
 * The tests compare stored elements with freshly built copies, check the matrix and marker optics
 * from updateLinearOptics against fixed numbers, and check connecting and disconnecting the
 * calibrated magnets. Expected data is rebuilt from the same add methods that setUp uses, so
 * changing a lattice value also means changing the expected numbers in testTwiss.
 */
package com.selbedor.databush.test;

import com.selbedor.databush.CalMagnetIterator;
import com.selbedor.databush.CalibratedMagnet;
import com.selbedor.databush.Cavity;
import com.selbedor.databush.DBMath;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushElement;
import com.selbedor.databush.DataBushInfo;
import com.selbedor.databush.ElementIterator;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.Marker;
import com.selbedor.databush.Particle;
import com.selbedor.databush.PowerSupply;
import com.selbedor.databush.Quadrupole;
import com.selbedor.databush.RBending;
import com.selbedor.databush.accessories.Utilities;
import com.selbedor.databush.math.DoubleMatrix;
import com.selbedor.lifecycle.LifecyclePhase;

import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * DataBush unit tests.
 * 
 */

public class DatabushTest extends TestCase {
    /**
     * JUnit creates a new test instance per test method, so each test gets its own DataBush; setUp
     * initializes it and tearDown clears it.
     */
    DataBush db = new DataBush();
	
    public DatabushTest(String name) {
        super(name);
    }

    public static TestSuite suite() {
        return new TestSuite(DatabushTest.class);
    }

    /**
     * setUp and testConsistancy both call this same sequence, so both see identical element lists.
     */
    public void addAll(ElementList l) {
        addDBInfo(l);
        addMarkers(l);
        addQuadrupoles(l);
        addBends(l);
    }

    public void addDBInfo(ElementList l) {
        // Some of these arguments reappear in testTwiss at M-start: 9.8176 and 1.2376 as the
        // horizontal and vertical beta, and 3.4187 as the dispersion, each within 1e-4.
        l.add(new DataBushInfo("Test", true,1.0, false, true, 9.8176, 1.2376, 0.0, 0.0, 0.0, 0.0, 3.4187, 0.0));
    }

    public void addMarkers(ElementList l) {
        l.add(new Marker("M-start", true,0.0, 0.0, ""));
        // testTwiss checks that M-start reports position 0.0; M-end, given 6.0 here, shows the
        // optics after the other elements.
        l.add(new Marker("M-end", true,6.0, 0.0, ""));
    }

    public void addQuadrupoles(ElementList l) {
        // All three quadrupoles name PSQ, which is added after them in the same list; testTwiss
        // later compares each one's strength with the stored copy after the optics update.
        l.add(new Quadrupole("QF_1", false,0.1, 0.0, "", 0.2,"PSQ", "Q", -1.2));
        l.add(new Quadrupole("QD_1", false,3.0, 0.0, "", 0.4,"PSQ", "Q", 1.2));
        l.add(new Quadrupole("QF_2", false,5.9, 0.0, "", 0.2,"PSQ", "Q", -1.2));
        l.add(new PowerSupply("PSQ", true, 0.0));
    }

    public void addBends(ElementList l) {
        // Both bends use PSB and the same arguments apart from their name and the 1.5 or 4.5
        // value.
        l.add(new RBending("B_1", false,1.5, 0.0, "", 1.5, "PSB","B", 0.0, 3.8197, 0.0, 1.0));
        l.add(new RBending("B_2", false, 4.5, 0.0, "", 1.5, "PSB","B", 0.0, 3.8197, 0.0, 1.0));
        l.add(new PowerSupply("PSB", true, 0.0));
    }

    public void addCavities(ElementList l) {
        l.add(new Cavity("C_1", true, 0.5, 0.0, "", 0.1, 0.001));
    }

    protected void setUp() throws Exception {
        super.setUp();

        try {
            // This is a static field, so the value stays for the rest of the JVM run and is
            // already in place when the list is passed to init.
            DBMath.K_CONVENTION = 1;
            ElementList list = new ElementList();
            addAll(list);
            db.init(list);
            assertTrue(db.isInitialized());
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any exception during setup ends the test with its message instead of propagating.
            fail("SetUp failed: " + e.getMessage());
        }
    }

    protected void tearDown() throws Exception {
        super.tearDown();

        try {
            // The database must still be live here, so no test may destroy it.
            assertTrue(!db.isDestroyed());

            db.clear();

            assertEquals(0, db.getOptics().size());
        }
        catch (Exception e) {
            e.printStackTrace();
            fail("TearDown failed: " + e.getMessage());
        }
    }

    /**
     * Check if elements from lattice have been
     * correctly transfered to Databush.
     */
    public void testConsistancy() {
        ElementList list = new ElementList();
        addAll(list);
        // Each expected element is looked up by name and must equal the stored one; the name is
        // the assertion message, so a failure identifies the element.
        ElementIterator it = list.elementIterator();
        while (it.hasNext()) {
            DataBushElement el = (DataBushElement)it.next();
            DataBushElement e1 = db.getElement(el.getName());
            assertNotNull(e1);
            assertTrue(el.getName(), el.equals(e1));
        }
        // Without explicit settings, the database reports access and update mode 0, the
        // INITIALIZED phase and electrons as the particle.
        assertEquals(0, db.getAccessMode());
        assertEquals(0, db.getUpdateMode());
        assertEquals(LifecyclePhase.INITIALIZED, db.getLifecyclePhase());
        assertEquals(Particle.ELECTRON, db.getParticle());
    }
	
    /**
     * Check <b>updateLinearOptics</b> and several
     * auxiliary methods against expected values.
     * 
     */
    public void testTwiss() {
        try {
            // Optics are computed once here; every later read of the matrix, the strengths and the
            // marker values depends on this call.
            db.getDataBushInfo().updateLinearOptics();
			
            ElementList l = new ElementList();
            addQuadrupoles(l);
            ElementIterator it = l.elementIterator();
            while (it.hasNext()) {
                DataBushElement de = (DataBushElement)it.next();
                // The list from addQuadrupoles also holds PowerSupply PSQ, which would fail the
                // Quadrupole cast, so it is skipped.
                if (de instanceof PowerSupply)
                    continue;
                Quadrupole e = (Quadrupole)de;
                // The optics update must leave every quadrupole strength unchanged to within 1e-7.
                assertEquals(e.getQuadrupoleStrength(),
                    ((Quadrupole)db.getElement(e.getName())).getQuadrupoleStrength(),
                    1e-7);
            }
			
            // The printed output is for inspection only; no assertion depends on it.
            System.out.println(Utilities.printMagnets(db.getMagnets()));
            System.out.println(Utilities.printMatrices(db.getTransfers()));
            System.out.println(Utilities.printMatrix(db.getDataBushInfo().getMatrix()));
            System.out.println(Utilities.printBeamData(db.getOptics()));
			
            // The expected 5x5 matrix has a horizontal block in rows 0–1 with a column-4 term, a
            // vertical block in rows 2–3, no coupling, and 1 at (4,4). The numbers fit the
            // periodic Twiss form: (0.0808+0.0808)/2 = cos(2π·0.23713), and 9.7855/sin(2π·0.23713)
            // ≈ 9.818, which matches the horizontal Q and beta checked at M-end.
            DoubleMatrix mx = db.getDataBushInfo().getMatrix();
            assertEquals(0.0808, mx.get(0, 0), 1e-5);
            assertEquals(9.7855, mx.get(0, 1), 1e-5);
            assertEquals(0.0000, mx.get(0, 2), 1e-5);
            assertEquals(0.0000, mx.get(0, 3), 1e-5);
            assertEquals(3.1424, mx.get(0, 4), 1e-4);
            assertEquals(-0.1015, mx.get(1, 0), 1e-4);
            assertEquals(0.0808, mx.get(1, 1), 1e-4);
            assertEquals(0.0000, mx.get(1, 2), 1e-4);
            assertEquals(0.0000, mx.get(1, 3), 1e-4);
            assertEquals(0.3471, mx.get(1, 4), 1e-4);
            assertEquals(0.0000, mx.get(2, 0), 1e-4);
            assertEquals(0.0000, mx.get(2, 1), 1e-4);
            // Vertically, (-0.4114-0.4114)/2 ≈ cos(2π·0.31749), and 1.1280 divided by that angle's
            // sine gives about 1.2377, the vertical beta at both markers.
            assertEquals(-0.4114, mx.get(2, 2), 1e-4);
            assertEquals(1.1280, mx.get(2, 3), 1e-4);
            assertEquals(0.0000, mx.get(2, 4), 1e-4);
            assertEquals(0.0000, mx.get(3, 0), 1e-4);
            assertEquals(0.0000, mx.get(3, 1), 1e-4);
            assertEquals(-0.7365, mx.get(3, 2), 1e-4);
            assertEquals(-0.4114, mx.get(3, 3), 1e-4);
            assertEquals(0.0000, mx.get(3, 4), 1e-4);
            assertEquals(0.0000, mx.get(4, 0), 1e-4);
            assertEquals(0.0000, mx.get(4, 1), 1e-4);
            assertEquals(0.0000, mx.get(4, 2), 1e-4);
            assertEquals(0.0000, mx.get(4, 3), 1e-4);
            assertEquals(1.0000, mx.get(4, 4), 1e-4);
			
            // At the start, the marker carries the addDBInfo values with zero alpha and zero Q.
            Marker m = (Marker)db.getElement("M-start");
            assertEquals(0.0, m.getPosition(), 1e-7);
            assertEquals(9.81758, m.getBeta().x(), 1e-4);
            assertEquals(1.23758, m.getBeta().z(), 1e-4);
            assertEquals(0.0, m.getAlpha().x(), 1e-7);
            assertEquals(0.0, m.getAlpha().z(), 1e-7);
            assertEquals(0.0, m.getQ().x(), 1e-7);
            assertEquals(0.0, m.getQ().z(), 1e-7);
            assertEquals(3.41866, m.getDispersion().d(), 1e-4);
            assertEquals(0.0, m.getDispersion().dp(), 1e-7);
			
            // At the end, beta, alpha and dispersion are back at their start values, while Q has
            // grown to the values tied to the matrix above.
            m = (Marker)db.getElement("M-end");
            assertEquals(9.81758, m.getBeta().x(), 1e-4);
            assertEquals(1.23758, m.getBeta().z(), 1e-4);
            assertEquals(0.0, m.getAlpha().x(), 1e-5);
            assertEquals(0.0, m.getAlpha().z(), 1e-4);
            assertEquals(0.23713, m.getQ().x(), 1e-4);
            assertEquals(0.31749, m.getQ().z(), 1e-5);
            assertEquals(3.41866, m.getDispersion().d(), 1e-4);
            assertEquals(0.0, m.getDispersion().dp(), 1e-6);  
        }
        catch (Exception e) {
            e.printStackTrace();
            fail(e.getMessage());
        }
    }
	
    public void testConnect() {
        try {
            // Update mode 0 is set explicitly before connecting, and the test requires a return of
            // 0 from both connect and disconnect.
            db.setUpdateMode(0);

            assertEquals(0, db.getUpdateMode());
			
            int i = db.connect();
			
            assertEquals(0, i);

            // After connecting, every calibrated magnet must be non-virtual, connected and bound
            // to a field server; toString labels the magnet whose check fails.
            CalMagnetIterator it = db.getCalMagnets().elementIterator();
            while (it.hasNext()) {
                CalibratedMagnet el = (CalibratedMagnet)it.next();
                assertTrue(el.toString(), !el.isVirtual());
                assertTrue(el.toString(), el.isConnected());
                assertTrue(el.toString(), el.getFieldServer() != null);
            }
			
            i = db.disconnect();
			
            assertEquals(0, i);
        }
        catch (Exception e) {
            e.printStackTrace();
            fail(e.toString());
        }
    }	
}
