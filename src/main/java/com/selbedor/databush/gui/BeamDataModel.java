/*
 * Supplies chart series for the horizontal and vertical orbits of the analyzer's BPMs: simulated
 * trace, reference, saved, averaged and last positions, each shown only when its flag is set.
 * rebuild() lays the visible kinds out as horizontal series 0..series-1, followed by the vertical
 * series in the same order. getChartStyle() returns styles in that same order, so every flag
 * setter calls rebuild() before pushing new styles to the data view. Analyzer property events
 * either rebuild, reload at once, or, for BEAM_POSITION, wake a daemon thread that calls
 * fireBeamChanged() at most about once per second. fireBeamChanged() compares the live last and
 * averaged values with rounded copies and fires an update only when one moved by more than the
 * precision step.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.databush.utilities.BeamTraceProvider;
import com.selbedor.databush.utilities.Orientation;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.data.BaseDataSource;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * Model of chart showing BPM signals with various orbits.
 *
 * <p><b>Use</b> <br>
 * Add this chart model to chart like usual in Bean Builder and setup.
 *
 */

public class BeamDataModel extends BaseDataSource {

    // Bean analyzer.
    private BeamAnalyzerBean beamAnalyzer;
    // enable showing saved average.
    private boolean showSavedOrbit = false;
    // enable showing last averaged orbit.
    private boolean showAveragedOrbit = false;
    // show last orbit.
    private boolean showLastOrbit = true;

    /**
     * Rounded copies of the averaged horizontal [0] and vertical [1] orbits, one entry per BPM,
     * used by fireBeamChanged() to detect changes; recreated by rebuild() whenever the averaged
     * orbit is shown.
     */
    private double[][] averagedOrbitBuffer = new double[2][];
    /**
     * Number of decimal places kept; setDataPrecision() keeps precFactor at 10^dataPrecision and
     * prec at 10^-dataPrecision, so the defaults 2, 100 and 0.01 must stay consistent.
     */
    private int dataPrecision = 2;
    private double precFactor = 100;
    private double prec = 0.01;
    /**
     * Number of BPM monitors, taken in rebuild(); the change loops and buffers cover exactly this
     * many entries.
     */
    private int size = 0;
    /**
     * Rounded copies of the last horizontal [0] and vertical [1] positions, compared against the
     * live values in fireBeamChanged().
     */
    private double[][] orbitBuffer = new double[2][];


    /**
     * Daemon thread that turns bursts of BEAM_POSITION events into at most one fireBeamChanged()
     * call per one-second sleep; being a daemon, it does not keep the JVM running.
     */
    class DispachThread extends Thread {
        public DispachThread(){
            super("BeamChartModel Dipach Thread");
            setDaemon(true);
        }

        private boolean notified = false;

        public void run(){
            while(true) {
                // A dispach() that arrives during the previous sleep leaves notified true, so the
                // wait is skipped and the pending change is handled at once instead of being lost.
                if(!notified){
                    synchronized(this){
                        try{
                            wait();
                        } catch(InterruptedException e){
                        	e.printStackTrace();
                        }
                    }
                }
                // Cleared before firing, so a dispach() that comes while fireBeamChanged() runs
                // causes one more pass.
                notified = false;

                fireBeamChanged();

                // The one-second pause is the throttle: all position events arriving during it
                // collapse into the next single pass.
                try {
                    // sleep
                    Thread.currentThread().sleep(1000);
                } catch (InterruptedException ie) {
                }
            }
        }

        /**
         * Called from the BEAM_POSITION listener; sets the flag before notifying, so the worker
         * also sees events that come while it is not waiting.
         */
        public void dispach(){
            notified = true;
            synchronized(this){
                notify();
            }
        }
    }

    private DispachThread disp;

    private int singleEvents = 0;

    // enable simulated orbit created from two BPMs.
    private boolean showApproximatedOrbit = false;
    private BeamTraceProvider beamTrace;

