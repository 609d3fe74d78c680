/*
 * Builds and wires the orbit correction window: a vertical split with the orbit display on top and
 * tabbed horizontal and vertical correction panels below. It also adds an Options menu with the
 * model toolkit, an SR analysis window, tune and orbit-approximation tools and an automatic
 * correction frame. Every component is created lazily by its getter and shares one engine's
 * DataBush, the single BeamAnalyzerBean held by the display panel and one OrbitManipulatorBean.
 * userInitializeGUI is the entry point: it registers the correction-model classes as horizontal
 * and vertical instances, lays out the frame, hooks one EventHandler to menus, windows and panels,
 * and keeps correction controls disabled until the DataBush reports it is initialized. Afterwards
 * menu actions open windows, either panel's model selection is passed to the automatic panel, and
 * any DataBush field change invalidates both panels' calculations.
 */
package com.selbedor.databush.applications;

import com.selbedor.velrano.VelranoLauncher;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushAdapter;
import com.selbedor.databush.gui.AutomaticOrbitCorrectionPanel;
import com.selbedor.databush.gui.OCModelToolkit;
import com.selbedor.databush.gui.OrbitCorrectionPanel;
import com.selbedor.databush.gui.OrbitDisplayPanel;
import com.selbedor.databush.gui.ReportWindow;
import com.selbedor.databush.gui.SRAnalizeWindow;
import com.selbedor.databush.gui.WindowLocker;
import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.databush.utilities.OrbitAnalyseToolsProvider;
import com.selbedor.databush.utilities.OrbitAnalyzerModel;
import com.selbedor.databush.utilities.OrbitApproximationModel;
import com.selbedor.databush.utilities.OrbitCorrectionModel;
import com.selbedor.databush.utilities.OrbitManipulatorBean;
import com.selbedor.databush.utilities.Orientation;
import com.selbedor.databush.utilities.TimeBasedAutomaticOC;
import com.selbedor.databush.utilities.TuneMeasurementModel;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;
import com.selbedor.lifecycle.LifecycleEvent;
import com.selbedor.util.CommonException;

import java.beans.PropertyChangeEvent;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Implements the locking and analysis-tool interfaces itself, so the automatic panel, the model
 * toolkit and the analysis tools are all handed this object rather than a separate helper.
 */
