/*
 * Builds a window that plots machine functions of a DataBush above a scrollable stack of
 * per-element control panes, and lets the user read settings from the machine or write them back.
 * Every widget is created lazily by its getter, and one IvjEventHandler routes each control's
 * action through a connEto method that reports any Throwable through handleException. When the
 * optic line changes, opticsChanging destroys the panes and opticsChanged rebuilds them through
 * initElementControls, reusing existing components where it can. A separate Beam Trace frame shows
 * an orbit chart whose trace starts from four position and direction fields. Matching launches a
 * second instance of this class through the launcher, and startMatch loads the matched line into
 * it.
 */
package com.selbedor.databush.applications;

import com.selbedor.velrano.VelranoLauncher;
import com.selbedor.databush.AbstractBending;
import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.DataBushException;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.Marker;
import com.selbedor.databush.PowerSupply;
import com.selbedor.databush.PowerSupplyIterator;
import com.selbedor.databush.Quadrupole;
import com.selbedor.databush.gui.Destroyable;
import com.selbedor.databush.gui.ElementControlPane;
import com.selbedor.databush.gui.ElementEntry;
import com.selbedor.databush.gui.MachineDataWindow;
import com.selbedor.databush.gui.MachineFunctionsChart;
import com.selbedor.databush.gui.MarkerControlPane;
import com.selbedor.databush.gui.OpticLineEntry;
import com.selbedor.databush.gui.OrbitChartPanel;
import com.selbedor.databush.utilities.Orientation;
import com.selbedor.gui.components.NumberField;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

/**
 * Window showing machine functions and controls for the elements of the
 * DataBush.
 */
