/*
 * Swing panel for an empirical orbit correction model's measured response matrix: two number
 * fields set the corrector delta angle and the BPM averaging count, a Load button reads a response
 * matrix from a file, and a Measure button runs a measurement. Each widget is built once by its
 * lazy getter. initialize() registers one shared IvjEventHandler on the fields and buttons, then
 * adds the group panel. Field value changes reach the model through connEtoC1/connEtoC2, and
 * updatePanel copies model values back into the fields. Exceptions on the wiring and event paths
 * are printed to standard output instead of being propagated.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.PackedDBException;
import com.selbedor.gui.components.GroupBoxBorder;
import com.selbedor.gui.components.NumberField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EmpiricOCModelPanel
    extends AbstractSVDOCModelPanel {
  /**
   * Widget fields stay null until their getter first runs; after that the getter returns the same
   * instance.
   */
  private NumberField ivjbpmAveragingText = null;
  private NumberField ivjDeltaAngleText = null;
  private JLabel ivjJLabel2 = null;
  private JLabel ivjJLabel3 = null;
  private JLabel ivjJLabel4 = null;
  private JLabel ivjJLabel5 = null;
  private JButton ivjLoadButton = null;
  private JButton ivjMeasureButton = null;
  private JPanel ivjRMControlsPanel = null;

  /**
   * Stays null when the no-argument constructor is used, so field edits are then ignored by the
   * null checks in connEtoC1 and connEtoC2.
   */
  private EmpiricOrbitCorrectionModel model;
  /**
   * Created during field initialisation, before the constructor body runs, so it already exists
   * when initConnections registers it.
   */
  EmpiricOCModelPanel.IvjEventHandler ivjEventHandler = new
      EmpiricOCModelPanel.IvjEventHandler();
  private JFileChooser ivjFileChooser = null;

  /**
   * Dispatches by comparing the event source with the cached widgets the getters return, so one
   * listener instance serves both buttons and both fields.
   */
  class IvjEventHandler
      implements ActionListener, PropertyChangeListener {
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() == EmpiricOCModelPanel.this.getLoadButton()) {
        EmpiricOCModelPanel.this.connEtoC3(e);
      }
      if (e.getSource() == EmpiricOCModelPanel.this.getMeasureButton()) {
        EmpiricOCModelPanel.this.connEtoC4(e);
      }
    }

    public void propertyChange(PropertyChangeEvent e) {
      // Only "value" changes are forwarded; other property events the fields fire, such as
      // "enabled" from setControlsEnabled, are dropped here.
      if (!e.getPropertyName().equals("value"))
        return;
      if (e.getSource() ==
          EmpiricOCModelPanel.this.getDeltaAngleText()) {
        EmpiricOCModelPanel.this.connEtoC1();
      }
      if (e.getSource() ==
          EmpiricOCModelPanel.this.getbpmAveragingText()) {
        EmpiricOCModelPanel.this.connEtoC2();
      }
    }
  }

  public EmpiricOCModelPanel() {
    super();
    initialize();
  }

  /**
   * Assigns the model only after initialize(), so listeners are already attached while model is
   * still null; updatePanel then fills the fields from the model.
   */
  public EmpiricOCModelPanel(EmpiricOrbitCorrectionModel m) {
    super(m);
    initialize();
    model = m;
    updatePanel();
  }

  /**
   * Pushes the field's parsed double into the model; any exception is printed rather than reaching
   * the caller.
   */
  private void connEtoC1() {
    try {
      if (model != null) {
        model.setDeltaAngle(getDeltaAngleText().getDoubleValue());
      }
    }
    catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC2() {
    try {
      if (model != null) {
        // The long value is narrowed by a cast, so a value outside int range wraps instead of
        // failing.
        model.setAverageBPMsOver( (int) getbpmAveragingText().getLongValue());
      }
    }
    catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Wraps the Load handler so an exception it throws is printed instead of escaping the listener.
   */
  private void connEtoC3(ActionEvent arg1) {
    try {
      loadButton_ActionPerformed(arg1);
    }
    catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  private void connEtoC4(ActionEvent arg1) {
    try {
      measureButton_ActionPerformed(arg1);
    }
    catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * Starts at "10"; absolute bounds are used because the containing panel has a null layout.
   */
  private NumberField getbpmAveragingText() {
    if (ivjbpmAveragingText == null) {
      try {
        ivjbpmAveragingText = new NumberField();
        ivjbpmAveragingText.setName("bpmAveragingText");
        ivjbpmAveragingText.setText("10");
        ivjbpmAveragingText.setBounds(143, 52, 65, 21);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjbpmAveragingText;
  }

  /**
   * Starts at "0.1", shown next to the "mrad" label.
   */
  private NumberField getDeltaAngleText() {
    if (ivjDeltaAngleText == null) {
      try {
        ivjDeltaAngleText = new NumberField();
        ivjDeltaAngleText.setName("DeltaAngleText");
        ivjDeltaAngleText.setText("0.1");
        ivjDeltaAngleText.setBounds(143, 22, 65, 21);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjDeltaAngleText;
  }

  /**
       * Return the FileChooser property value.
       * @return javax.swing.JFileChooser
       */
  private JFileChooser getFileChooser() {
    if (ivjFileChooser == null) {
      try {
        ivjFileChooser = new javax.swing.JFileChooser();
        ivjFileChooser.setName("FileChooser");
        ivjFileChooser.setBounds(145, 254, 500, 300);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjFileChooser;
  }

  private JLabel getJLabel2() {
    if (ivjJLabel2 == null) {
      try {
        ivjJLabel2 = new JLabel();
        ivjJLabel2.setName("JLabel2");
        ivjJLabel2.setText("Corrector's delta angle");
        ivjJLabel2.setBounds(8, 24, 130, 17);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel2;
  }

  private JLabel getJLabel3() {
    if (ivjJLabel3 == null) {
      try {
        ivjJLabel3 = new JLabel();
        ivjJLabel3.setName("JLabel3");
        ivjJLabel3.setText("mrad");
        ivjJLabel3.setBounds(213, 24, 45, 17);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel3;
  }

  private JLabel getJLabel4() {
    if (ivjJLabel4 == null) {
      try {
        ivjJLabel4 = new JLabel();
        ivjJLabel4.setName("JLabel4");
        ivjJLabel4.setText("BPMs averaging over");
        ivjJLabel4.setBounds(8, 54, 126, 17);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel4;
  }

  private JLabel getJLabel5() {
    if (ivjJLabel5 == null) {
      try {
        ivjJLabel5 = new JLabel();
        ivjJLabel5.setName("JLabel5");
        ivjJLabel5.setText("updates");
        ivjJLabel5.setBounds(213, 54, 68, 17);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel5;
  }

  private JButton getLoadButton() {
    if (ivjLoadButton == null) {
      try {
        ivjLoadButton = new JButton();
        ivjLoadButton.setName("LoadButton");
        ivjLoadButton.setText("Load...");
        ivjLoadButton.setBounds(275, 18, 85, 21);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLoadButton;
  }

  private JButton getMeasureButton() {
    if (ivjMeasureButton == null) {
      try {
        ivjMeasureButton = new JButton();
        ivjMeasureButton.setName("MeasureButton");
        ivjMeasureButton.setText("Measure");
        ivjMeasureButton.setBounds(275, 50, 85, 21);
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjMeasureButton;
  }

  /**
   * Builds the group-boxed container and adds all eight controls to it, placing each one at the
   * bounds its getter set.
   */
  private JPanel getRMControlsPanel() {
    if (ivjRMControlsPanel == null) {
      try {
        GroupBoxBorder ivjLocalBorder;
        ivjLocalBorder = new GroupBoxBorder();
        ivjLocalBorder.setTitle("Measured Response Matrix");
        ivjRMControlsPanel = new JPanel();
        ivjRMControlsPanel.setName("RMControlsPanel");
        ivjRMControlsPanel.setBorder(ivjLocalBorder);
        // With a null layout, each child's setBounds alone decides where it appears.
        ivjRMControlsPanel.setLayout(null);
        ivjRMControlsPanel.setBounds(25, 110, 368, 81);
        // This nested call returns the field assigned just above and does not rebuild the panel.
        getRMControlsPanel().add(getLoadButton(), getLoadButton().getName());
        getRMControlsPanel().add(getJLabel2(), getJLabel2().getName());
        getRMControlsPanel().add(getDeltaAngleText(),
                                 getDeltaAngleText().getName());
        getRMControlsPanel().add(getJLabel3(), getJLabel3().getName());
        getRMControlsPanel().add(getJLabel5(), getJLabel5().getName());
        getRMControlsPanel().add(getbpmAveragingText(),
                                 getbpmAveragingText().getName());
        getRMControlsPanel().add(getJLabel4(), getJLabel4().getName());
        getRMControlsPanel().add(getMeasureButton(), getMeasureButton().getName());
      }
      catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjRMControlsPanel;
  }

  /**
   * Only logs the stack trace to System.out; callers carry on as if the failed step had not
   * happened.
   */
  private void handleException(Throwable exception) {
    System.out.println("--------- UNCAUGHT EXCEPTION ---------");
    exception.printStackTrace(System.out);
  }

  /**
   * Calling the getters here creates the widgets before the panel is assembled, so the listeners
   * are registered on the same instances that get displayed.
   */
  private void initConnections() throws java.lang.Exception {
    getDeltaAngleText().addPropertyChangeListener(ivjEventHandler);
    getbpmAveragingText().addPropertyChangeListener(ivjEventHandler);
    getLoadButton().addActionListener(ivjEventHandler);
    getMeasureButton().addActionListener(ivjEventHandler);
  }

  /**
   * Sizes the panel fixed at 780 by 175 and wires the listeners inside a try, so a failure there
   * is only printed.
   */
  private void initialize() {
    try {
      setName("EmpiricOCModelPanel");
      setPreferredSize(new Dimension(780, 175));
      setSize(780, 175);
      setMaximumSize(new Dimension(780, 175));
      setMinimumSize(new Dimension(780, 175));
      initConnections();
    }
    catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    // Runs outside the try, so the control group is added even if the sizing or wiring step
    // failed.
    this.add(getRMControlsPanel());
    // Replaces the 25,110 location set in getRMControlsPanel.
    this.getRMControlsPanel().setLocation(5, 90);
  }

  public void loadButton_ActionPerformed(ActionEvent actionEvent) {
    // showOpenDialog blocks until the dialog closes; only an approved selection leads to loading.
    int answer = getFileChooser().showOpenDialog(this);
    getFileChooser();
    if (answer == JFileChooser.APPROVE_OPTION) {
      try {
        // If building the ResponseMatrix from the file throws, setResponseMatrix is never called,
        // so the model keeps its previous matrix and the error is shown in a dialog.
        model.setResponseMatrix(new ResponseMatrix(getFileChooser().getSelectedFile()));
      }
      catch (Exception sqe) {
        JOptionPane.showMessageDialog(this,
                                      "ERROR loading responce matrix file:\n\n" +
                                      sqe.toString(),
                                      "ERROR", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Shows the panel on its own without a model; closing the window exits the JVM.
   */
  public static void main(String args[]) {
    try {
      JFrame frame = new JFrame();
      EmpiricOCModelPanel aEmpiricOCModelPanel;
      aEmpiricOCModelPanel = new EmpiricOCModelPanel();
      frame.setContentPane(aEmpiricOCModelPanel);
      frame.setSize(aEmpiricOCModelPanel.getSize());
      frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          System.exit(0);
        }
      });
      frame.setVisible(true);
    }
    catch (Throwable exception) {
      System.err.println(
          "Exception occurred in main() of com.selbedor.databush.accessories.EmpiricOCModelPanel");
      exception.printStackTrace(System.out);
    }
  }

  /**
   * Disables the inputs first, so they cannot be changed or clicked again while the background
   * measurement runs.
   */
  public void measureButton_ActionPerformed(ActionEvent actionEvent) {
    setControlsEnabled(false);
    // The measurement runs off the calling thread, so the button handler returns at once.
    new Thread() {
      public void run() {
        try {
          // Reparses the raw field text instead of using the field's numeric value: text "10"
          // gives setAverageBPMsOver(10), while unparsable text throws NumberFormatException,
          // which the Throwable branch prints.
          model.setAverageBPMsOver(Integer.valueOf(getbpmAveragingText().getText()).intValue());
          model.setDeltaAngle(Double.valueOf(getDeltaAngleText().getText()).doubleValue());
          model.measureResponseMatrix(false);
        }
        catch (PackedDBException sqe) {
          JOptionPane.showMessageDialog(model.getVisualComponent(),
                                        "Error occured measuring response matrix:\n\n" +
                                        sqe.toString(),
                                        "Response Matrix Measurement Error",
                                        JOptionPane.ERROR_MESSAGE);
        }
        catch (Throwable t) {
          handleException(t);
        }
        finally {
          // Runs on success and on every failure path, so the controls are always enabled again
          // when the thread ends.
          setControlsEnabled(true);
        }
      }

    }.start();
  }

  /**
   * Toggles all four inputs together, so measurement settings and actions are locked or unlocked
   * as a group.
   */
  public void setControlsEnabled(boolean enable) {
    getMeasureButton().setEnabled(enable);
    getLoadButton().setEnabled(enable);
    getbpmAveragingText().setEnabled(enable);
    getDeltaAngleText().setEnabled(enable);
  }

  /**
   * Runs the superclass update first; with no model the fields keep their current text.
   */
  public void updatePanel() {
    super.updatePanel();
    if (model == null)
      return;
    getbpmAveragingText().setText(Integer.toString(model.getAverageBPMsOver()));
    // Double.toString formats the angle, so a model value of 0.1 is shown as "0.1".
    getDeltaAngleText().setText(Double.toString(model.getDeltaAngle()));
  }
}