public class OrbitCorrection
	extends DBApplication
	implements WindowLocker, com.selbedor.databush.gui.OrbitCorrection, OrbitAnalyseToolsProvider
{
	/** The engine of this database application. */
	private OrbitCorrectionEngine engine;
	
	/**
	 * Component fields stay null until their getter builds them; other code should go through the
	 * getters so it always gets the one cached instance.
	 */
	private JTabbedPane ivjControlsTabbedPane = null;
	private JPanel ivjDBApplicationFrameContentPane = null;
	private JSplitPane ivjMainSplitPane = null;
	private JMenuItem ivjBPMDataMenuItem = null;
	private JMenu ivjCorrectionModelMenu = null;
	private JMenuItem ivjCorrectionModelOptionsMenuItem = null;
	private OCModelToolkit ivjOCModelToolkit = null;
	private ReportWindow ivjBPMsDataWindow = null;
	
	/**
	 * One shared handler instance, created by getEventHandler, is registered on every event
	 * source.
	 */
	EventHandler eventHandler = null;
	private OrbitCorrectionPanel ivjHorizontalOrbitCorrection = null;
	private OrbitCorrectionPanel ivjVerticalOrbitCorrection = null;
	/**
	 * Created on first use by getOrbitManipulatorBean and then shared by both correction panels
	 * and the automatic panel.
	 */
	private OrbitManipulatorBean orbitManipulatorBean = null;
	/**
	 * Key of the orbit correction models repository.
	 */
	public static final String ORBIT_CORRECTION_MODELS = "orbitcorrection.oc_models";
	private OrbitDisplayPanel ivjOrbitDisplayPanel = null;
	private JSeparator ivjJSeparator1 = null;
	private JMenuItem ivjAnalyzeMenuItem = null;
	private SRAnalizeWindow ivjAnalyzeWindow = null;
	/**
	 * Holds the last value given to setWindowLocked.
	 */
	private boolean windowLocked = false;
	/**
	 * Both analysis tools are null until userInitializeGUI creates them.
	 */
	private TuneMeasurementModel tuneMeasurement;
	private OrbitApproximationModel orbitApproximation;
	private AutomaticOrbitCorrectionPanel automaticOCPanel;
	/**
	 * Last value given to setOtherEnabled; starts as true.
	 */
	private boolean otherEnabled = true;

	/**
	 * Handles menu actions, panel property changes, report-window update buttons and DataBush
	 * lifecycle events in one listener. Each method compares the event source with a getter's
	 * result, which works because every getter returns its cached instance.
	 */
	class EventHandler implements java.awt.event.ActionListener, java.beans.PropertyChangeListener, com.selbedor.databush.gui.ReportWindowListener, com.selbedor.lifecycle.LifecycleListener {
		public void destroyed(com.selbedor.lifecycle.LifecycleEvent e) throws com.selbedor.util.CommonException {
		}
		public void destroying(com.selbedor.lifecycle.LifecycleEvent e) throws com.selbedor.util.CommonException {
		}
		/**
		 * Undoes the disabling done in userInitializeGUI once the DataBush reports that
		 * initialization has finished.
		 */
		public void initialized(LifecycleEvent e) throws CommonException {
			// change the label message and enable the controls
			OrbitCorrection.this.getHorizontalOrbitCorrection().setLabelMessage("initializing DataBush - finished");
			OrbitCorrection.this.getVerticalOrbitCorrection().setLabelMessage("initializing DataBush - finished");
			OrbitCorrection.this.getHorizontalOrbitCorrection().setControlsEnabled(true);
			OrbitCorrection.this.getVerticalOrbitCorrection().setControlsEnabled(true);
		}
		public void initializing(LifecycleEvent e) throws CommonException {
			OrbitCorrection.this.getHorizontalOrbitCorrection().setLabelMessage("initializing DataBush...");
			OrbitCorrection.this.getVerticalOrbitCorrection().setLabelMessage("initializing DataBush...");
		}
		/**
		 * The three checks are independent ifs, but the menu items are distinct objects, so at
		 * most one branch runs per event.
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == OrbitCorrection.this.getBPMDataMenuItem()) 
				connEtoM2(e);
			if (e.getSource() == OrbitCorrection.this.getCorrectionModelOptionsMenuItem()) 
				connEtoM3(e);
			if (e.getSource() == OrbitCorrection.this.getAnalyzeMenuItem()) 
				connEtoM5(e);
		}
		/**
		 * Only the "orbitCorrectionModel" property of either panel is routed: it selects the
		 * model of that plane for the automatic correction.
		 */
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			if (evt.getSource() == OrbitCorrection.this.getHorizontalOrbitCorrection() && (evt.getPropertyName().equals("orbitCorrectionModel")))
				connEtoM6(evt);
			if (evt.getSource() == OrbitCorrection.this.getVerticalOrbitCorrection() && (evt.getPropertyName().equals("orbitCorrectionModel")))
				connEtoM7(evt);
		}
		/**
		 * Called from a report window's update button. The BPM window gets the current beam report
		 * appended, and the analysis window refreshes itself.
		 */
		public void updateButtonAction_actionPerformed(java.util.EventObject newEvent) {
			if (newEvent.getSource() == OrbitCorrection.this.getBPMsDataWindow()) 
				connEtoC5(newEvent);
			if (newEvent.getSource() == OrbitCorrection.this.getAnalyzeWindow())
				OrbitCorrection.this.getAnalyzeWindow().update();
		}
	}

	
/**
 * OrbitCorrection constructor comment.
 */
public OrbitCorrection() {
	super();
}

/**
 * OrbitCorrection constructor comment.
 * @param launcher com.selbedor.gui.framework.Launcher
 * @param env com.selbedor.gui.framework.LauncherEnvironment
 * @param owner javax.swing.JFrame
 */
public OrbitCorrection(Launcher launcher, LauncherEnvironment env, JFrame owner) {
	super(launcher, env, owner);
}

/**
 * OrbitCorrection constructor comment.
 * @param launcher com.selbedor.gui.framework.Launcher
 * @param env com.selbedor.gui.framework.LauncherEnvironment
 * @param desk com.selbedor.gui.framework.Desktop
 * @param owner javax.swing.JInternalFrame
 */
public OrbitCorrection(Launcher launcher, LauncherEnvironment env, Desktop desk, JInternalFrame owner) {
	super(launcher, env, desk, owner);
}

/**
 * Adds the model to the toolkit and to the correction panel of its orientation.
 */
