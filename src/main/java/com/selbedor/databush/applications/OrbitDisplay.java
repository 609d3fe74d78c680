/*
 * Builds the orbit display window on top of DBSelApplication. The lazily created engine supplies
 * the DataBush, which feeds a BeamAnalyzerBean shown in a central orbit panel. userInitializeGUI
 * assembles the panel, a "BPMs Data" menu item and a history-loading menu item, initializes the
 * print and machine-data windows, and then registers this object as a listener. The menu item
 * opens the BPM data report window, and that window's update request appends the analyzer's
 * current report to it. Event handlers dispatch by comparing the event source with the cached
 * components and pass any Throwable to handleException.
 */
package com.selbedor.databush.applications;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.VelranoLauncher;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/** 
 * DataBush application displaying the beam orbit.
 */
public class OrbitDisplay extends com.selbedor.databush.applications.DBSelApplication
implements java.awt.event.ActionListener, com.selbedor.databush.gui.ReportWindowListener 
{
	
	/**
	 * Created on the first getEngine call and reused, so getVelranoEngine and getDataBush all
	 * refer to one engine.
	 */
	private DBSelApplicationEngine engine;
	private javax.swing.JMenuItem bpmDataMenuItem = null;
	
	public static boolean enableSimulation = false;
	
	private com.selbedor.databush.gui.ReportWindow bpmsDataWindow;
	private com.selbedor.databush.gui.OrbitDisplayPanel orbitDisplayPanel;	
	private com.selbedor.databush.gui.HistoryLoaderDialog historyLoaderDialog;
/**
 * Invoked when an action occurs.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	// The identity check works because getBPMDataMenuItem returns the same cached item that
	// initConnections registered; events from any other source are ignored.
	if (e.getSource() == getBPMDataMenuItem()) 
		onBPMDataMenuItemAction(e);
};
/**
 * Invoked when the report window requests an update.
 */
public void updateButtonAction_actionPerformed(java.util.EventObject newEvent) {
	// Only update requests from the cached BPM data window are handled.
	if (newEvent.getSource() == getBPMsDataWindow())
		onBPMWindowUpdate(newEvent);
};
public OrbitDisplay() {
	super();
}
public OrbitDisplay(Launcher launcher, LauncherEnvironment env, JFrame owner) {
	super(launcher, env, owner);
}
public OrbitDisplay(Launcher launcher, LauncherEnvironment env, Desktop desk, JInternalFrame owner) {
	super(launcher, env, desk, owner);
}
public OrbitDisplay(Launcher launcher, LauncherEnvironment env, javax.swing.JApplet owner) {
	super(launcher, env, owner);
}
public VelranoEngine getVelranoEngine() {
	return getEngine();
}
/**
 * Returns the application engine, creating it on first use.
 * @return com.selbedor.databush.applications.DBSelApplicationEngine
 */
public DBSelApplicationEngine getEngine() {
	// The first call creates the engine with the name "OrbitDisplay", and later calls return that
	// instance.
	if ( engine == null )
		engine = new DBSelApplicationEngine("OrbitDisplay");
	return engine;
}
/**
 * @return com.selbedor.databush.DataBush
 */
public DataBush getDataBush() 
	{ return getEngine().getDataBush(); }
/**
 * Appends the current beam analyzer report to the BPM data window.
 * @param newEvent java.util.EventObject
 */
public void bPMWindow_UpdatePerformed(java.util.EventObject newEvent) 
{
	// Each update appends a line break and then a fresh report, so the window accumulates reports
	// rather than replacing them.
	getBPMsDataWindow().append( "\n" );
	getBPMsDataWindow().append( getOrbitDisplayPanel().getBeamAnalyzerBean().printReport() );
}
/**
 * Exceptions from the update, such as from printing the analyzer report, are passed to
 * handleException instead of leaving the listener call.
 */
private void onBPMWindowUpdate(java.util.EventObject event) {
	try 
	{ bPMWindow_UpdatePerformed(event); } 
	catch( java.lang.Throwable exception ) 
	{ handleException( exception ); }
}
private void onBPMDataMenuItemAction(java.awt.event.ActionEvent event) {
	try 
	{ getBPMsDataWindow().show(); } 
	catch( java.lang.Throwable exception ) 
	{ handleException( exception ); }
}
private void initDBPrintWindow() {
	try 
	{ getDBPrintWindow().init( getDataBush(), getTitle() ); } 
	catch( java.lang.Throwable exception ) 
	{ handleException( exception ); }
}
private void initMachineDataWindow() {
	try 
	{ getMachineDataWindow().init( getDataBush(), getTitle() ); } 
	catch( java.lang.Throwable exception ) 
	{ handleException( exception ); }
}
/**
 * Return the BPMDataMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getBPMDataMenuItem() {
	if (bpmDataMenuItem == null) {
		try {
			bpmDataMenuItem = new javax.swing.JMenuItem();
			bpmDataMenuItem.setName("BPMDataMenuItem");
			bpmDataMenuItem.setText("BPMs Data");
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return bpmDataMenuItem;
}
/**
 * Return the BPMsDataWindow property value.
 * @return com.selbedor.databush.gui.ReportWindow
 */
public com.selbedor.databush.gui.ReportWindow getBPMsDataWindow() {
	// DISPOSE_ON_CLOSE disposes the window when it is closed, but the field keeps the reference,
	// so later calls return that same window object.
	if (bpmsDataWindow == null) {
		try {
			bpmsDataWindow = new com.selbedor.databush.gui.ReportWindow();
			bpmsDataWindow.setName("BPMsDataWindow");
			bpmsDataWindow.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			bpmsDataWindow.setTitle("BPM Data");
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return bpmsDataWindow;
}
/**
 * Returns the dialog loading saved BPM reports back into the orbit analyzer, creating it on first use.
 */
private com.selbedor.databush.gui.HistoryLoaderDialog getHistoryLoaderDialog() {
	if (historyLoaderDialog == null) {
		historyLoaderDialog = new com.selbedor.databush.gui.HistoryLoaderDialog();
		// The dialog is given the orbit panel's analyzer bean, so it works on the same analyzer
		// whose report the BPM window prints; calling getOrbitDisplayPanel here creates the panel
		// if needed.
		historyLoaderDialog.init(getDataBush(), getOrbitDisplayPanel().getBeamAnalyzerBean());
	}
	return historyLoaderDialog;
}
/**
 * Return the OrbitDisplayPanel property value.
 * @return com.selbedor.databush.gui.OrbitDisplayPanel
 */
private com.selbedor.databush.gui.OrbitDisplayPanel getOrbitDisplayPanel() {
	if (orbitDisplayPanel == null) {
		try {
			orbitDisplayPanel = new com.selbedor.databush.gui.OrbitDisplayPanel();
			orbitDisplayPanel.setName("OrbitDisplayPanel");
			// The panel receives a new BeamAnalyzerBean built on the engine's DataBush, and this
			// is the only analyzer this class creates.
			orbitDisplayPanel.init( new BeamAnalyzerBean( getDataBush() ) );
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return orbitDisplayPanel;
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	// Both getters create their components if needed; this registration is what lets
	// actionPerformed and updateButtonAction_actionPerformed receive events.
	getBPMDataMenuItem().addActionListener(this);
	getBPMsDataWindow().addReportWindowListener(this);
}
/**
 * Builds the GUI: adds the orbit panel and the BPM data menu item
 * and initializes the data windows.
 */
public void userInitializeGUI() 
{
	try 
	{ 
		// The base setup runs first; this method then adds its own parts, using getDataMenu for
		// both menu items.
		super.userInitializeGUI();
		setSize( 809, 370 );
		add( getOrbitDisplayPanel() , BorderLayout.CENTER );
		getDataMenu().add(getBPMDataMenuItem());
		javax.swing.JMenuItem history = new javax.swing.JMenuItem("Load BPM History...");
		// The history item gets its own anonymous listener, so its events are not routed through
		// actionPerformed.
		history.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				getHistoryLoaderDialog().show();
			}
		});
		getDataMenu().add(history);
		
		// These two helpers catch their own failures, so a failing window init does not stop
		// initConnections. A Throwable from any other step skips the remaining steps and reaches
		// handleException.
		initDBPrintWindow();
		initMachineDataWindow();
		initConnections();
	} catch (java.lang.Throwable exception) 
	{ handleException(exception); }
}
/**
 * @param args java.lang.String[]
 */
public static void main(java.lang.String[] args) {
	// initializes launcher
	VelranoLauncher.main( new String[] { OrbitDisplay.class.getName() } );
}
}
