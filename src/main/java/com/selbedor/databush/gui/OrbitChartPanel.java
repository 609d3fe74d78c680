package com.selbedor.databush.gui;

import com.selbedor.databush.DataBushAdapter;
import com.selbedor.databush.DataBushEvent;
import com.selbedor.util.PrintfFormat;

import java.awt.BorderLayout;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class OrbitChartPanel extends javax.swing.JPanel
							 {

	private PrintfFormat format = new PrintfFormat("%.1f");
	private com.selbedor.databush.gui.DataBushChart ivjBeamChart = null;
	private com.selbedor.databush.DataBush dataBush;
	private com.selbedor.databush.utilities.BeamAnalyzerBean beamAnalyzerBean;
	private com.selbedor.databush.gui.BeamDataModel beamData;
	public OrbitChartPanel() {
		super();
		initialize();
	}
/**
 * Unlike the no-argument constructor, this does not call initialize, so the chart is never added
 * to the panel.
 */
public OrbitChartPanel(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}
/**
 * Method to support listener events.
 * @param l java.awt.MouseListener
 */
public void addMouseListener(MouseListener l) 
{
	// Registered on the chart too because the chart fills the panel's center and would otherwise
	// receive the clicks itself.
	super.addMouseListener(l);
	getBeamChart().addMouseListener(l);
}
/**
 * Method to support listener events.
 * @param l java.awt.event.MouseMotionListener
 */
public void addMouseMotionListener(MouseMotionListener l) 
{
	super.addMouseMotionListener(l);
	getBeamChart().addMouseMotionListener(l);
}
/**
 * @return java.lang.String
 * @param d double
 */
private String format(double d) {
	return format.sprintf(d);
}
/**
 * @return com.selbedor.databush.utilities.BeamAnalyzerBean
 */
public com.selbedor.databush.utilities.BeamAnalyzerBean getBeamAnalyzerBean() {
	return beamAnalyzerBean;
}
/**
 * Return the BeamChart property value.
 * @return com.selbedor.databush.gui.DataBushChart
 */
private DataBushChart getBeamChart() 
{
	// Created on first use. If construction throws, the error is printed and null is returned, and
	// the next call tries again.
	if (ivjBeamChart == null) {
		try {
			ivjBeamChart = new DataBushChart();
			ivjBeamChart.setName("BeamChart");
			ivjBeamChart.setTransferLineImageHeight(30);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBeamChart;
}

public void setSynopticPanel(javax.swing.JPanel synopticPanel)
{
	getBeamChart().setUserProvidedSynopticPanel(synopticPanel);
}
/**
 * Return the Chart property value.
 * @return com.selbedor.databush.gui.BasicChartBean
 */
public BasicChartBean getBasicChartBean()
{
	return getBeamChart().getChart();
}
/**
 * Return the ChartComponent property value.
 * @return com.selbedor.databush.gui.DataBushChart
 */
public DataBushChart getChartComponent() {
	return getBeamChart();
}
/**
 * @return com.selbedor.databush.gui.BeamDataModel
 */
public BeamDataModel getChartDataModel() {
	return beamData;
}
/**
 * @return com.selbedor.databush.DataBush
 */
public com.selbedor.databush.DataBush getDataBush() {
	return dataBush;
}
/**
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {

	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
/**
 * Connects the panel to the data bush of the given beam analyzer.
 */
public void init(com.selbedor.databush.utilities.BeamAnalyzerBean babean) 
{
	// BeamDataModel is bound to data view 0, so the chart must exist first; getBeamChart creates
	// it on demand.
	dataBush = babean.getDataBush();
	beamAnalyzerBean = babean;
	beamData = new BeamDataModel(beamAnalyzerBean, getBeamChart().getDataView(0));
	getBeamChart().setDataBush(getDataBush());
	getBeamChart().getDataView(0).setDataSource(beamData);
	getBeamChart().getDataView(0).setChartStyle(beamData.getChartStyle());
	getBeamChart().getDataView(0).getYAxis().setGridVisible(true);
	getBeamChart().setAllowUserChanges(true);
	// The x range is set here only if the optics are already at status 2. Otherwise the listener
	// below sets it on the transition.
	if( dataBush.getStatus() == 2)
		getBeamChart().setMinMax(0,dataBush.getOpticsLength());
	
	// rescale the chart whenever the data bush enters status 2
	dataBush.addDataBushListener(new DataBushAdapter()
		{
			// Starts at 1, so the first event reporting status 2 rescales. Repeated events with an
			// unchanged status do nothing.
			int last = 1;
			public void statusChanged(DataBushEvent e)
			{
				if(last != dataBush.getStatus())
				{
					last = dataBush.getStatus();
					if( last == 2)
						getBeamChart().setMinMax(0,dataBush.getOpticsLength());
				}
			}
		});
		
		
}
private void initialize() {
	try {
		setName("OrbitDisplayPanel");
		setLayout(new BorderLayout());
		// This default size is what main uses to size its frame.
		setSize(808, 401);
		add(getBeamChart(), "Center");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
	/**
	 * Main entry point - starts the part when it is run as an application
	 * @param args java.lang.String[]
	 */
	public static void main(java.lang.String[] args) {
		try {
			JFrame frame = new JFrame();
			OrbitChartPanel aOrbitChartPanel;
			aOrbitChartPanel = new OrbitChartPanel();
			frame.setContentPane(aOrbitChartPanel);
			frame.setSize(aOrbitChartPanel.getSize());
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) { System.exit(0); };
			});
			frame.show();
			// Insets are only known once the frame is shown. The frame grows by them so the
			// content keeps the panel size; for example, insets of 30 top and 4 elsewhere give 816
			// x 435.
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}
/**
 * Method to support listener events.
 * @param l java.awt.MouseListener
 */
public void removeMouseListener(MouseListener l) {
	// Mirrors addMouseListener, so the listener is removed from the chart as well.
	super.removeMouseListener(l);
	getBeamChart().removeMouseListener(l);
}
/**
 * Method to support listener events.
 * @param l java.awt.event.MouseMotionListener
 */
public void removeMouseMotionListener(MouseMotionListener l) {
	super.removeMouseMotionListener(l);
	getBeamChart().removeMouseMotionListener(l);
}
	public void resetZoom()
	{
		getBeamChart().getChart().reset();
	}
}