public void addOrbitCorrectionModel(OrbitCorrectionModel model) {
	// Any failure goes to handleException, so a model already given to the toolkit stays there if
	// a later step fails. A model whose orientation value is neither 0 nor 1 matches no case and
	// reaches only the toolkit and the automatic panel.
	try
	{
		getOCModelToolkit().addOCModel(model);
		getAutomaticOCPanel().addOCModel(model);
		// 0 is horizontal, 1 is vertical orientation
		switch(model.getOrientation().value())
		{
			case 0:
				getHorizontalOrbitCorrection().addOrbitCorrectionModel(model);
				break;
			case 1:
				getVerticalOrbitCorrection().addOrbitCorrectionModel(model);
				break;
		}

	}
	catch(Throwable e)
	{
		handleException(e);
	}
	
	
}
/**
 * Creates a horizontal and a vertical instance of the model class and adds both.
 * @param modelImpl java.lang.Class implementing com.selbedor.databush.utilities.OrbitCorrectionModel
 */
public void addOrbitCorrectionModelImpl(Class modelImpl)
{
	// getConstructor finds only public constructors, so a model class needs a public constructor
	// taking either (Orientation, DataBush) or (Orientation).
	final Class[] paramTypesWithDataBush =
		{
			Orientation.class,
			DataBush.class
		};
	final Class paramTypesOrientationOnly[] =
		{
			Orientation.class
		};


	// This check sits outside the try blocks, so a wrong class throws ClassCastException to the
	// caller instead of reaching handleException. In userInitializeGUI that exception lands in the
	// outer catch and the remaining setup steps do not run.
	if(! OrbitCorrectionModel.class.isAssignableFrom(modelImpl))
		throw new ClassCastException("Not com.selbedor.databush.utilities.OrbitCorrectionModel class!");
		
	java.lang.reflect.Constructor con = null;
	Object par[] = null;
	try
	{
		// The DataBush constructor is preferred. par[1] is filled once here and reused for both
		// instances.
		con = modelImpl.getConstructor(paramTypesWithDataBush);
		par = new Object[2];
		par[1] = getDataBush();
	}
	catch(NoSuchMethodException e)
	{
		try
		{
			// Fallback for models that need no DataBush. A class with neither constructor throws
			// IllegalArgumentException, which also goes to the caller.
			con = modelImpl.getConstructor(paramTypesOrientationOnly);			
			par = new Object[1];
		}
		catch(NoSuchMethodException e1)
		{
			throw new IllegalArgumentException("Not com.selbedor.databush.utilities.OrbitCorrectionModel class!");
		}
	}

	try
	{
		// Only slot 0 changes between the two calls, so both instances share any DataBush in slot
		// 1. For example, Bump3CModel yields one horizontal and one vertical model, and
		// addOrbitCorrectionModel routes each to its own tab.
		par[0] = Orientation.HORIZONTAL;
		OrbitCorrectionModel mh = (OrbitCorrectionModel)con.newInstance(par);
		par[0] = Orientation.VERTICAL;
		OrbitCorrectionModel mv = (OrbitCorrectionModel)con.newInstance(par);

		// Both models are built before either is added, so if building the vertical instance
		// fails, neither model is registered.
		addOrbitCorrectionModel(mh);		
		addOrbitCorrectionModel(mv);
	}
	catch(Throwable exc)
	{
		handleException(exc);
	}
}
/**
 * Appends the current beam analyzer report to the BPM data window.
 */
public void bPMWindow_UpdatePerformed(java.util.EventObject newEvent) {

	// Each update adds a blank line and then a fresh report, so earlier reports remain above the
	// new one.
	getBPMsDataWindow().append("\n");
	getBPMsDataWindow().append(getOrbitDisplayPanel().getBeamAnalyzerBean().printReport());

	return;
}
/**
 * connEtoC5:  (BPMsDataWindow.updateButtonAction.actionPerformed(java.util.EventObject) --> OrbitCorrectionControl.bPMWindow_UpdatePerformed(Ljava.util.EventObject;)V)
 */
private void connEtoC5(java.util.EventObject arg1)
{
	try
	{
		bPMWindow_UpdatePerformed(arg1);
	}
	catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}
/**
 * connEtoM13:  (OrbitCorrectionControl.initialize() --> DBPrintWindow.init(Lcom.selbedor.databush.DataBush;Ljava.lang.String;)V)
 */
