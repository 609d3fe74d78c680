package com.selbedor.gui.displayers;

import com.selbedor.gui.components.chart.CommonHistogramable;

/**
 * A histogram of the double values (or of the elements of the double arrays) it receives.
 */
public interface HistogramDisplayer extends CommonHistogramable, DoubleConsumer, DoubleSeqConsumer {
}