    /**
     * Chart style using one colour for both line and symbols, with symbol size 7; the shape and
     * pattern codes are passed straight to JCChartStyle.
     */
    class PlainStyle extends JCChartStyle {
        PlainStyle(Color c, int dotStyle, int lineStyle){
            super();
            setLineColor(c);
            setSymbolColor(c);
            setSymbolShape(dotStyle);
            setLinePattern(lineStyle);
            setSymbolSize(7);
        }
    }


    /**
     * Same as PlainStyle but with symbol size 3, used for the approximated-orbit styles.
     */
    class PlainSmallSymbolStyle extends PlainStyle {
        PlainSmallSymbolStyle(Color c, int dotStyle, int lineStyle){
            super(c, dotStyle, lineStyle);
            setSymbolSize(3);
        }
    }

    /**
     * Number of visible orbit kinds; the chart holds 2*series data series, horizontal first, then
     * vertical.
     */
    private int series = 0;
    /**
     * Index of the averaged and of the last horizontal series, or -1 when that orbit is hidden;
     * the vertical partner sits at index+series.
     */
    private int indAvg = -1;
    private int indLast = -1;

    // styles for chart visualisation.
    public JCChartStyle ST_SAVED_HOR = new PlainStyle(new Color(255,153,102), 1, 1);
    public JCChartStyle ST_AVG_HOR = new PlainStyle(Color.red, 9, 1);
    public JCChartStyle ST_LAST_HOR =  new PlainStyle(Color.red, 1, 1);

    public JCChartStyle ST_SAVED_VER = new PlainStyle(new Color(153,102,255), 1, 1);
    public JCChartStyle ST_AVG_VER = new PlainStyle(Color.blue, 9, 1);
    public JCChartStyle ST_LAST_VER =  new PlainStyle(Color.blue, 1, 1);

    public JCChartStyle ST_APP_HOR =  new PlainSmallSymbolStyle(Color.magenta, 0, 1);
    public JCChartStyle ST_REF_HOR = new PlainStyle(Color.magenta, 1, 1);

    public JCChartStyle ST_APP_VER =  new PlainSmallSymbolStyle(Color.cyan, 0, 1);
    public JCChartStyle ST_REF_VER = new PlainStyle(Color.cyan, 1, 1);

    /**
     * Reused list refilled by getChartStyle(); each call clears it, so any earlier returned
     * reference changes too.
     */
    private ArrayList chartStyle = new ArrayList();
    private boolean showReferenceOrbit;

    private ChartDataView dataView = null;

