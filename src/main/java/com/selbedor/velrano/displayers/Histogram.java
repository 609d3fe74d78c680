/*
 * Histogram chart bean that forwards its bin count and value interval to a target
 * HistogramDisplayer, which also serves as the chart target of its superclass. The no-argument
 * constructor uses a new SpikeHistogramDisplayer as that target. Replacing the target carries the
 * current bin count and interval over to the new one, so these settings survive the switch.
 */
package com.selbedor.velrano.displayers;

import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.gui.SpikeHistogramDisplayer;
import com.selbedor.gui.components.chart.CommonHistogramable;
import com.selbedor.gui.displayers.HistogramDisplayer;

/** Histogram chart displayer delegating to a target histogram.
 */
public class Histogram extends AbstractChartDisplayerSupport implements CommonHistogramable {

    private SpikeHistogramDisplayer spike;
    /**
     * Every histogram getter and setter below reads or writes through this field. The constructor
     * sets it to the displayer it was given.
     */
    private HistogramDisplayer targetHistogramable = null;

    public Histogram(HistogramDisplayer t) {
        super(t);
        setTargetHistogram(t);
    }
    
    public Histogram() {
        this(new SpikeHistogramDisplayer());
    }
    
    public HistogramDisplayer getTargetHistogram() {
        return targetHistogramable;
    }

    public void setTargetHistogram(HistogramDisplayer t) {
        setTargetChart(t);
        // On the first call, from the constructor, there is no previous target, so nothing is
        // copied. On a later call, for example, an old target with 20 bins and the interval 0 to
        // 100 passes both settings to t before t replaces it.
        if (targetHistogramable != null) {
            t.setNumberOfBins(targetHistogramable.getNumberOfBins());
            t.setValueInterval(targetHistogramable.getMinValueInterval(), targetHistogramable.getMaxVelueInterval());
        }
        targetHistogramable = t;
    }

    public int getNumberOfBins() {
        return targetHistogramable.getNumberOfBins();
    }

    public void setNumberOfBins(int bins) {
        targetHistogramable.setNumberOfBins(bins);
    }

    public double getMinValueInterval() {
        return targetHistogramable.getMinValueInterval();
    }

    public double getMaxVelueInterval() {
        return targetHistogramable.getMaxVelueInterval();
    }

    public void setValueInterval(double min, double max) {
        targetHistogramable.setValueInterval(min, max);
    }
    
    public static void main(String arg[]) {
        ChannelVelranoEngine e = new ChannelVelranoEngine();
        e.initialize();
        try {
            javax.swing.JFrame f = new javax.swing.JFrame();
            f.setSize(300, 200);
            f.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent e) {
                    System.exit(0);
                }
            });
        
            Histogram wh = new Histogram();
            wh.setPropertyName("CAR/speed");
            f.setContentPane(wh);
            f.show();
        } catch(Exception ex) {
            ex.printStackTrace();
            e.destroy();
        }
    }

    private SpikeHistogramDisplayer getSpikeHistogram() {
        if (spike == null) {
            spike = new SpikeHistogramDisplayer();
        }
        return spike;
    }

}