private void connEtoM13()
{
	try
	{
		getDBPrintWindow().init(getDataBush(), this.getTitle());
	}
	catch (java.lang.Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}
/**
 * connEtoM14:  (OrbitCorrectionControl.initialize() --> MachineDataWindow.init(Lcom.selbedor.databush.DataBush;Ljava.lang.String;)V)
 */
private void connEtoM14()
{
	try
	{
		getMachineDataWindow().init(getDataBush(), this.getTitle());
	}
	catch (java.lang.Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}
/**
 * connEtoM15:  (OrbitCorrectionControl.initialize() --> AnalyzeWindow.init(Lcom.selbedor.databush.DataBush;Ljava.lang.String;)V)
 */
private void connEtoM15()
{
	try
	{
		getAnalyzeWindow().init(getDataBush(), this.getTitle());
	}
	catch (java.lang.Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}
/**
 * connEtoM2:  (BPMDataMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> BPMsDataWindow.show()V)
 */
private void connEtoM2(java.awt.event.ActionEvent arg1)
{
	try
	{
		getBPMsDataWindow().show();
	}
	catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}
/**
 * connEtoM3:  (CorrectionModelOptionsMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> OCModelToolkit.show()V)
 */
private void connEtoM3(java.awt.event.ActionEvent arg1)
{
	try
	{
		getOCModelToolkit().show();
	}
	catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}
/**
 * connEtoM5:  (AnalyzeMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> AnalyzeWindow.show()V)
 */
private void connEtoM5(java.awt.event.ActionEvent arg1)
{
	try
	{
		getAnalyzeWindow().show();
	}
	catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}
/**
 * connEtoM6:  (HorizontalOrbitCorrection.property.orbitCorrectionModel_java.beans.PropertyChangeEvent --> AutomaticOCPanel.setSelectedOCModel)
 */
private void connEtoM6(PropertyChangeEvent propertyChangeEvent)
{
	// The event's new value is cast directly, so it must be an OrbitCorrectionModel. Both planes
	// forward to the same setSelectedOCModel.
	getAutomaticOCPanel().setSelectedOCModel((OrbitCorrectionModel)propertyChangeEvent.getNewValue());
}
/**
 * connEtoM7:  (VerticalOrbitCorrection.property.orbitCorrectionModel_java.beans.PropertyChangeEvent --> AutomaticOCPanel.setSelectedOCModel)
 */
private void connEtoM7(PropertyChangeEvent propertyChangeEvent)
{
	getAutomaticOCPanel().setSelectedOCModel((OrbitCorrectionModel)propertyChangeEvent.getNewValue());
}
/**
 * Return the AnalyzeMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getAnalyzeMenuItem() {
	if (ivjAnalyzeMenuItem == null) {
		try {
			ivjAnalyzeMenuItem = new javax.swing.JMenuItem();
			ivjAnalyzeMenuItem.setName("AnalyzeMenuItem");
			ivjAnalyzeMenuItem.setText("Analyze SR...");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAnalyzeMenuItem;
}
/**
 * Return the AnalyzeWindow property value.
 * @return com.selbedor.databush.gui.SRAnalizeWindow
 */
private SRAnalizeWindow getAnalyzeWindow() {
	if (ivjAnalyzeWindow == null) {
		try {
			ivjAnalyzeWindow = new com.selbedor.databush.gui.SRAnalizeWindow();
			ivjAnalyzeWindow.setName("AnalyzeWindow");
			ivjAnalyzeWindow.setDefaultCloseOperation(javax.swing.JInternalFrame.DISPOSE_ON_CLOSE);
			ivjAnalyzeWindow.setTitle("Orbit Analyze Report");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAnalyzeWindow;
}

/**
 * Returns the beamAnalyzerBean used in this class.
 * @return com.selbedor.databush.utilities.BeamAnalyzerBean
 */
public BeamAnalyzerBean getBeamAnalyzerBean() {
	// Owns no bean of its own: it returns the one the display panel was given. A first call
	// therefore builds the display panel and, through getDataBush, the engine.
	return getOrbitDisplayPanel().getBeamAnalyzerBean();
}
/**
 * Returns the automatic orbit correction panel, correcting with the models selected in the
 * correction panels and locking this window while it runs.
 */
private AutomaticOrbitCorrectionPanel getAutomaticOCPanel() {
	// Built on first use with this object and the shared manipulator and analyzer beans.
	// TimeBasedAutomaticOC is the one automatic model added here.
	if (automaticOCPanel == null) {
		automaticOCPanel = new AutomaticOrbitCorrectionPanel();
		automaticOCPanel.init(this, getOrbitManipulatorBean(), getBeamAnalyzerBean());
		automaticOCPanel.addAutomaticOCModel(new TimeBasedAutomaticOC());
	}
	return automaticOCPanel;
}
/**
 * Return the BPMDataMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getBPMDataMenuItem() {
	if (ivjBPMDataMenuItem == null) {
		try {
			ivjBPMDataMenuItem = new javax.swing.JMenuItem();
			ivjBPMDataMenuItem.setName("BPMDataMenuItem");
			ivjBPMDataMenuItem.setText("BPMs Data");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBPMDataMenuItem;
}

/**
 * Return the BPMsDataWindow property value.
 * @return com.selbedor.databush.gui.ReportWindow
 */
public ReportWindow getBPMsDataWindow() {
	if (ivjBPMsDataWindow == null) {
		try {
			ivjBPMsDataWindow = new com.selbedor.databush.gui.ReportWindow();
			ivjBPMsDataWindow.setName("BPMsDataWindow");
			ivjBPMsDataWindow.setDefaultCloseOperation(javax.swing.JInternalFrame.DISPOSE_ON_CLOSE);
			ivjBPMsDataWindow.setTitle("BPM Data");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBPMsDataWindow;
}
/**
 * Return the ControlsTabbedPane property value.
 * @return javax.swing.JTabbedPane
 */
private JTabbedPane getControlsTabbedPane() {
	if (ivjControlsTabbedPane == null) {
		try {
			ivjControlsTabbedPane = new javax.swing.JTabbedPane();
			ivjControlsTabbedPane.setName("ControlsTabbedPane");
			ivjControlsTabbedPane.setTabPlacement(javax.swing.JTabbedPane.TOP);
			// The insert order fixes the horizontal panel at tab index 0 and the vertical panel at
			// index 1.
			ivjControlsTabbedPane.setPreferredSize(new java.awt.Dimension(205, 200));
			ivjControlsTabbedPane.setMinimumSize(new java.awt.Dimension(218, 156));
			ivjControlsTabbedPane.insertTab("HORIZONTAL Correction", null, getHorizontalOrbitCorrection(), null, 0);
			ivjControlsTabbedPane.insertTab("VERTICAL Correction", null, getVerticalOrbitCorrection(), null, 1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjControlsTabbedPane;
}
/**
 * Return the CorrectionModelMenu property value.
 * @return javax.swing.JMenu
 */
private JMenu getCorrectionModelMenu() {
	if (ivjCorrectionModelMenu == null) {
		try {
			ivjCorrectionModelMenu = new javax.swing.JMenu();
			ivjCorrectionModelMenu.setName("CorrectionModelMenu");
			ivjCorrectionModelMenu.setText("Options");
			ivjCorrectionModelMenu.add(getCorrectionModelOptionsMenuItem());
			ivjCorrectionModelMenu.add(getJSeparator1());
			ivjCorrectionModelMenu.add(getAnalyzeMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCorrectionModelMenu;
}
/**
 * Return the CorrectionModelOptionsMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getCorrectionModelOptionsMenuItem() {
	if (ivjCorrectionModelOptionsMenuItem == null) {
		try {
			ivjCorrectionModelOptionsMenuItem = new javax.swing.JMenuItem();
			ivjCorrectionModelOptionsMenuItem.setName("CorrectionModelOptionsMenuItem");
			ivjCorrectionModelOptionsMenuItem.setText("Correction Model Tools...");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCorrectionModelOptionsMenuItem;
}
/**
 * Return the DBApplicationFrameContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getDBApplicationFrameContentPane() {
	if (ivjDBApplicationFrameContentPane == null) {
		try {
			ivjDBApplicationFrameContentPane = new javax.swing.JPanel();
			ivjDBApplicationFrameContentPane.setName("DBApplicationFrameContentPane");
			ivjDBApplicationFrameContentPane.setLayout(new java.awt.BorderLayout());
			// The field is already assigned above, so this getter call returns the new panel
			// without building it again.
			getDBApplicationFrameContentPane().add(getMainSplitPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDBApplicationFrameContentPane;
}
/**
 * Return the HorizontalOrbitCorrection property value.
 * @return com.selbedor.databush.gui.OrbitCorrectionPanel
 */
public OrbitCorrectionPanel getHorizontalOrbitCorrection() {
	if (ivjHorizontalOrbitCorrection == null) {
		try {
			ivjHorizontalOrbitCorrection = new com.selbedor.databush.gui.OrbitCorrectionPanel();
			ivjHorizontalOrbitCorrection.setName("HorizontalOrbitCorrection");
			ivjHorizontalOrbitCorrection.init(
				getDataBush(), 
				getBeamAnalyzerBean(),
				getOrbitManipulatorBean(),
				Orientation.HORIZONTAL);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHorizontalOrbitCorrection;
}
/**
 * Return the JSeparator1 property value.
 * @return javax.swing.JSeparator
 */
private JSeparator getJSeparator1() {
	if (ivjJSeparator1 == null) {
		try {
			ivjJSeparator1 = new javax.swing.JSeparator();
			ivjJSeparator1.setName("JSeparator1");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator1;
}
/**
 * Return the MainSplitPane property value.
 * @return javax.swing.JSplitPane
 */
private JSplitPane getMainSplitPane() {
	if (ivjMainSplitPane == null) {
		try {
			// VERTICAL_SPLIT stacks the display (top) above the controls (bottom).
			// userInitializeGUI later moves the 300-pixel divider to 200.
			ivjMainSplitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);
			ivjMainSplitPane.setName("MainSplitPane");
			ivjMainSplitPane.setDividerSize(8);
			ivjMainSplitPane.setDividerLocation(300);
			ivjMainSplitPane.setLastDividerLocation(300);
			getMainSplitPane().add(getControlsTabbedPane(), "bottom");
			getMainSplitPane().add(getOrbitDisplayPanel(), "top");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMainSplitPane;
}

/**
 * Return the OCModelToolkit property value.
 * @return com.selbedor.databush.gui.OCModelToolkit
 */
private OCModelToolkit getOCModelToolkit() 
{
	if (ivjOCModelToolkit == null) 
	{
		try 
		{
			// The toolkit is given this object. Models reach it only through
			// addOrbitCorrectionModel.
			ivjOCModelToolkit = new OCModelToolkit(this);
		} 
		catch (Throwable e) 
		{
			handleException(e);
		}
	}
	return ivjOCModelToolkit;
}
/**
 * Return the OrbitDisplayPanel property value.
 * @return com.selbedor.databush.gui.OrbitDisplayPanel
 */
public OrbitDisplayPanel getOrbitDisplayPanel() {
	if (ivjOrbitDisplayPanel == null) {
		try {
			ivjOrbitDisplayPanel = new com.selbedor.databush.gui.OrbitDisplayPanel();
			ivjOrbitDisplayPanel.setName("OrbitDisplayPanel");
			
			// The application's single BeamAnalyzerBean is created here, so every correction panel
			// and the automatic panel read positions from this one bean through
			// getBeamAnalyzerBean.
			ivjOrbitDisplayPanel.init(new BeamAnalyzerBean(getDataBush()));
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOrbitDisplayPanel;
}

/**
 * Returns the global orbitManipulatorBean for Orbit
 * @return com.selbedor.databush.utilities.OrbitManipulatorBean
 */
public OrbitManipulatorBean getOrbitManipulatorBean() {
	// Both correction panels and the automatic panel go through this getter, so they all act
	// through this one manipulator.
	if(orbitManipulatorBean == null)
		orbitManipulatorBean = new OrbitManipulatorBean(getDataBush());
	return orbitManipulatorBean;
}

/**
 * Return the SRAnalizeWindow property value.
 * @return SRAnalizeWindow
 */
public SRAnalizeWindow getSRAnalyzeWindow() {
	return getAnalyzeWindow();
}

/**
 * Return the VerticalOrbitCorrection property value.
 * @return com.selbedor.databush.gui.OrbitCorrectionPanel
 */
public OrbitCorrectionPanel getVerticalOrbitCorrection() {
	if (ivjVerticalOrbitCorrection == null) {
		try {
			ivjVerticalOrbitCorrection = new com.selbedor.databush.gui.OrbitCorrectionPanel();
			ivjVerticalOrbitCorrection.setName("VerticalOrbitCorrection");
			ivjVerticalOrbitCorrection.init(
				getDataBush(), 
				getBeamAnalyzerBean(),
				getOrbitManipulatorBean(),
				Orientation.VERTICAL);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjVerticalOrbitCorrection;
}
/**
 * Adds the menu and registers the event handler on the components.
 */
private void initConnections() throws java.lang.Exception {
	// The Options menu is appended to the inherited menu bar, and the BPM item to the inherited
	// Data menu. The same handler instance is registered on every source.
	getJMenuBar().add(getCorrectionModelMenu());
	getDataMenu().add(getBPMDataMenuItem());
	getBPMDataMenuItem().addActionListener(getEventHandler());
	getBPMsDataWindow().addReportWindowListener(getEventHandler());
	getAnalyzeWindow().addReportWindowListener(getEventHandler());
	getCorrectionModelOptionsMenuItem().addActionListener(getEventHandler());
	getHorizontalOrbitCorrection().addPropertyChangeListener(getEventHandler());
	getVerticalOrbitCorrection().addPropertyChangeListener(getEventHandler());
	getAnalyzeMenuItem().addActionListener(getEventHandler());
}

/**
 * Returns the eventHandler.
 * @return com.selbedor.databush.applications.OrbitCorrection.EventHandler
 */
private EventHandler getEventHandler() 
{
	// A single instance is kept so that the handler's source checks cover every component it is
	// registered on.
	if (eventHandler == null) 
		eventHandler = new EventHandler();
		
	return eventHandler;
}
/**
 * Initialize Orbit Correction Control Application
 */
public void userInitializeGUI() {
	try {
		// Correction controls start disabled. The lifecycle code at the end of this method, or the
		// handler's initialized method, enables them.
		super.userInitializeGUI();

		getHorizontalOrbitCorrection().setControlsEnabled(false);
		getVerticalOrbitCorrection().setControlsEnabled(false);

		getMainSplitPane().setDividerLocation(200);

		// add templates for orbit correction models
		addOrbitCorrectionModelImpl(com.selbedor.databush.utilities.Bump3CModel.class);
		// Together with the Bump3CModel call above, five classes each give a horizontal and a
		// vertical model, ten models in all.
		addOrbitCorrectionModelImpl(com.selbedor.databush.utilities.Bump4CModel.class);
		addOrbitCorrectionModelImpl(com.selbedor.databush.utilities.EmpiricOrbitCorrectionModel.class);
		addOrbitCorrectionModelImpl(com.selbedor.databush.utilities.FrequencyOrbitCorrectionModel.class);
		addOrbitCorrectionModelImpl(com.selbedor.databush.utilities.ResponseMatrixBumpModel.class);
		
		setName("OrbitCorrectionControl");
		setSize(800, 600);
		setTitle("Orbit Correction");
		add(getDBApplicationFrameContentPane(), "Center");
		// The handler is registered only after the models were added, so no model change during
		// setup reached it. The next two lines therefore pass each panel's current model to the
		// automatic panel directly.
		initConnections();
		getAutomaticOCPanel().setSelectedOCModel(getHorizontalOrbitCorrection().getOrbitCorrectionModel());
		getAutomaticOCPanel().setSelectedOCModel(getVerticalOrbitCorrection().getOrbitCorrectionModel());

		// the orbit-analysis tools and the automatic correction, each in a frame of its own
		tuneMeasurement = new TuneMeasurementModel();
		// Both tools are given this object as their OrbitAnalyseToolsProvider. They must exist
		// before setOtherEnabled runs, because that method calls setEnabled on both.
		tuneMeasurement.init(this);
		orbitApproximation = new OrbitApproximationModel();
		orbitApproximation.init(this);
		// After these additions the Options menu reads: model tools, separator, Analyze SR,
		// separator, tune tool, approximation tool, automatic correction.
		getCorrectionModelMenu().add(new JSeparator());
		getCorrectionModelMenu().add(newFrameMenuItem(tuneMeasurement.getName(), tuneMeasurement));
		getCorrectionModelMenu().add(newFrameMenuItem(orbitApproximation.getName(), orbitApproximation));
		getCorrectionModelMenu().add(newFrameMenuItem("Automatic Orbit Correction", getAutomaticOCPanel()));

		// These run after setTitle, so the print, machine-data and analysis windows are
		// initialized with the title "Orbit Correction".
		connEtoM13();
		connEtoM14();
		connEtoM15();

		// enableSimulation is inherited. In simulation each plane's averaging count is 1, so each
		// averaged position comes from a single reading.
		if (enableSimulation)
		{
			getBeamAnalyzerBean().setAveragingCount(Orientation.HORIZONTAL, 1);
			getBeamAnalyzerBean().setAveragingCount(Orientation.VERTICAL, 1);
		}
			
		// Any field change on the DataBush invalidates both planes' calculations, because results
		// computed from earlier field values no longer hold.
		getDataBush().addDataBushListener(
			new DataBushAdapter()
			{
				public void fieldChanged(com.selbedor.databush.DataBushEvent e)
				{
					getHorizontalOrbitCorrection().invalidateCalculations(true, "All calculations invalidated: field changed");
					getVerticalOrbitCorrection().invalidateCalculations(true, "All calculations invalidated: field changed");
				}
			}
		);

		// After the listener is registered, this check repeats the handler's initialized work for
		// a DataBush that had already finished initializing by that point.
		getEngine().getDatabushInitializationReporter().addLifecycleListener(getEventHandler());
		if(getEngine().getDatabushInitializationReporter().getLifecyclePhase().isInitialized())
		{
			getHorizontalOrbitCorrection().setLabelMessage("initializing DataBush - finished");
			getVerticalOrbitCorrection().setLabelMessage("initializing DataBush - finished");
			getHorizontalOrbitCorrection().setControlsEnabled(true);
			getVerticalOrbitCorrection().setControlsEnabled(true);
		}
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Enables or disables the correction controls and the orbit-analysis tools other than the given one.
 */
public void setOtherEnabled(boolean enabled, OrbitAnalyzerModel model) {
	// For example, tuneMeasurement calling setOtherEnabled(false, tuneMeasurement) disables the
	// tabs and orbitApproximation but leaves tuneMeasurement itself unchanged. Passing any other
	// model, or null, toggles both tools.
	otherEnabled = enabled;
	getControlsTabbedPane().setEnabled(enabled);
	if (model != tuneMeasurement)
		tuneMeasurement.setEnabled(enabled);
	if (model != orbitApproximation)
		orbitApproximation.setEnabled(enabled);
}
/**
 * @return false while an orbit-analysis tool has disabled the others
 */
public boolean isOtherEnabled() {
	return otherEnabled;
}
/**
 * gets the state, if the window is locked.
 * @return boolean
 */
public boolean isWindowLocked() {
	return windowLocked;
}
/**
 * Method main
 * Parameters
 * 	String [] args
 * Returns
 * 	void
 * Description
 * 	The method is called when performed from command line
 */
public static void main(String[] args) {
	
	// Starts through VelranoLauncher with this class name as the only argument; the command-line
	// args are not passed on.
	VelranoLauncher.main(new String[] {OrbitCorrection.class.getName()});
}
/**
 * Prints a message when the window is closed.
 */
public void orbitCorrectionControl_WindowClosed(java.awt.event.WindowEvent windowEvent) {
	
	System.out.println("OC> CLOSED");

} /**
 * Prints a message when the window is closing.
 */
public void orbitCorrectionControl_WindowClosing(java.awt.event.WindowEvent windowEvent) {

	System.out.println("OC> CLOSING");
	
} /**
 * Saves the averaged BPM positions.
 */
public void saveBPMsMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

	// Delegates to the display panel's analyzer bean, so the positions saved are the ones that
	// bean has averaged.
	getBeamAnalyzerBean().saveAveragedPositions();
	
}
/**
 * Sets the windowLocked indication.
 * @param newWindowLocked boolean
 */
public void setWindowLocked(boolean newWindowLocked) {

	windowLocked = newWindowLocked;

	// Locking disables the correction tabs and locks the display. setOtherEnabled also sets the
	// tab pane, so whichever of the two runs last decides whether the tabs are enabled.
	getOrbitDisplayPanel().setWindowLocked(windowLocked);
	getControlsTabbedPane().setEnabled(!windowLocked);
}

        public com.selbedor.velrano.VelranoEngine getVelranoEngine()
	{
		// Returns the same lazily created engine as getEngine.
		return getEngine();
	}

/**
 * Returns the engine of this database application.
 */
public OrbitCorrectionEngine getEngine()
{
	// Created on first use. Every getDataBush call, and so every component built from it, goes
	// through this one engine.
	if(engine == null)
		engine = new OrbitCorrectionEngine();
	return engine;
}

/**
 * Returns the dataBush used in this database application.
 */
public com.selbedor.databush.DataBush getDataBush()
{
	return getEngine().getDataBush();
}
}
