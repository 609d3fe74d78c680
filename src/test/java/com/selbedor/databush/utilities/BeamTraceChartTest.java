/*
 * Checks that a beam trace started from a new position shows in the orbit chart's "H sim" series.
 * The DataBush is built on OrbitBeansTest's ring and handed to an OrbitChartPanel through a new
 * BeamAnalyzerBean. The test enables the trace and the approximated orbit, sets a start position
 * and retraces, then compares the series point by point with the analyzer's trace.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.DBMath;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.gui.BeamDataModel;
import com.selbedor.databush.gui.OrbitChartPanel;

import java.util.Arrays;

import junit.framework.TestCase;

/**
 * The beam trace in the orbit chart, set up as MachineFunctionsManipulator's trace window does
 * it, on the ring of OrbitBeansTest.
 */
public class BeamTraceChartTest extends TestCase {

	public BeamTraceChartTest(String name) {
		super(name);
	}

	/**
	 * A new start position traced again shows in the chart's "H sim" series.
	 */
	public void testChartFollowsNewTrace() throws Exception {
		// Set before building the DataBush, as the other tests on this ring do.
		DBMath.K_CONVENTION = 1;
		DataBush db = new DataBush();
		db.init(OrbitBeansTest.ring(5));
		OrbitChartPanel chart = new OrbitChartPanel();
		chart.init(new BeamAnalyzerBean(db));
		BeamAnalyzerBean b = chart.getBeamAnalyzerBean();
		b.setBeamTraceEnabled(true);
		// Without this flag the model does not provide the simulated series compared below.
		chart.getChartDataModel().setShowApproximatedOrbit(true);
		// The first entry, 1.5, must show up as the first traced position.
		b.setStartX(new double[] {1.5, 0});
		b.updateBeamTrace();
		BeamDataModel m = chart.getChartDataModel();
		double[] y = m.getYSeries(Arrays.asList(m.getSeriesLabels()).indexOf("H sim"));
		// Row 1 of the trace holds the positions; row 0 holds where along the ring they lie.
		double[] trace = b.getBeamTrace(Orientation.HORIZONTAL)[1];
		assertEquals(1.5, trace[0], 1e-9);
		assertEquals(trace.length, y.length);
		// The chart must copy the trace exactly, with zero tolerance.
		for (int i = 0; i < y.length; i++)
			assertEquals(trace[i], y[i], 0);
	}
}