    /**
     * Creates the model for the given analyzer and chart data view.
     */
    public BeamDataModel(BeamAnalyzerBean ba, ChartDataView dataView) {
        super();
        this.beamAnalyzer = ba;
        this.dataView = dataView;

        // The analyzer itself serves as the default trace provider; setBeamTraceProvider() can
        // replace it.
        beamTrace = ba;     // for approximation of beam trace.

        name = "";


        // Created before the listeners are added, since the BEAM_POSITION listener calls
        // disp.dispach().
        disp = new DispachThread();
        disp.start();

        // set listeners for data and reference orbit change.
        beamAnalyzer.addPropertyChangeListener("ALL_DATA", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e){
                rebuild();
            }
        }
        );

        beamAnalyzer.addPropertyChangeListener("REFERENCE_ORBIT", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e){
                rebuild();
            }
        }
        );

        // set listeners for bpm's position change.
        beamAnalyzer.addPropertyChangeListener("BEAM_POSITION", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e){
                disp.dispach();
            }
        }
        );

        // set listener for saved.
        beamAnalyzer.addPropertyChangeListener("SAVED_BEAM_POSITION", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e){
            	fireReload();
            }
        }
        );

        // set listener for beam Trace.
        beamAnalyzer.addPropertyChangeListener("BEAM_TRACE", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e){
            	fireReload();
            }
        }
        );

        // Builds the series before the styles are read, so the style list matches the series
        // layout.
        rebuild();

        dataView.setChartStyle(getChartStyle());
    }


    /**
     * Runs on the dispatch thread and is synchronized with rebuild(), so the indices, size and
     * buffers are not swapped mid-scan. Example with precision 2: buffer 1.23 and live 1.236
     * differ by 0.006, not above 0.01, so nothing fires; with live 1.25 they differ by 0.02, so
     * the buffer becomes rint(125.0)*0.01 = 1.25 and an event is fired.
     */
    public synchronized void fireBeamChanged(){

        boolean change = false;


        if (- 1 < indLast) {
            for (int i = 0; i < size; i++) {
                // The NaN test is needed because any comparison with NaN is false, so a NaN buffer
                // entry would otherwise never be replaced.
                if (Math.abs(yvalues[indLast][i] - orbitBuffer[0][i])  > prec || Double.isNaN(orbitBuffer[0][i])) {
                    orbitBuffer[0][i] = Math.rint(yvalues[indLast][i] * precFactor) * prec;
                    change = true;
                }
                if (Math.abs(yvalues[indLast + series][i] - orbitBuffer[1][i])  > prec || Double.isNaN(orbitBuffer[1][i])) {
                    orbitBuffer[1][i] = Math.rint(yvalues[indLast + series][i] * precFactor) * prec;
                    change = true;
                }
            }
        }

        if (indAvg > - 1) {
            for (int i = 0; i < size; i++) {

                if (Math.abs(yvalues[indAvg][i]- averagedOrbitBuffer[0][i])   > prec || Double.isNaN(averagedOrbitBuffer[0][i])) {

                    averagedOrbitBuffer[0][i] = Math.rint(yvalues[indAvg][i]* precFactor) * prec;
                    change = true;
                }
                if (Math.abs(yvalues[indAvg + series][i]- averagedOrbitBuffer[1][i])   > prec || Double.isNaN(averagedOrbitBuffer[1][i])) {
                    averagedOrbitBuffer[1][i] = Math.rint(yvalues[indAvg + series][i]* precFactor) * prec;
                    change = true;
                }
            }
        }


        // Event type 1 is fired only when some rounded value changed and the GUI is not blocked,
        // so unchanged position events cause no redraw.
        if(!GUIglobals.blockGUI && change)
            fireChartDataEvent(1, -1 , -1);

    }

    /**
     * Unconditional update used for saved-orbit and beam-trace changes; it is suppressed only
     * while GUIglobals.blockGUI is set.
     */
    public void fireReload(){
        if(!GUIglobals.blockGUI)
            fireChartDataEvent(1, -1 , -1);        
    }


    /**
     * Get the beam trace provider for approximation of a beam trace.
     * @return BeamTraceProvider
     */
    public BeamTraceProvider getBeamTraceProvider(){
        return beamTrace;
    }

    /**
     * Adds styles in exactly the order rebuild() fills the series (approximated, reference, saved,
     * averaged, last), first for horizontal, then for vertical; changing one order without the
     * other pairs colours with the wrong series.
     */
    public ArrayList getChartStyle(){

        chartStyle.clear();

        if(showApproximatedOrbit)
            chartStyle.add(ST_APP_HOR);

        if(showReferenceOrbit)
            chartStyle.add(ST_REF_HOR);

        if(showSavedOrbit)
            chartStyle.add(ST_SAVED_HOR);

        if(showAveragedOrbit)
            chartStyle.add(ST_AVG_HOR);

        if(showLastOrbit)
            chartStyle.add(ST_LAST_HOR);


        if(showApproximatedOrbit)
            chartStyle.add(ST_APP_VER);

        if(showReferenceOrbit)
            chartStyle.add(ST_REF_VER);

        if(showSavedOrbit)
            chartStyle.add(ST_SAVED_VER);

        if(showAveragedOrbit)
            chartStyle.add(ST_AVG_VER);

        if(showLastOrbit)
            chartStyle.add(ST_LAST_VER);


        return chartStyle;
    }

    /**
     * Getter for data precision.
     */
    public int getDataPrecision() {
        return dataPrecision;
    }

    /**
     * Get if show approximated orbit.
     * @return boolean the enabelement to show approximated orbit.
     */
    public boolean isShowApproximatedOrbit() {
        return showApproximatedOrbit;
    }
    /**
     * @return boolean
     */
    public boolean isShowAveragedOrbit() {
        return showAveragedOrbit;
    }

    /**
     * @return boolean
     */
    public boolean isShowLastOrbit() {
        return showLastOrbit;
    }

    /**
     * @return boolean
     */
    public boolean isShowReferenceOrbit() {
        return showReferenceOrbit;
    }

    /**
     * @return boolean
     */
    public boolean isShowSavedOrbit() {
        return showSavedOrbit;
    }

    /**
     * Refetches every visible array from the analyzer and recreates the change buffers; with
     * series = 0 all arrays are empty and both indices end at -1.
     */
    public synchronized void rebuild(){

        size = beamAnalyzer.getDataBush().getBPMonitors().size();

        series = 0;
        int index = 0;

        // The counting order does not matter, but the filling order below must match
        // getChartStyle().
        if(showApproximatedOrbit)
            series++;
        if(showAveragedOrbit)
            series++;
        if(showLastOrbit)
            series++;
        if(showSavedOrbit)
            series++;
        if(showReferenceOrbit)
            series++;

        xvalues = new double[series*2][];
        yvalues = new double[series*2][];
        seriesLabels = new String[series*2];

        // set xaxe (positions) to each series.
        for(int i=0;i<series*2;i++)
            xvalues[i] = beamAnalyzer.getElementsPositions(Orientation.HORIZONTAL);

        // The simulated trace supplies its own x positions, overriding the element positions set
        // just above; getBeamTrace returns x in [0] and y in [1].
        if(showApproximatedOrbit) {
            yvalues[index] = beamTrace.getBeamTrace(Orientation.HORIZONTAL)[1];
            xvalues[index] = beamTrace.getBeamTrace(Orientation.HORIZONTAL)[0];
            yvalues[series + index] = beamTrace.getBeamTrace(Orientation.VERTICAL)[1];
            xvalues[series + index] = beamTrace.getBeamTrace(Orientation.VERTICAL)[0];

            seriesLabels[index] = "H sim";
            seriesLabels[series + index] = "V sim";

            index++;
        }

        if(showReferenceOrbit) {
            yvalues[index] = beamAnalyzer.getReferenceOrbit(Orientation.HORIZONTAL);
            yvalues[series + index] = beamAnalyzer.getReferenceOrbit(Orientation.VERTICAL);
            seriesLabels[index] = "H ref";
            seriesLabels[series + index] = "V ref";

            index++;
        }

        if(showSavedOrbit) {
            yvalues[index] = beamAnalyzer.getSavedPositions(Orientation.HORIZONTAL);
            yvalues[series + index] = beamAnalyzer.getSavedPositions(Orientation.VERTICAL);
            seriesLabels[index] = "H saved";
            seriesLabels[series + index] = "V saved";

            index++;
        }

        if(showAveragedOrbit) {
            yvalues[index] = beamAnalyzer.getAveragedPositions(Orientation.HORIZONTAL);
            yvalues[series + index] = beamAnalyzer.getAveragedPositions(Orientation.VERTICAL);
            seriesLabels[index] = "H avg";
            seriesLabels[series + index] = "V avg";

            // Stored so fireBeamChanged() can find the averaged series and its vertical partner.
            indAvg = index;
            index++;

            // New buffers start at zero and are pre-filled with rounded values only when the
            // horizontal averaged array has size entries; otherwise the first fireBeamChanged()
            // pass replaces any entry that differs from zero by more than prec.
            averagedOrbitBuffer[0] = new double[size];
            averagedOrbitBuffer[1] = new double[size];

            if (beamAnalyzer.getAveragedPositions(Orientation.HORIZONTAL).length == size){
                for (int i = 0; i < size; i++) {
                    averagedOrbitBuffer[0][i] = Math.rint(beamAnalyzer.getAveragedPositions(Orientation.HORIZONTAL)[i]* precFactor)*prec;
                    averagedOrbitBuffer[1][i] = Math.rint(beamAnalyzer.getAveragedPositions(Orientation.VERTICAL)[i]* precFactor)*prec;
                }
            }

        } else
            indAvg = -1;

        if(showLastOrbit) {
            yvalues[index] = beamAnalyzer.getPositions(Orientation.HORIZONTAL);
            yvalues[series + index] = beamAnalyzer.getPositions(Orientation.VERTICAL);
            seriesLabels[index] = "HOR pos";
            seriesLabels[series + index] = "VER pos";

            indLast = index;
            index++;

            // Pre-filled only when the horizontal averaged array has size entries; otherwise the
            // entries stay zero until fireBeamChanged() replaces them.
            orbitBuffer[0] = new double[size];
            orbitBuffer[1] = new double[size];

            if (beamAnalyzer.getAveragedPositions(Orientation.HORIZONTAL).length == size){
                for (int i = 0; i < size; i++) {
                    orbitBuffer[0][i] = Math.rint(beamAnalyzer.getPositions(Orientation.HORIZONTAL)[i]* precFactor)*prec;
                    orbitBuffer[1][i] = Math.rint(beamAnalyzer.getPositions(Orientation.VERTICAL)[i]* precFactor)*prec;
                }
            }
        } else
            indLast = -1;

        if(!GUIglobals.blockGUI){
            // Type 12 is the type ChartDataWrapper treats as a reset and forwards at once instead
            // of queuing, because the series count and arrays may differ after a rebuild.
            fireChartDataEvent(12, 0, 0);
        }

    } // end of rebuild()



    /**
     * Set the beam tarce provider for approximation of a beam trace.
     * @param bt BeamTraceProvider
     */
    public void setBeamTraceProvider(BeamTraceProvider bt){
        this.beamTrace = bt;
    }

    /**
     * Setter for data precision.
     * @param newDataPrecision int
     */
    public void setDataPrecision(int newDataPrecision) {

        // Changes only the rounding and comparison step; the buffers keep their old rounding until
        // values move. Example: 3 gives precFactor 1000 and prec 0.001.
        dataPrecision = newDataPrecision;
        precFactor = Math.pow(10,dataPrecision);

        prec = Math.pow(10,-dataPrecision);

    }

    /**
     * show or hide approximated orbit.
     * @param newShowApproximatedOrbit boolean
     */
    public void setShowApproximatedOrbit(boolean newShowApproximatedOrbit) {

        // Check is beam trace provider
        showApproximatedOrbit = newShowApproximatedOrbit && (beamTrace != null);

        // The approximated orbit stays off while no trace provider is set. rebuild() must run
        // before getChartStyle() so the new style list lines up with the new series; every setter
        // below keeps this order.
        rebuild();
        dataView.setChartStyle(getChartStyle());
    }
    /**
     * @param newShowAveragedOrbit boolean
     */
    public void setShowAveragedOrbit(boolean newShowAveragedOrbit) {
        showAveragedOrbit = newShowAveragedOrbit;

        rebuild();
        dataView.setChartStyle(getChartStyle());
    }
    /**
     * @param newShowLastOrbit boolean
     */
    public void setShowLastOrbit(boolean newShowLastOrbit) {
        showLastOrbit = newShowLastOrbit;

        rebuild();
        dataView.setChartStyle(getChartStyle());
    }
    /**
     * @param newShowReferenceOrbit boolean
     */
    public void setShowReferenceOrbit(boolean newShowReferenceOrbit) {
        showReferenceOrbit = newShowReferenceOrbit;

        rebuild();
        dataView.setChartStyle(getChartStyle());
    }
    /**
     * @param newShowSavedOrbit boolean
     */
    public void setShowSavedOrbit(boolean newShowSavedOrbit) {
        showSavedOrbit = newShowSavedOrbit;

        rebuild();
        dataView.setChartStyle(getChartStyle());
    }
}
