/*
 * Opens a trend window for the data source of one displayer. actionPerformed creates a
 * TrendDisplayer with one series and subscribes the series to the source. It ties the
 * unsubscription to the closing of the frame, so the series is fed for as long as the window stays
 * open.
 */
package com.selbedor.gui;

import com.selbedor.gui.displayers.DataSource;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Popup action opening a window with the trend of the data a displayer shows: the trend is added
 * as a consumer to the displayer's data source while the window is open.
 */
public class TrendPopupAction extends AbstractAction {

	private AbstractDisplayer displayer;

	/**
	 * @param displayer the displayer whose data are plotted
	 */
	public TrendPopupAction(AbstractDisplayer displayer) {
		super("Trend...");
		this.displayer = displayer;
	}

	/**
	 * Opens the trend window.
	 */
	public void actionPerformed(ActionEvent e) {
		final DataSource source = displayer.getDataSource();
		// Without a source there is nothing to plot, and no window opens.
		if (source == null)
			return;
		TrendDisplayer trend = new TrendDisplayer();
		final TrendDisplayer.Series series = trend.addSeries();
		try {
			source.addConsumer(series);
		} catch (PropertyVetoException ex) {
			// A vetoed subscription shows the veto message, and no window opens.
			JOptionPane.showMessageDialog(displayer, ex.getMessage(), "Trend", JOptionPane.ERROR_MESSAGE);
			return;
		}
		JFrame f = new JFrame("Trend of " + displayer.title.getText());
		f.setContentPane(trend);
		f.setSize(500, 300);
		f.setLocationRelativeTo(displayer);
		f.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent we) {
				// Unsubscribes the series so the source stops feeding a closed window.
				source.removeConsumer(series);
			}
		});
		// Disposing on close is what makes windowClosed fire; with the default hide the listener
		// would not run.
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		f.setVisible(true);
	}
}