public class MachineFunctionsManipulator
    extends DBSelApplication {

  /** Engine of this window. */
  private DBSelApplicationEngine engine;

  /** Output of Optics Calculator data. */
  private MachineDataWindow ivjOpticsReportWindow = null;

  /** Current optic line entry. */
  private OpticLineEntry currentEntry;

  /** Output chart. */
  private MachineFunctionsChart ivjMachineFunctionsChart = null;

  /** Button writing current values to real machine. */
  private JButton ivjApplyButton = null;

  /** Frame containing beam trace graph. */
  private JFrame ivjBeamTraceFrame = null;

  /** Shows bends and quads. */
  private JCheckBoxMenuItem ivjBendsCheckBox = null;

  /** Shows correctors. */
  private JCheckBoxMenuItem ivjCorrectorsCheckBox = null;

  /** Direction x text field. */
  private NumberField ivjDirXText = null;

  /** Direction z text field. */
  private NumberField ivjDirZText = null;

  /** Panel containing <code>ElementControlPane</code>s. */
  private JPanel ivjElementControlsPanel = null;

  /** Scroll pane containing <code>ElementControlPane</code>s. */
  private JScrollPane ivjElementControlsScrollPane = null;

  /** Event handler. */
  IvjEventHandler ivjEventHandler;

  /** Frame content pane. */
  private JPanel ivjJFrameContentPane = null;

  /** Label for txt. */
  private JLabel ivjJLabel1 = null;

  /** Label for text. */
  private JLabel ivjJLabel2 = null;

  /** Label for text. */
  private JLabel ivjJLabel3 = null;

  /** Label for text. */
  private JLabel ivjJLabel4 = null;

  /** First Jseparator. */
  private JSeparator ivjJSeparator1 = null;

  /** Main control panel. */
  private JPanel ivjMainControlsPanel = null;

  /** Main split pane. */
  private JSplitPane ivjMainSplitPane = null;

  /** <code>Options</code> menu. */
  private JMenu ivjOptionsMenu = null;

  /** Chart. */
  private OrbitChartPanel ivjOrbitChart = null;

  /** X position text field. */
  private NumberField ivjPosXText = null;

  /** Z position text field. */
  private NumberField ivjPosZText = null;

  /** Trace beam menu item. */
  private JMenuItem ivjTraceMenuItem = null;

  /** Update button. Updates values from real machine. */
  private JButton ivjUpdateButton = null;

  /** Window used for matching. */
  private MachineFunctionsManipulator matchMan;

  /** Controls in element pane, keyed by power supply. */
  private HashMap controls = new HashMap();

  /** Shows BPM positions. */
  private JCheckBox ivjShowBPMsCheckBox = null;

  /**
   * Serves as the single listener for every button, menu item, check box and number field here,
   * and for the window that holds this panel. Each callback compares the event source or window
   * with the components and delegates to a connEto method, so a failure inside the action is
   * caught and reported there instead of escaping to Swing.
   */
  class IvjEventHandler
      implements java.awt.event.ActionListener, java.awt.event.ItemListener,
      java.awt.event.WindowListener {

    /**
     * The tests are independent ifs, not else-ifs, but each compares against a different
     * component, so one event triggers at most one action.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
      if (e.getSource() == MachineFunctionsManipulator.this.getUpdateButton()) {
        connEtoC1(e);
      }
      if (e.getSource() == MachineFunctionsManipulator.this.getApplyButton()) {
        connEtoC2(e);
      }
      // The correctors and bends menu items both lead to resetElements, because either change
      // alters which power supplies isAcceptable lets through.
      if (e.getSource() == MachineFunctionsManipulator.this.getCorrectorsCheckBox()) {
        connEtoM7(e);
      }
      if (e.getSource() == MachineFunctionsManipulator.this.getBendsCheckBox()) {
        connEtoM8(e);
      }
      // The four position and direction fields all end in resetStartPositions, which rereads all
      // four fields, so editing any one recomputes the trace from the full set of start values.
      if (e.getSource() == MachineFunctionsManipulator.this.getPosXText()) {
        connEtoC6(e);
      }
      if (e.getSource() == MachineFunctionsManipulator.this.getDirXText()) {
        connEtoM10(e);
      }
      if (e.getSource() == MachineFunctionsManipulator.this.getPosZText()) {
        connEtoM11(e);
      }
      if (e.getSource() == MachineFunctionsManipulator.this.getDirZText()) {
        connEtoM12(e);
      }
      if (e.getSource() == MachineFunctionsManipulator.this.getTraceMenuItem()) {
        connEtoM13(e);
      }
      if (e.getSource() == MachineFunctionsManipulator.this.getShowBPMsCheckBox()) {
        connEtoC5(e);
      }
    }

    /**
     * Item events are not used; the check boxes and check box menu items are handled through their
     * action events.
     */
    public void itemStateChanged(java.awt.event.ItemEvent e) {}

    public void windowActivated(WindowEvent e) {}

    /**
     * The same source test is repeated so that each step runs in its own exception guard. A
     * failure while disposing one window does not stop the others. Order: print window, report
     * window, this window, trace frame. The handler listens to the window holding this panel.
     */
    public void windowClosed(WindowEvent e) {
      if (e.getWindow().isAncestorOf(MachineFunctionsManipulator.this)) {
        connEtoM4(e);
      }
      if (e.getWindow().isAncestorOf(MachineFunctionsManipulator.this)) {
        connEtoM6(e);
      }
      if (e.getWindow().isAncestorOf(MachineFunctionsManipulator.this)) {
        connEtoC3(e);
      }
      if (e.getWindow().isAncestorOf(MachineFunctionsManipulator.this)) {
        connEtoM9(e);
      }
    }

    /**
     * Nothing happens while closing; disposal of the helper windows waits for windowClosed, which
     * fires only after the window is actually disposed.
     */
    public void windowClosing(WindowEvent e) {}

    public void windowDeactivated(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowOpened(WindowEvent e) {}
  }

  /**
   * Builds no components; all widgets are created later, when userInitializeGUI and the lazy
   * getters run.
   */
  public MachineFunctionsManipulator() {}

  /**
   * The three constructors only pass the launcher, environment and owner (a frame, an internal
   * frame on a desktop, or an applet) to the matching superclass constructor.
   */
  public MachineFunctionsManipulator(Launcher l, LauncherEnvironment e,
                                     JFrame owner) {
    super(l, e, owner);
  }

  public MachineFunctionsManipulator(Launcher l, LauncherEnvironment e,
                                     Desktop desk, JInternalFrame owner) {
    super(l, e, desk, owner);
  }

  public MachineFunctionsManipulator(Launcher l, LauncherEnvironment e,
                                     JApplet owner) {
    super(l, e, owner);
  }

  /**
   * Called when Optics Calculator option is changed.
   * @param newEntry entry to use.
   */
  protected void opticsChanged(OpticLineEntry newEntry) {
    // Stores the new entry first, because initElementControls reads currentEntry to decide whether
    // a match marker pane is shown.
    try {
      currentEntry = newEntry;
      // Tests the field, not the getter, so the Beam Trace frame is not created just to refresh
      // its fields; once it exists the start fields are editable only while the DataBush orbit is
      // not closed.
      if (ivjBeamTraceFrame != null) {

        getPosXText().setEnabled(!getDataBush().getDataBushInfo().
                                 isOrbitClosed());
        getPosZText().setEnabled(!getDataBush().getDataBushInfo().
                                 isOrbitClosed());
        getDirXText().setEnabled(!getDataBush().getDataBushInfo().
                                 isOrbitClosed());
        getDirZText().setEnabled(!getDataBush().getDataBushInfo().
                                 isOrbitClosed());

      }

      // The update mode is set to 0 before the panes are rebuilt from the DataBush.
      getDataBush().setUpdateMode(0);

      // Init controls
      initElementControls();

      // Re-enables the combo box and both machine buttons, which opticsChanging may have disabled
      // when the new entry had an input file.
      setEnabledControls(true);
      // The panel's children may have been added, reinitialised or removed, so it is validated to
      // lay them out again.
      getElementControlsPanel().validate();
    }
    catch (Throwable e) {
      handleException(e);
    }
  }

  /**
   * Apply button pressed, the user want set all values to machine.
   * @param actionEvent event
   */
  public void applyButton_ActionPerformed(java.awt.event.ActionEvent
                                          actionEvent) {

    // Only an explicit YES writes to the machine; NO or closing the dialog does nothing. The cast
    // holds for the engine that getEngine creates itself.
    if (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(this,
        "Set to machine will send settings from this\npanel to real devices!\n\nDo you want to contiune?",
        "Confirmation Request",
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE)) {
      ( (MachineFunctionsManipulatorEngine) getEngine()).applyDB();
    }
  }

  /**
   * Closes matching and this window.
   */
  private void closeMatching() {
    // The message is printed only when a matching window is recorded, but destroy runs in every
    // case.
    if (matchMan != null) {
      System.out.println(">>> Matching closed");
    }
    destroy();
  }

  /**
   * Handles Read From The Machine by asking the engine to update the DataBush from the machine.
   */
  private void connEtoC1(ActionEvent arg1) {
    try {
      ( (MachineFunctionsManipulatorEngine) getEngine()).updateDB();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Routes Set To The Machine through the confirmation dialog instead of calling the engine
   * directly.
   */
  private void connEtoC2(ActionEvent arg1) {
    try {
      applyButton_ActionPerformed(arg1);
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Runs third on window close, after the print and report windows are disposed and before the
   * trace frame.
   */
  private void connEtoC3(WindowEvent arg1) {
    try {
      closeMatching();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Toggling Show BPM positions switches the last-orbit display of the orbit chart.
   */
  private void connEtoC5(ActionEvent arg1) {
    try {
      resetShowBPMpositions();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Triggered by the horizontal position field.
   */
  private void connEtoC6(ActionEvent arg1) {
    try {
      resetStartPositions();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Initializes the print window with the DataBush and the title.
   */
  private void connEtoM1() {
    // Runs once from userInitializeGUI, after the DataBush is available, so the print window
    // starts bound to the same DataBush and title.
    try {
      getDBPrintWindow().init(getDataBush(),
                              getTitle());
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Triggered by the horizontal direction field.
   */
  private void connEtoM10(ActionEvent arg1) {
    try {
      resetStartPositions();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Triggered by the vertical position field.
   */
  private void connEtoM11(ActionEvent arg1) {
    try {
      resetStartPositions();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Triggered by the vertical direction field.
   */
  private void connEtoM12(ActionEvent arg1) {
    try {
      resetStartPositions();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Shows the beam trace frame.
   */
  private void connEtoM13(ActionEvent arg1) {
    // The getter creates the frame on first use, so from here on the null checks in opticsChanged
    // and connEtoM9 find a frame. Swing allows a frame disposed on close to be shown again, so the
    // same instance is reused each time.
    try {
      getBeamTraceFrame().show();
      getPosXText().setEnabled(!getDataBush().getDataBushInfo().isOrbitClosed());
      getPosZText().setEnabled(!getDataBush().getDataBushInfo().isOrbitClosed());
      getDirXText().setEnabled(!getDataBush().getDataBushInfo().isOrbitClosed());
      getDirZText().setEnabled(!getDataBush().getDataBushInfo().isOrbitClosed());
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Initializes the optics report window with the DataBush and the title.
   */
  private void connEtoM3() {
    try {
      // Runs once from userInitializeGUI, like connEtoM1, binding the report window to the
      // DataBush and title.
      getOpticsReportWindow().init(getDataBush(), getTitle());
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Disposes the print window.
   */
  private void connEtoM4(WindowEvent arg1) {
    try {
      // The first step on close; its failure is caught here, so the later disposal steps still
      // run.
      getDBPrintWindow().dispose();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Disposes the optics report window.
   */
  private void connEtoM6(WindowEvent arg1) {
    try {
      getOpticsReportWindow().dispose();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Rebuilds the panes after the Show Correctors item changes state.
   */
  private void connEtoM7(ActionEvent arg1) {
    try {
      resetElements();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Rebuilds the panes after the Show Bends&Quads item changes state.
   */
  private void connEtoM8(ActionEvent arg1) {
    try {
      resetElements();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Disposes the beam trace frame, if it was created.
   */
  private void connEtoM9(WindowEvent arg1) {
    try {
      // Checks the field so that closing the window never builds a trace frame only to dispose it.
      if (ivjBeamTraceFrame == null) {
        return;
      }
      getBeamTraceFrame().dispose();
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Returns the value of property 'applyButton'.
   */
  private JButton getApplyButton() {
    // Starts disabled; setEnabledControls turns it on once an optic line is loaded and the panes
    // exist.
    if (ivjApplyButton == null) {
      try {
        ivjApplyButton = new javax.swing.JButton();
        ivjApplyButton.setName("ApplyButton");
        ivjApplyButton.setText("Set To The Machine");
        ivjApplyButton.setEnabled(false);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjApplyButton;
  }

  /**
   * Return the BeamTraceFrame property value.
   * @return javax.swing.JFrame
   */
  private javax.swing.JFrame getBeamTraceFrame() {
    if (ivjBeamTraceFrame == null) {
      try {
        ivjBeamTraceFrame = new javax.swing.JFrame();
        ivjBeamTraceFrame.setName("BeamTraceFrame");
        // Closing the frame disposes it rather than just hiding it; the field keeps the instance,
        // so the trace menu item can show it again.
        ivjBeamTraceFrame.setDefaultCloseOperation(javax.swing.JFrame.
                                                   DISPOSE_ON_CLOSE);
        ivjBeamTraceFrame.setBounds(35, 620, 645, 284);
        ivjBeamTraceFrame.setTitle("Beam Trace");
        // The content pane holds the orbit chart, the BPM check box and the four start fields, so
        // building the frame also builds the orbit chart and its analyzer.
        ivjBeamTraceFrame.setContentPane(getJFrameContentPane());
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjBeamTraceFrame;
  }

  /**
   * Returns the value of property 'bendsCheckBox'.
   */
  private JCheckBoxMenuItem getBendsCheckBox() {
    if (ivjBendsCheckBox == null) {
      try {
        ivjBendsCheckBox = new javax.swing.JCheckBoxMenuItem();
        ivjBendsCheckBox.setName("BendsCheckBox");
        // Bends and quadrupoles are shown by default while correctors are not, so the first build
        // lists only supplies that isAcceptable passes through the bends test.
        ivjBendsCheckBox.setSelected(true);
        ivjBendsCheckBox.setText("Show Bends&Quads");
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjBendsCheckBox;
  }

  /**
   * Returns the value of property 'correctorsCheckBox'.
   */
  private JCheckBoxMenuItem getCorrectorsCheckBox() {
    if (ivjCorrectorsCheckBox == null) {
      try {
        ivjCorrectorsCheckBox = new javax.swing.JCheckBoxMenuItem();
        ivjCorrectorsCheckBox.setName("CorrectorsCheckBox");
        ivjCorrectorsCheckBox.setText("Show Correctors");
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCorrectorsCheckBox;
  }

  /**
   * Return the dirXText property value.
   * @return com.selbedor.gui.components.NumberField
   */
  private NumberField getDirXText() {
    // Starts at 0.0 and disabled; opticsChanged and connEtoM13 enable it only for an open orbit.
    // The Double type lets resetStartPositions read it with getDoubleValue.
    if (ivjDirXText == null) {
      try {
        ivjDirXText = new com.selbedor.gui.components.NumberField();
        ivjDirXText.setName("DirXText");
        ivjDirXText.setPreferredSize(new java.awt.Dimension(124, 21));
        ivjDirXText.setText("0.0");
        ivjDirXText.setMinimumSize(new java.awt.Dimension(120, 21));
        ivjDirXText.setEnabled(false);
        ivjDirXText.setNumberType(Double.class);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjDirXText;
  }

  /**
   * Return the dirZText property value.
   * @return com.selbedor.gui.components.NumberField
   */
  private NumberField getDirZText() {
    // Set up like the other start fields: 0.0, disabled, Double-valued, used as index 1 of the
    // vertical start array.
    if (ivjDirZText == null) {
      try {
        ivjDirZText = new com.selbedor.gui.components.NumberField();
        ivjDirZText.setName("DirZText");
        ivjDirZText.setPreferredSize(new java.awt.Dimension(124, 21));
        ivjDirZText.setText("0.0");
        ivjDirZText.setMinimumSize(new java.awt.Dimension(120, 21));
        ivjDirZText.setEnabled(false);
        ivjDirZText.setNumberType(Double.class);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjDirZText;
  }

  /**
   * Return the ElementControlsPanel property value.
   * @return javax.swing.JPanel
   */
  private javax.swing.JPanel getElementControlsPanel() {
    // The field is assigned before the layout is built, so getElementControlsPanelBoxLayout's call
    // back into this getter returns this same panel instead of recursing.
    if (ivjElementControlsPanel == null) {
      try {
        ivjElementControlsPanel = new javax.swing.JPanel();
        ivjElementControlsPanel.setName("ElementControlsPanel");
        ivjElementControlsPanel.setLayout(getElementControlsPanelBoxLayout());
        ivjElementControlsPanel.setLocation(0, 0);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjElementControlsPanel;
  }

  /**
   * Return the ElementControlsPanelBoxLayout property value.
   * @return javax.swing.BoxLayout
   */
  private javax.swing.BoxLayout getElementControlsPanelBoxLayout() {
    // Creates a new layout on every call; it is called only once, from getElementControlsPanel,
    // and stacks the panes vertically along the Y axis.
    javax.swing.BoxLayout ivjElementControlsPanelBoxLayout = null;
    try {
      ivjElementControlsPanelBoxLayout = new javax.swing.BoxLayout(getElementControlsPanel(),
          javax.swing.BoxLayout.Y_AXIS);
    }
    catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjElementControlsPanelBoxLayout;
  }

  /**
   * Return the ElementControlsScrollPane property value.
   * @return javax.swing.JScrollPane
   */
  private javax.swing.JScrollPane getElementControlsScrollPane() {
    if (ivjElementControlsScrollPane == null) {
      try {
        ivjElementControlsScrollPane = new javax.swing.JScrollPane();
        ivjElementControlsScrollPane.setName("ElementControlsScrollPane");
        // The getter call inside the if returns the field just assigned, so the panel becomes the
        // viewport of this scroll pane.
        getElementControlsScrollPane().setViewportView(getElementControlsPanel());
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjElementControlsScrollPane;
  }

  /**
   * Return the JFrameContentPane property value.
   * @return javax.swing.JPanel
   */
  private javax.swing.JPanel getJFrameContentPane() {
    // Lays out a four-column grid: the orbit chart fills row 0; the BPM check box spans rows 1 and
    // 2 in column 0; Horizontal and Vertical head columns 2 and 3 in row 1; row 2 holds the
    // position label and fields, and row 3 the direction label and fields.
    if (ivjJFrameContentPane == null) {
      try {
        ivjJFrameContentPane = new javax.swing.JPanel();
        ivjJFrameContentPane.setName("JFrameContentPane");
        ivjJFrameContentPane.setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.
            GridBagConstraints();
        constraintsJLabel1.gridx = 1;
        constraintsJLabel1.gridy = 2;
        constraintsJLabel1.anchor = java.awt.GridBagConstraints.EAST;
        constraintsJLabel1.insets = new java.awt.Insets(4, 10, 0, 4);
        getJFrameContentPane().add(getJLabel1(), constraintsJLabel1);

        java.awt.GridBagConstraints constraintsJLabel2 = new java.awt.
            GridBagConstraints();
        constraintsJLabel2.gridx = 1;
        constraintsJLabel2.gridy = 3;
        constraintsJLabel2.anchor = java.awt.GridBagConstraints.EAST;
        constraintsJLabel2.insets = new java.awt.Insets(4, 10, 10, 4);
        getJFrameContentPane().add(getJLabel2(), constraintsJLabel2);

        java.awt.GridBagConstraints constraintsPosXText = new java.awt.
            GridBagConstraints();
        constraintsPosXText.gridx = 2;
        constraintsPosXText.gridy = 2;
        constraintsPosXText.insets = new java.awt.Insets(4, 4, 0, 4);
        getJFrameContentPane().add(getPosXText(), constraintsPosXText);

        java.awt.GridBagConstraints constraintsDirXText = new java.awt.
            GridBagConstraints();
        constraintsDirXText.gridx = 2;
        constraintsDirXText.gridy = 3;
        constraintsDirXText.insets = new java.awt.Insets(4, 4, 10, 4);
        getJFrameContentPane().add(getDirXText(), constraintsDirXText);

        java.awt.GridBagConstraints constraintsDirZText = new java.awt.
            GridBagConstraints();
        constraintsDirZText.gridx = 3;
        constraintsDirZText.gridy = 3;
        constraintsDirZText.insets = new java.awt.Insets(4, 4, 10, 10);
        getJFrameContentPane().add(getDirZText(), constraintsDirZText);

        java.awt.GridBagConstraints constraintsJLabel3 = new java.awt.
            GridBagConstraints();
        constraintsJLabel3.gridx = 2;
        constraintsJLabel3.gridy = 1;
        constraintsJLabel3.insets = new java.awt.Insets(4, 4, 0, 4);
        getJFrameContentPane().add(getJLabel3(), constraintsJLabel3);

        java.awt.GridBagConstraints constraintsJLabel4 = new java.awt.
            GridBagConstraints();
        constraintsJLabel4.gridx = 3;
        constraintsJLabel4.gridy = 1;
        constraintsJLabel4.insets = new java.awt.Insets(4, 4, 0, 10);
        getJFrameContentPane().add(getJLabel4(), constraintsJLabel4);

        java.awt.GridBagConstraints constraintsOrbitChart = new java.awt.
            GridBagConstraints();
        // Only the chart has vertical weight, so resizing the frame changes the chart height while
        // the field rows keep their size.
        constraintsOrbitChart.gridx = 0;
        constraintsOrbitChart.gridy = 0;
        constraintsOrbitChart.gridwidth = 4;
        constraintsOrbitChart.fill = java.awt.GridBagConstraints.BOTH;
        constraintsOrbitChart.weightx = 1.0;
        constraintsOrbitChart.weighty = 1.0;
        constraintsOrbitChart.insets = new java.awt.Insets(4, 4, 4, 4);
        getJFrameContentPane().add(getOrbitChart(), constraintsOrbitChart);

        java.awt.GridBagConstraints constraintsPosZText = new java.awt.
            GridBagConstraints();
        constraintsPosZText.gridx = 3;
        constraintsPosZText.gridy = 2;
        constraintsPosZText.insets = new java.awt.Insets(4, 4, 0, 10);
        getJFrameContentPane().add(getPosZText(), constraintsPosZText);

        java.awt.GridBagConstraints constraintsShowBPMsCheckBox = new java.awt.
            GridBagConstraints();
        // The check box carries horizontal weight, so extra width goes to column 0 and the field
        // columns stay at their preferred width.
        constraintsShowBPMsCheckBox.gridx = 0;
        constraintsShowBPMsCheckBox.gridy = 1;
        constraintsShowBPMsCheckBox.gridheight = 2;
        constraintsShowBPMsCheckBox.fill = java.awt.GridBagConstraints.VERTICAL;
        constraintsShowBPMsCheckBox.anchor = java.awt.GridBagConstraints.WEST;
        constraintsShowBPMsCheckBox.weightx = 1.0;
        constraintsShowBPMsCheckBox.insets = new java.awt.Insets(4, 10, 4, 4);
        getJFrameContentPane().add(getShowBPMsCheckBox(),
                                   constraintsShowBPMsCheckBox);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJFrameContentPane;
  }

  /**
   * Return the JLabel1 property value.
   * @return javax.swing.JLabel
   */
  private javax.swing.JLabel getJLabel1() {
    if (ivjJLabel1 == null) {
      try {
        ivjJLabel1 = new javax.swing.JLabel();
        ivjJLabel1.setName("JLabel1");
        ivjJLabel1.setText("start position [mm]");
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel1;
  }

  /**
   * Return the JLabel2 property value.
   * @return javax.swing.JLabel
   */
  private javax.swing.JLabel getJLabel2() {
    if (ivjJLabel2 == null) {
      try {
        ivjJLabel2 = new javax.swing.JLabel();
        ivjJLabel2.setName("JLabel2");
        ivjJLabel2.setText("start direction");
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel2;
  }

  /**
   * Return the JLabel3 property value.
   * @return javax.swing.JLabel
   */
  private javax.swing.JLabel getJLabel3() {
    if (ivjJLabel3 == null) {
      try {
        ivjJLabel3 = new javax.swing.JLabel();
        ivjJLabel3.setName("JLabel3");
        ivjJLabel3.setText("Horizontal");
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel3;
  }

  /**
   * Return the JLabel4 property value.
   * @return javax.swing.JLabel
   */
  private javax.swing.JLabel getJLabel4() {
    if (ivjJLabel4 == null) {
      try {
        ivjJLabel4 = new javax.swing.JLabel();
        ivjJLabel4.setName("JLabel4");
        ivjJLabel4.setText("Vertical");
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel4;
  }

  /**
   * Return the JSeparator1 property value.
   * @return javax.swing.JSeparator
   */
  private javax.swing.JSeparator getJSeparator1() {
    if (ivjJSeparator1 == null) {
      try {
        ivjJSeparator1 = new javax.swing.JSeparator();
        ivjJSeparator1.setName("JSeparator1");
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJSeparator1;
  }

  /**
   * Returns the value of property 'machineFunctionsChart'.
   */
  private MachineFunctionsChart getMachineFunctionsChart() {
    if (ivjMachineFunctionsChart == null) {
      try {
        ivjMachineFunctionsChart = new com.selbedor.databush.gui.
                                   MachineFunctionsChart();
        ivjMachineFunctionsChart.setName("MachineFunctionsChart");
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMachineFunctionsChart;
  }

  /**
   * Return the MainControlsPanel property value.
   * @return javax.swing.JPanel
   */
  private javax.swing.JPanel getMainControlsPanel() {
    if (ivjMainControlsPanel == null) {
      try {
        ivjMainControlsPanel = new javax.swing.JPanel();
        ivjMainControlsPanel.setName("MainControlsPanel");
        ivjMainControlsPanel.setLayout(new java.awt.GridBagLayout());
        // The scroll pane spans both columns and carries all vertical weight; the two buttons
        // share row 1 beneath it.
        java.awt.GridBagConstraints constraintsElementControlsScrollPane = new
            java.awt.GridBagConstraints();
        constraintsElementControlsScrollPane.gridx = 0;
        constraintsElementControlsScrollPane.gridy = 0;
        constraintsElementControlsScrollPane.gridwidth = 2;
        constraintsElementControlsScrollPane.fill = java.awt.GridBagConstraints.
                                                    BOTH;
        constraintsElementControlsScrollPane.weightx = 1.0;
        constraintsElementControlsScrollPane.weighty = 1.0;
        getMainControlsPanel().add(getElementControlsScrollPane(),
                                   constraintsElementControlsScrollPane);

        java.awt.GridBagConstraints constraintsUpdateButton = new java.awt.
            GridBagConstraints();
        constraintsUpdateButton.gridx = 0;
        constraintsUpdateButton.gridy = 1;
        // With weights 0.1 and 1.0, extra width is split one to ten, so the Update button keeps a
        // small cell and the Apply button, anchored west, sits right beside it.
        constraintsUpdateButton.weightx = 0.1;
        constraintsUpdateButton.insets = new java.awt.Insets(4, 4, 4, 4);
        getMainControlsPanel().add(getUpdateButton(), constraintsUpdateButton);

        java.awt.GridBagConstraints constraintsApplyButton = new java.awt.
            GridBagConstraints();
        constraintsApplyButton.gridx = 1;
        constraintsApplyButton.gridy = 1;
        constraintsApplyButton.anchor = java.awt.GridBagConstraints.WEST;
        constraintsApplyButton.weightx = 1.0;
        constraintsApplyButton.insets = new java.awt.Insets(4, 4, 4, 4);
        getMainControlsPanel().add(getApplyButton(), constraintsApplyButton);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMainControlsPanel;
  }

  /**
   * Return the MainSplitPane property value.
   * @return javax.swing.JSplitPane
   */
  private javax.swing.JSplitPane getMainSplitPane() {
    if (ivjMainSplitPane == null) {
      try {
        // Resize weight 1.0 gives all extra height to the chart on top; the divider starts 350
        // pixels down.
        ivjMainSplitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.
            VERTICAL_SPLIT);
        ivjMainSplitPane.setName("MainSplitPane");
        ivjMainSplitPane.setDividerLocation(350);
        ivjMainSplitPane.add(getMachineFunctionsChart(), "top");
        ivjMainSplitPane.add(getMainControlsPanel(), "bottom");
        ivjMainSplitPane.setResizeWeight(1.0);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMainSplitPane;
  }

  /**
   * Starts match window.
   * @return marker object to match with.
   * @param param Entry specifying what to match.
   */
  public Marker getMatchFor(Marker param) {
    ElementEntry el;

    // Controls stay disabled while the match is looked up and started; every path that returns
    // re-enables them.
    setEnabledControls(false);

    // The combo box supplies an element entry for matching this line's marker; null means nothing
    // is configured and the user is told so.
    if ( (el = getOpticLineComboBox().getMatchFor(currentEntry.name,
        param.getName())) == null) {
      JOptionPane.showMessageDialog(
          this,
          "Can not find any information for matching " + param.getName() +
          "\nCheck configurational file!",
          "Matching Failed",
          JOptionPane.ERROR_MESSAGE);
      setEnabledControls(true);
      return null;
    }
    // Launches a new instance of this class through the launcher and takes the last registered
    // launchable as that new window; the cast relies on the new instance being last.
    VelranoLauncher.main(new String[] {MachineFunctionsManipulator.class.getName()});
    VelranoLauncher l = (VelranoLauncher) VelranoLauncher.getLauncher();
    MachineFunctionsManipulator mm = (MachineFunctionsManipulator) l.
        getLaunchables()[l.getLaunchables().length -1];
    // The new window loads the matched line and returns its marker, or null after it has destroyed
    // itself on failure.
    Marker m = mm.startMatch(el);
    setEnabledControls(true);
    // While a match is active the combo box stays disabled, so this line cannot be switched under
    // the match.
    getOpticLineComboBox().setEnabled(m == null);
    if (m != null) {
      setTitle(getTitle() + " - Matching with " + el.line.name + "-" +
               param.getName());
      mm.setTitle(mm.getTitle() + " - Match Source for " + currentEntry.name);
      // Ties the windows' lifetimes: when the match source window fires its destroyed property,
      // this window destroys itself too.
      mm.addPropertyChangeListener("destroyed",
                                   new java.beans.PropertyChangeListener() {
        public void propertyChange(java.beans.PropertyChangeEvent e) {
          MachineFunctionsManipulator.this.destroy();
        }
      });
    }
    return m;
  }

  /**
   * Returns the value of property 'opticsReportWindow'.
   */
  private MachineDataWindow getOpticsReportWindow() {
    if (ivjOpticsReportWindow == null) {
      try {
        ivjOpticsReportWindow = new com.selbedor.databush.gui.
                                MachineDataWindow();
        ivjOpticsReportWindow.setName("OpticsReportWindow");
        // Closing the report window disposes it; connEtoM6 disposes it again when this window
        // closes.
        ivjOpticsReportWindow.setDefaultCloseOperation(javax.swing.JFrame.
            DISPOSE_ON_CLOSE);
        ivjOpticsReportWindow.setTitle("Machine Data");
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjOpticsReportWindow;
  }

  /**
   * Return the OptionsMenu property value.
   * @return javax.swing.JMenu
   */
  private javax.swing.JMenu getOptionsMenu() {
    if (ivjOptionsMenu == null) {
      try {
        ivjOptionsMenu = new javax.swing.JMenu();
        ivjOptionsMenu.setName("OptionsMenu");
        ivjOptionsMenu.setText("Options");
        // Menu order is bends item, correctors item, separator, then Trace Beam.
        ivjOptionsMenu.add(getBendsCheckBox());
        ivjOptionsMenu.add(getCorrectorsCheckBox());
        ivjOptionsMenu.add(getJSeparator1());
        ivjOptionsMenu.add(getTraceMenuItem());
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjOptionsMenu;
  }

  /**
   * Return the OrbitChart property value.
   * @return com.selbedor.databush.gui.OrbitChartPanel
   */
  private com.selbedor.databush.gui.OrbitChartPanel getOrbitChart() {
    if (ivjOrbitChart == null) {
      try {
        ivjOrbitChart = new com.selbedor.databush.gui.OrbitChartPanel();
        ivjOrbitChart.setName("OrbitChart");
        ivjOrbitChart.setBorder(new EtchedBorder());
        // The field is assigned before this call, so the getOrbitChart calls inside
        // resetStartPositions and below return this chart instead of creating another.
        ivjOrbitChart.init(new com.selbedor.databush.utilities.BeamAnalyzerBean(
            getDataBush()));
        // Copies the start fields, all 0.0 at this point, into the analyzer before the trace is
        // enabled.
        resetStartPositions();
        ivjOrbitChart.getBeamAnalyzerBean().deselectAll(Orientation.HORIZONTAL);
        ivjOrbitChart.getBeamAnalyzerBean().deselectAll(Orientation.VERTICAL);
        // An averaging count of 1 per plane means each displayed orbit comes from a single
        // reading.
        ivjOrbitChart.getBeamAnalyzerBean().
            setAveragingCount(Orientation.HORIZONTAL,
                              1);
        ivjOrbitChart.getBeamAnalyzerBean().setAveragingCount(Orientation.
            VERTICAL, 1);
        // Enables tracing; the approximated orbit is shown in red horizontally and blue
        // vertically.
        ivjOrbitChart.getBeamAnalyzerBean().setBeamTraceEnabled(true);
        ivjOrbitChart.getChartDataModel().setShowApproximatedOrbit(true);
        ivjOrbitChart.getChartDataModel().setShowAveragedOrbit(false);
        // Showing the last orbit matches the BPM check box, which also starts selected;
        // resetShowBPMpositions keeps the two in step.
        ivjOrbitChart.getChartDataModel().setShowLastOrbit(true);
        ivjOrbitChart.getChartDataModel().setShowReferenceOrbit(false);
        ivjOrbitChart.getChartDataModel().setShowSavedOrbit(false);
        ivjOrbitChart.getChartDataModel().ST_APP_HOR.setLineColor(Color.red);
        ivjOrbitChart.getChartDataModel().ST_APP_VER.setLineColor(Color.blue);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjOrbitChart;
  }

  /**
   * Returns the value of property 'posXText'.
   */
  private NumberField getPosXText() {
    if (ivjPosXText == null) {
      try {
        ivjPosXText = new com.selbedor.gui.components.NumberField();
        ivjPosXText.setName("PosXText");
        ivjPosXText.setPreferredSize(new java.awt.Dimension(124, 21));
        ivjPosXText.setText("0.0");
        ivjPosXText.setMinimumSize(new java.awt.Dimension(120, 21));
        ivjPosXText.setEnabled(false);
        ivjPosXText.setNumberType(Double.class);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPosXText;
  }

  /**
   * Return the posZText property value.
   * @return com.selbedor.gui.components.NumberField
   */
  private NumberField getPosZText() {
    if (ivjPosZText == null) {
      try {
        ivjPosZText = new com.selbedor.gui.components.NumberField();
        ivjPosZText.setName("PosZText");
        ivjPosZText.setPreferredSize(new java.awt.Dimension(124, 21));
        ivjPosZText.setText("0.0");
        ivjPosZText.setMinimumSize(new java.awt.Dimension(120, 21));
        ivjPosZText.setEnabled(false);
        ivjPosZText.setNumberType(Double.class);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPosZText;
  }

  /**
   * Return the ShowBPMsCheckBox property value.
   * @return javax.swing.JCheckBox
   */
  private javax.swing.JCheckBox getShowBPMsCheckBox() {
    if (ivjShowBPMsCheckBox == null) {
      try {
        ivjShowBPMsCheckBox = new javax.swing.JCheckBox();
        ivjShowBPMsCheckBox.setName("ShowBPMsCheckBox");
        ivjShowBPMsCheckBox.setSelected(true);
        ivjShowBPMsCheckBox.setText("Show BPM positions");
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjShowBPMsCheckBox;
  }

  /**
   * Return the TraceMenuItem property value.
   * @return javax.swing.JMenuItem
   */
  private javax.swing.JMenuItem getTraceMenuItem() {
    if (ivjTraceMenuItem == null) {
      try {
        ivjTraceMenuItem = new javax.swing.JMenuItem();
        ivjTraceMenuItem.setName("TraceMenuItem");
        ivjTraceMenuItem.setText("Trace Beam...");
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTraceMenuItem;
  }

  /**
   * Returns the value of property 'updateButton'.
   */
  private JButton getUpdateButton() {
    if (ivjUpdateButton == null) {
      try {
        ivjUpdateButton = new javax.swing.JButton();
        ivjUpdateButton.setName("UpdateButton");
        ivjUpdateButton.setText("Read From The Machine");
        ivjUpdateButton.setEnabled(false);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjUpdateButton;
  }

  /**
   * Initializes connections between GUI components and actions.
   */
  private void initConnections() throws java.lang.Exception {
    // ivjEventHandler must already exist, so userInitializeGUI creates it before calling this
    // method.
    getUpdateButton().addActionListener(ivjEventHandler);
    getApplyButton().addActionListener(ivjEventHandler);
    getCorrectorsCheckBox().addActionListener(ivjEventHandler);
    getBendsCheckBox().addActionListener(ivjEventHandler);
    getPosXText().addActionListener(ivjEventHandler);
    getDirXText().addActionListener(ivjEventHandler);
    getPosZText().addActionListener(ivjEventHandler);
    getDirZText().addActionListener(ivjEventHandler);
    getTraceMenuItem().addActionListener(ivjEventHandler);
    getShowBPMsCheckBox().addActionListener(ivjEventHandler);
    // The window listener is added only if this panel already sits in a window; otherwise
    // close-time disposal through IvjEventHandler is not wired.
    java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(this);
    if (window != null) {
      window.addWindowListener(ivjEventHandler);
    }
    // Links chart selection to the panes: selecting a calibrated magnet in the orbit chart selects
    // it in the pane stored under its getPSHandle() value in controls.
    getOrbitChart().getChartComponent().addPropertyChangeListener(
        "selectedElement",
        new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        System.out.println(evt);
        if (getOrbitChart().getChartComponent().getSelectedElement() instanceof
            com.selbedor.databush.CalibratedMagnet) {
          // No pane is found when the magnet's supply was filtered out by isAcceptable; the null
          // check then ignores the selection.
          ElementControlPane p = (ElementControlPane) controls.get( ( (
              com.selbedor.databush.CalibratedMagnet)
              getOrbitChart().getChartComponent().getSelectedElement()).
              getPSHandle());
          if (p != null) {
            p.selectMagnet( (com.selbedor.databush.CalibratedMagnet)
                           getOrbitChart().getChartComponent().
                           getSelectedElement());
          }
        }
      }
    });

  }

  /**
   * Initializes magnet panels.
   */
  private void initElementControls() {
    // i counts the leading panel slots already settled, advancing as each marker or supply pane is
    // placed.
    int i = 0;

    // controls is refilled only with panes for supplies accepted in this pass, so chart selections
    // cannot reach panes for filtered-out supplies.
    controls.clear();

    // Add marker
    // optional match

    String canMatch = null;
    boolean matchSwitch;

    // Matching is offered only when an entry is loaded and the combo box names a marker this line
    // can be matched in.
    matchSwitch = currentEntry != null && ( (canMatch =
                                             getOpticLineComboBox().
                                             getAbleToMatchIn(currentEntry.
        name)) !=
                                           null);

    // Without a configured match, an open orbit whose first optics element is a marker still gets
    // a marker pane for that element, but with matching switched off.
    if (canMatch == null &&
        !getDataBush().getDataBushInfo().isOrbitClosed() &&
        getDataBush().getOptics().
        get(0) instanceof Marker) {
      canMatch = getDataBush().getOptics().get(0).getName();
    }
    // A marker pane is placed in slot 0 only if the named element exists in the optics and is a
    // Marker; an existing marker pane is reinitialised, otherwise a new one is inserted at index
    // 0.
    if (canMatch != null &&
        getDataBush().getOptics().get(canMatch) != null &&
        getDataBush().getOptics().
        get(canMatch) instanceof Marker) {

      if (i < getElementControlsPanel().getComponentCount() &&
          getElementControlsPanel().getComponent(i) instanceof MarkerControlPane) {
        ( (MarkerControlPane) getElementControlsPanel().getComponent(i)).
            init( (Marker) getDataBush().getOptics().
                 get(canMatch),
                 matchSwitch, this);
        i++;
      }
      else {
        getElementControlsPanel().add(new MarkerControlPane( (Marker)
            getDataBush().getOptics().get(canMatch),
            matchSwitch, this), i);
        i++;
      }
    }

    // Drops any further marker panes at slot i, so at most one leads the stack; with no marker
    // shown, i is 0 and every leading marker pane is removed.
    while (i < getElementControlsPanel().getComponentCount() &&
           getElementControlsPanel().getComponent(i) instanceof MarkerControlPane) {

      getElementControlsPanel().remove(i);

    }
    // Add PS

    PowerSupplyIterator it = getDataBush().getPowerSupplies().elementIterator();
    PowerSupply p = null;
    ElementControlPane c;
    // Each accepted supply reuses the pane at slot i if one exists, otherwise a new pane is
    // appended. On reuse the index advances before the cast, so a slot that cannot be reused as an
    // ElementControlPane is skipped and reported.
    while (it.hasNext()) {
      if (isAcceptable(p = it.next())) {
        if (i < getElementControlsPanel().getComponentCount()) {
          try {
            c = (ElementControlPane) getElementControlsPanel().getComponent(i++);
            c.init(p);
            controls.put(p, c);
          }
          catch (Exception e) {
            handleException(e);
          }
        }
        else {
          // Appends at the end, which is slot i because all earlier slots are settled and no
          // components remain beyond them.
          try {
            c = new ElementControlPane(p);
            getElementControlsPanel().add(c);
            controls.put(p, c);
            i++;
          }
          catch (Exception e) {
            handleException(e);
          }
        }
      }
    }
    // Removes leftover panes past the last accepted supply. Example: panel [marker, A, B, C],
    // marker kept, two accepted supplies: marker at 0, supplies reuse slots 1 and 2, i becomes 3,
    // and slot 3 is removed.
    while (i < getElementControlsPanel().getComponentCount()) {
      getElementControlsPanel().remove(i);
    }
  }

  /**
   * userInitializeGUI.
   */
  public void userInitializeGUI() {
    try {
      // The superclass sets up first, so getJMenuBar and getDataBush are used only after it has
      // run.
      super.userInitializeGUI();
      // The handler is created before any component registers it in initConnections.
      ivjEventHandler = new IvjEventHandler();
      setSize(728, 551);
      add(getMainSplitPane(), "Center");
      getJMenuBar().add(getMachineFunctionsChart().getChartMenu());
      getJMenuBar().add(getOptionsMenu());

      initConnections();
      // The print and report windows are bound after the connections are set up.
      connEtoM1();
      connEtoM3();
      // The divider is set again after the split pane is added to this panel.
      getMainSplitPane().setDividerLocation(350);
      getMachineFunctionsChart().init(getDataBush());
    }
    catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Returns true of this PS has acceptable dependent elements, that is
   * bends, quads, etc.
   * @return true if element control with this PS in it can be added to this window.
   * @param p power supply to check.
   */
  private boolean isAcceptable(PowerSupply p) {
    // Only the first dependent magnet decides: a supply passes if it is a bend or quadrupole with
    // the bends item selected, or a corrector with the correctors item selected; otherwise it is
    // rejected.
    if (getBendsCheckBox().isSelected() &&
        (p.getDependingMagnets().get(0) instanceof AbstractBending ||
         p.getDependingMagnets().get(0) instanceof Quadrupole)) {
      return true;
    }
    if (getCorrectorsCheckBox().isSelected() &&
        p.getDependingMagnets().get(0) instanceof AbstractCorrector) {
      return true;
    }
    return false;
  }

  /**
   * Destroys and rebuilds the element controls.
   */
  public void resetElements() {
    // Every component is cast to Destroyable and destroyed, yet stays in the panel;
    // initElementControls then reinitialises those same components for the current filters and
    // trims any extras.
    setEnabledControls(false);
    Component c[] = getElementControlsPanel().getComponents();
    for (int i = 0; i < c.length; i++) {
      ((Destroyable)c[i]).destroy();
    }
    initElementControls();
    setEnabledControls(true);

  }

  /**
   * Code to execute before blocking substituting <code>OpticLineEntry</code>
   * and while line is changed.
   */
  protected void opticsChanging(OpticLineEntry newEntry) {
    // Controls stay enabled only when the new entry has no input file; the panes are then
    // destroyed but left in place for opticsChanged to reuse.
    setEnabledControls(newEntry.inputFile == null);

    Component c[] = getElementControlsPanel().getComponents();
    for (int i = 0; i < c.length; i++) {
      ((Destroyable)c[i]).destroy();
    }
    // doLayout lays out the panel's children again after the panes are destroyed.
    getElementControlsPanel().doLayout();
  }

  /**
   * Shows or hides BPM positions in the orbit chart.
   */
  private void resetShowBPMpositions() {
    // BPM positions are drawn through the last-orbit display, so this ties that display to the
    // check box.
    getOrbitChart().getChartDataModel().setShowLastOrbit(getShowBPMsCheckBox().
        isSelected());
  }

  /**
   * Resets starting values of a trace of a beam.
   */
  private void resetStartPositions() {
    // Index 0 holds the position and index 1 the direction; a horizontal position of 1.5 with
    // direction 0.0 gives {1.5, 0.0}.
    double x[] = new double[2];
    x[0] = getPosXText().getDoubleValue();
    x[1] = getDirXText().getDoubleValue();
    getOrbitChart().getBeamAnalyzerBean().setStartX(x);
    double z[] = new double[2];
    z[0] = getPosZText().getDoubleValue();
    z[1] = getDirZText().getDoubleValue();
    getOrbitChart().getBeamAnalyzerBean().setStartZ(z);
    // The trace is recomputed once, after both planes have their new start values.
    getOrbitChart().getBeamAnalyzerBean().updateBeamTrace();

  }

  /**
   * Enables/disables controls.
   * @param enable enable flag.
   */
  public void setEnabledControls(boolean enable) {
    // Groups the three controls that must not be used while a line is loading or a match is
    // starting.
    getOpticLineComboBox().setEnabled(enable);
    getUpdateButton().setEnabled(enable);
    getApplyButton().setEnabled(enable);
  }

  /**
   * Initializes the DataBush with the line of the given entry.
   * @param el entry to initialize to.
   * @return marker to match with, or null if matching failed.
   */
  private Marker startMatch(ElementEntry el) {
    setEnabledControls(false);
    // Points the initializer at the matched line's lattice so readLattice can check the marker
    // before the DataBush is rebuilt.
    getEngine().getDBInitializer().getProperties().
        setProperty("dbinit.lattice_resource_name",
                    el.line.inputFile);
    ElementList list;
    try {
      list = getEngine().getDBInitializer().readLattice();
    }
    catch (DataBushException ex) {
      JOptionPane.showMessageDialog(this,
                                    "Failed to read DataBush input file with match " +
                                    el.element +
                                    "\nCheck configurational files!\n" + ex,
                                    "Matching Failed",
                                    JOptionPane.ERROR_MESSAGE);
      // Every failure path destroys this new window and returns null, which getMatchFor reads as a
      // failed match.
      destroy();
      return null;
    }
    // The element must exist in the read lattice and be a Marker; otherwise the match is refused.
    if (list.get(el.element) == null ||
        !( (list.get(el.element)) instanceof Marker)) {
      JOptionPane.showMessageDialog(this,
                                    "Can not find match " + el.element +
                                    " in " + el.line.name +
                                    "!\nCheck configurational files!",
                                    "Matching Failed",
                                    JOptionPane.ERROR_MESSAGE);
      destroy();
      return null;
    }

    try {
      // After the DataBush is initialised from the matched line, the entry is recorded before
      // initElementControls, which reads it, and the combo box shows the line but stays disabled.
      getEngine().doDBInit(el.line.inputFile);
      currentEntry = el.line;
      initElementControls();
      getOpticLineComboBox().setEnabled(false);
      getOpticLineComboBox().setSelectedItem(currentEntry);
      // The chart's quadrant range comes from the matched line's entry.
      getMachineFunctionsChart().setQuadrantBeginning(currentEntry.
          quadrantBeginning);
      getMachineFunctionsChart().setQuadrantEnd(currentEntry.quadrantEnd);
      getDataBush().update();
      setEnabledControls(true);
      // The returned marker is looked up by name in the DataBush just built.
      return (Marker) getDataBush().getOptics().get(el.element);
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(this,
                                    "Failed to start DataBush with match " +
                                    el.element + "\n" + ex,
                                    "Matching Failed",
                                    JOptionPane.ERROR_MESSAGE);
      destroy();
      return null;
    }
  }

  /**
   * Return Engine.
   * @return DBSelApplicationEngine
   */
  public DBSelApplicationEngine getEngine() {
    // Created on first call; opticsChanged, applyButton_ActionPerformed and startMatch all use
    // this one instance.
    if (engine == null) {
      engine = new MachineFunctionsManipulatorEngine("MachineFunctionsManipulator");
    }
    return engine;
  }

  public static void main(String args[]) {
    // Starts this window through the launcher, the same call getMatchFor uses to open a match
    // window.
    VelranoLauncher.main(new String[] {MachineFunctionsManipulator.class.getName()});
  }
}
