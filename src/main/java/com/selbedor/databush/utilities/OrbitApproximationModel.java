/*
 * A Swing panel for the orbit analyser that approximates the beam orbit through a
 * ClosedOrbitAnalyzerBean and shows the results. The constructor builds the controls lazily
 * through their getters and routes all their events through one IvjEventHandler. init must run
 * before any control is used, because it supplies the tools provider and creates the analyzer that
 * every handler reads. Refresh recomputes the beam and writes a text report. The data button loads
 * the analyzer's minimal eigenvalues into the two fields and shows the report frame. Edits to the
 * fields go back into the analyzer, and the checkbox switches the chart's approximated orbit.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.Quadrupole;
import com.selbedor.gui.components.GroupBoxBorder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Orbit analyser panel that approximates the beam orbit and shows the
 * approximation data.
 */
public class OrbitApproximationModel extends javax.swing.JPanel implements com.selbedor.databush.utilities.OrbitAnalyzerModel {
	/**
	 * Content pane of the separate report frame; it holds the scroll pane that wraps the report
	 * text area.
	 */
	private JPanel ivjJFrameContentPane = null;
	/**
	 * A single handler instance listens to all five controls and picks the action by comparing the
	 * event source.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private javax.swing.JLabel ivjJLabel1 = null;
	private javax.swing.JLabel ivjJLabel11 = null;
	/**
	 * Horizontal and vertical eigenvalue fields: connEtoM1 fills them from the analyzer, and
	 * pressing Enter in one pushes its value back to the analyzer for that orientation.
	 */
	private com.selbedor.gui.components.NumberField ivjMinHorEigenvalueText = null;
	private com.selbedor.gui.components.NumberField ivjMinVerEigenvalueText = null;
	/**
	 * The field keeps the frame after it is disposed on close, so a later press of the data button
	 * shows the same frame again with its last report.
	 */
	private javax.swing.JFrame ivjCOAnalyzerFrame = null;
	private javax.swing.JButton ivjCOAnalyzerRefreshButton = null;
	private javax.swing.JScrollPane ivjCOAnalyzerScrollPane = null;
	private javax.swing.JTextArea ivjCOAnalyzerTextArea = null;
	private javax.swing.JButton ivjCOAnalizerDataButton = null;
	/**
	 * One-decimal pattern used by format(double) for quadrupole positions, so a position of 12.345
	 * prints as "12.3".
	 */
	private com.selbedor.util.PrintfFormat format = new com.selbedor.util.PrintfFormat("%.1f");

	private javax.swing.JCheckBox ivjApproximatedOrbitCheckBox = null;
	/**
	 * Makes sure the analyzer is registered as the chart's beam trace provider only on the first
	 * checkbox change.
	 */
	private boolean chartInitialized = false;
	/**
	 * tools and coAnalyzer stay null until init is called; every handler dereferences them.
	 */
	private OrbitAnalyseToolsProvider tools;
	private ClosedOrbitAnalyzerBean coAnalyzer;
/**
 * Builds the layout and listeners only; the analyzer does not exist until
 * init(OrbitAnalyseToolsProvider) is called.
 */
public OrbitApproximationModel() {
	super();
	initialize();
}
/**
 * Shows or hides the approximated orbit in the chart; the first call registers
 * the analyzer as beam trace provider.
 */
public void approximatedPositionsCheckBox_ItemStateChanged(ItemEvent itemEvent) {
	if(!chartInitialized) {
		tools.getOrbitDisplayPanel().getChartDataModel().setBeamTraceProvider(coAnalyzer);
		chartInitialized = true;
	}
	// Runs on every change, both selecting and clearing, so the chart flag always follows the
	// checkbox state.
	tools.getOrbitDisplayPanel().getChartDataModel().setShowApproximatedOrbit(getApproximatedOrbitCheckBox().isSelected());
}
/**
 * Updates the beam approximation and writes the kicks and orbits to the text area.
 */
public void cOAnalyzerRefreshButton_ActionPerformed(ActionEvent actionEvent) {
	// If updateBeam throws InconsistentDataException, its message replaces the whole report and
	// none of the tables are written.
	try {
		getClosedOrbitAnalyzerBean().updateBeam();
	}
	catch (InconsistentDataException ex) {
		getCOAnalyzerTextArea().setText(ex.getMessage());
		return;
	}

	// The report is collected in memory and set on the text area once at the end, so the area
	// never shows a half-written report.
	StringWriter s = new StringWriter();
	PrintWriter p = new PrintWriter(s);

	// Each kick loop reads d[i] for every quadrupole index, so each kicks array must have at least
	// q.length entries. Otherwise the index error is caught in connEtoC4 and printed, and the text
	// area keeps its old text.
	Quadrupole[] q = getClosedOrbitAnalyzerBean().getQuadrupoles();

	// Header line reads "eigenvec. used n out of m", where m is the number of quadrupoles.
	p.print("HORIZONTAL   eigenvec. used ");
	p.print(coAnalyzer.getEigenvectorsUsed(Orientation.HORIZONTAL));
	p.print(" out of ");
	p.println(coAnalyzer.getQuadrupoles().length);
	p.println("device\tposition\thorizontal kick at device [mrad]");

	// Each row gives the quadrupole name, its position with one decimal, and the unformatted kick,
	// separated by tabs.
	double[] d = coAnalyzer.getQuadrupoleKicks(Orientation.HORIZONTAL);
	for (int i = 0; i < q.length; i++) {
		p.print(q[i].getName());
		p.print(" \t");
		p.print(format(q[i].getPosition()));
		p.print(" \t");
		p.println(d[i]);
	}
	p.println();

	p.print("VERTICAL   eigenvec. used ");
	p.print(coAnalyzer.getEigenvectorsUsed(Orientation.VERTICAL));
	p.print(" out of ");
	p.println(coAnalyzer.getQuadrupoles().length);
	p.println("device\tposition\tvertical kick at device [mrad]");
	// getClosedOrbitAnalyzerBean() returns the coAnalyzer field, so this is the same analyzer that
	// supplied the horizontal kicks.
	d = getClosedOrbitAnalyzerBean().getQuadrupoleKicks(Orientation.VERTICAL);
	for (int i = 0; i < q.length; i++) {
		p.print(q[i].getName());
		p.print(" \t");
		p.print(format(q[i].getPosition()));
		p.print(" \t");
		p.println(d[i]);
	}
	p.println("HORIZONTAL   orbit ");
	p.println("position\thorizontal orbit [mm]");
	// dd[0] holds positions and dd[1] holds orbit values at the same index; the loop runs over
	// dd[0].length. If dd[0] is empty, only the headers are printed.
	double[][] dd = coAnalyzer.getApproximatedBeamData(Orientation.HORIZONTAL);
	for (int i = 0; i < dd[0].length; i++) {
		p.print(dd[0][i]);
		p.print(" \t");
		p.println(dd[1][i]);
	}
	p.println();
	p.println("VERTICAL   orbit ");
	p.println("position\tvertical orbit [mm]");
	dd = coAnalyzer.getApproximatedBeamData(Orientation.VERTICAL);
	for (int i = 0; i < dd[0].length; i++) {
		p.print(dd[0][i]);
		p.print(" \t");
		p.println(dd[1][i]);
	}

	// Closing the writer flushes it before the buffered text is read with s.toString().
	p.close();
	getCOAnalyzerTextArea().setText(s.toString());
}
/**
 * connEtoC1:  (ApproximatedOrbitCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> OrbitApproximationModel.approximatedPositionsCheckBox_ItemStateChanged(Ljava.util.EventObject;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC1(ItemEvent arg1) {
	// Each connEto method wraps one handler and sends any Throwable to handleException, so a
	// failing handler prints a stack trace instead of passing the error to the Swing event thread.
	try {
		this.approximatedPositionsCheckBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC11:  (MinVerEigenvalueText.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitApproximationModel.minVerEigenvalueText_ActionPerformed(Ljava.util.EventObject;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC11(ActionEvent arg1) {
	try {
		this.minVerEigenvalueText_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC4:  (COAnalyzerRefreshButton.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitApproximationModel.cOAnalyzerRefreshButton_ActionPerformed(Ljava.util.EventObject;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC4(ActionEvent arg1) {
	try {
		this.cOAnalyzerRefreshButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC5:  (MinHorEigenvalueText.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitApproximationModel.minHorEigenvalueText_ActionPerformed(Ljava.util.EventObject;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC5(ActionEvent arg1) {
	try {
		this.minHorEigenvalueText_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM1:  (COAnalizerDataButton.action.actionPerformed(java.awt.event.ActionEvent) --> COAnalyzerFrame.show()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(ActionEvent arg1) {
	try {
		// The fields are refreshed from the analyzer's current minimal eigenvalues every time the
		// data button is pressed, which replaces any unsubmitted text in them.
		getMinHorEigenvalueText().setDoubleValue(coAnalyzer.getMinimalEigenvalue(Orientation.HORIZONTAL));
		getMinVerEigenvalueText().setDoubleValue(coAnalyzer.getMinimalEigenvalue(Orientation.VERTICAL));
		getCOAnalyzerFrame().show();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Formats a position with one decimal, or "NaN".
 */
private String format(double d) {
	// A NaN position is returned as the literal "NaN" before the pattern is applied.
	if (Double.isNaN(d))
		return "NaN";
	return format.sprintf(d);
}
/**
 * Return the ApproximatedOrbitCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getApproximatedOrbitCheckBox() {
	// Lazy getter: the control is created on the first call and reused after that. If creation
	// throws, the exception is printed and the getter can return null.
	if (ivjApproximatedOrbitCheckBox == null) {
		try {
			ivjApproximatedOrbitCheckBox = new javax.swing.JCheckBox();
			ivjApproximatedOrbitCheckBox.setName("ApproximatedOrbitCheckBox");
			ivjApproximatedOrbitCheckBox.setText("Show Approximated Orbit");
			// The bounds position the checkbox directly, because initialize sets a null layout on
			// the panel.
			ivjApproximatedOrbitCheckBox.setBounds(271, 52, 198, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjApproximatedOrbitCheckBox;
}
/**
 * Returns null until init has been called.
 */
public ClosedOrbitAnalyzerBean getClosedOrbitAnalyzerBean() {
	return coAnalyzer;
}
/**
 * Return the COAnalizerDataButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getCOAnalizerDataButton() {
	if (ivjCOAnalizerDataButton == null) {
		try {
			ivjCOAnalizerDataButton = new javax.swing.JButton();
			ivjCOAnalizerDataButton.setName("COAnalizerDataButton");
			ivjCOAnalizerDataButton.setText("Show Data...");
			ivjCOAnalizerDataButton.setBounds(127, 53, 111, 27);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCOAnalizerDataButton;
}
/**
 * Return the COAnalyzerFrame property value.
 * @return javax.swing.JFrame
 */
private javax.swing.JFrame getCOAnalyzerFrame() {
	if (ivjCOAnalyzerFrame == null) {
		try {
			ivjCOAnalyzerFrame = new javax.swing.JFrame();
			ivjCOAnalyzerFrame.setName("COAnalyzerFrame");
			ivjCOAnalyzerFrame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			ivjCOAnalyzerFrame.setBounds(24, 169, 530, 305);
			ivjCOAnalyzerFrame.setTitle("Beam Approximation Data");
			// The recursive getter call returns the frame just stored in the field. Building the
			// content pane also builds the scroll pane and text area, in that order.
			getCOAnalyzerFrame().setContentPane(getJFrameContentPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCOAnalyzerFrame;
}
/**
 * Return the COAnalyzerRefreshButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getCOAnalyzerRefreshButton() {
	if (ivjCOAnalyzerRefreshButton == null) {
		try {
			ivjCOAnalyzerRefreshButton = new javax.swing.JButton();
			ivjCOAnalyzerRefreshButton.setName("COAnalyzerRefreshButton");
			ivjCOAnalyzerRefreshButton.setText("Refresh");
			ivjCOAnalyzerRefreshButton.setBounds(11, 53, 79, 27);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCOAnalyzerRefreshButton;
}
/**
 * Return the COAnalyzerScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getCOAnalyzerScrollPane() {
	if (ivjCOAnalyzerScrollPane == null) {
		try {
			ivjCOAnalyzerScrollPane = new javax.swing.JScrollPane();
			ivjCOAnalyzerScrollPane.setName("COAnalyzerScrollPane");
			getCOAnalyzerScrollPane().setViewportView(getCOAnalyzerTextArea());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCOAnalyzerScrollPane;
}
/**
 * Return the COAnalyzerTextArea property value.
 * @return javax.swing.JTextArea
 */
private javax.swing.JTextArea getCOAnalyzerTextArea() {
	if (ivjCOAnalyzerTextArea == null) {
		try {
			ivjCOAnalyzerTextArea = new javax.swing.JTextArea();
			ivjCOAnalyzerTextArea.setName("COAnalyzerTextArea");
			ivjCOAnalyzerTextArea.setBounds(0, 0, 347, 180);
			ivjCOAnalyzerTextArea.setEnabled(true);
			// The report is read-only, so the text area's content changes only through the refresh
			// handler.
			ivjCOAnalyzerTextArea.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCOAnalyzerTextArea;
}
/**
 * Return the JFrameContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJFrameContentPane() {
	if (ivjJFrameContentPane == null) {
		try {
			ivjJFrameContentPane = new javax.swing.JPanel();
			ivjJFrameContentPane.setName("JFrameContentPane");
			ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
			getJFrameContentPane().add(getCOAnalyzerScrollPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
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
			ivjJLabel1.setText("Min HOR Eigenvalue");
			ivjJLabel1.setBounds(12, 22, 112, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel1;
}
/**
 * Return the JLabel11 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabel11() {
	if (ivjJLabel11 == null) {
		try {
			ivjJLabel11 = new javax.swing.JLabel();
			ivjJLabel11.setName("JLabel11");
			ivjJLabel11.setText("Min VER Eigenvalue");
			ivjJLabel11.setBounds(217, 22, 110, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel11;
}
/**
 * Return the MinHorEigenvalueText property value.
 * @return com.selbedor.gui.components.NumberField
 */
private com.selbedor.gui.components.NumberField getMinHorEigenvalueText() {
	if (ivjMinHorEigenvalueText == null) {
		try {
			ivjMinHorEigenvalueText = new com.selbedor.gui.components.NumberField();
			ivjMinHorEigenvalueText.setName("MinHorEigenvalueText");
			ivjMinHorEigenvalueText.setPreferredSize(new Dimension(85, 25));
			ivjMinHorEigenvalueText.setBounds(127, 22, 75, 25);
			ivjMinHorEigenvalueText.setNumberType(java.lang.Double.class);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMinHorEigenvalueText;
}
/**
 * Return the MinVerEigenvalueText property value.
 * @return com.selbedor.gui.components.NumberField
 */
private com.selbedor.gui.components.NumberField getMinVerEigenvalueText() {
	if (ivjMinVerEigenvalueText == null) {
		try {
			ivjMinVerEigenvalueText = new com.selbedor.gui.components.NumberField();
			ivjMinVerEigenvalueText.setName("MinVerEigenvalueText");
			ivjMinVerEigenvalueText.setPreferredSize(new Dimension(85, 25));
			ivjMinVerEigenvalueText.setBounds(330, 22, 75, 25);
			ivjMinVerEigenvalueText.setNumberType(java.lang.Double.class);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMinVerEigenvalueText;
}
/**
 * @return java.lang.String
 */
public String getName() {
	// A fixed name returned under the OrbitAnalyzerModel contract.
	return "Orbit Approximation";
}
/**
 * @return javax.swing.JComponent
 */
public JComponent getVisualComponent() {
	// The panel itself serves as the model's visual component.
	return this;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {

	// Prints a banner and the stack trace to standard output and does not rethrow, so the caller
	// carries on.
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
/**
 * Creates the closed orbit analyzer for the beam analyzer of the tools provider.
 */
public void init(OrbitAnalyseToolsProvider tools) {
	// Every call builds a new analyzer on the provider's beam analyzer. Once the checkbox has been
	// used, chartInitialized stays true, so the chart keeps the analyzer it was given first.
	this.tools = tools;
	coAnalyzer = new ClosedOrbitAnalyzerBean(tools.getBeamAnalyzerBean());
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	// The text fields fire an action event when Enter is pressed in them, which triggers the
	// eigenvalue handlers.
	getCOAnalyzerRefreshButton().addActionListener(ivjEventHandler);
	getMinHorEigenvalueText().addActionListener(ivjEventHandler);
	getMinVerEigenvalueText().addActionListener(ivjEventHandler);
	getCOAnalizerDataButton().addActionListener(ivjEventHandler);
	getApproximatedOrbitCheckBox().addItemListener(ivjEventHandler);
}
/**
 * Initializes the panel and its components.
 */
private void initialize() {
	try {
		GroupBoxBorder ivjLocalBorder;
		ivjLocalBorder = new GroupBoxBorder();
		ivjLocalBorder.setTitle("Beam Approximation");
		setName("OrbitDisplayPanel");
		setPreferredSize(new Dimension(450, 90));
		setBorder(ivjLocalBorder);
		// With a null layout, each child is placed only by the setBounds call in its getter.
		setLayout(null);
		setSize(480, 90);
		setMinimumSize(new Dimension(450, 90));
		add(getCOAnalyzerRefreshButton(), getCOAnalyzerRefreshButton().getName());
		add(getJLabel1(), getJLabel1().getName());
		add(getMinHorEigenvalueText(), getMinHorEigenvalueText().getName());
		add(getJLabel11(), getJLabel11().getName());
		add(getMinVerEigenvalueText(), getMinVerEigenvalueText().getName());
		add(getCOAnalizerDataButton(), getCOAnalizerDataButton().getName());
		add(getApproximatedOrbitCheckBox(), getApproximatedOrbitCheckBox().getName());
		// Listeners are attached last, after the getters have created every control that is added
		// to the panel.
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Shows the panel in its own frame.
 * @param args java.lang.String[]
 */
public static void main(java.lang.String[] args) {
	try {
		JFrame frame = new JFrame();
		OrbitApproximationModel aOrbitApproximationModel;
		aOrbitApproximationModel = new OrbitApproximationModel();
		frame.setContentPane(aOrbitApproximationModel);
		frame.setSize(aOrbitApproximationModel.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// Closing the window ends the whole JVM.
				System.exit(0);
			};
		});
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * Sets the minimal horizontal eigenvalue from the text field.
 */
public void minHorEigenvalueText_ActionPerformed(ActionEvent actionEvent) {
	// Empty text is ignored, and the analyzer keeps its previous value. Text such as "0.05" is
	// parsed to 0.05, and non-numeric text throws NumberFormatException, which connEtoC5 catches
	// and prints.
	if(getMinHorEigenvalueText().getText() == null || getMinHorEigenvalueText().getText().length() == 0) return;
	coAnalyzer.setMinimalEigenvalue(Double.valueOf(getMinHorEigenvalueText().getText()), Orientation.HORIZONTAL);
}
/**
 * Sets the minimal vertical eigenvalue from the text field.
 */
public void minVerEigenvalueText_ActionPerformed(ActionEvent actionEvent) {
	// Same rule as the horizontal field: empty text is skipped, and parse errors are caught and
	// printed by connEtoC11.
	if(getMinVerEigenvalueText().getText() == null || getMinVerEigenvalueText().getText().length() == 0) return;
	coAnalyzer.setMinimalEigenvalue(Double.valueOf(getMinVerEigenvalueText().getText()), Orientation.VERTICAL);
}
/**
 * Enables or disables the panel and its controls.
 */
public void setEnabled(boolean e) {
	// Disabling a JPanel does not disable its children, so each control is switched separately
	// after the panel itself.
	super.setEnabled(e);
	getCOAnalizerDataButton().setEnabled(e);
	getCOAnalyzerRefreshButton().setEnabled(e);
	getMinHorEigenvalueText().setEnabled(e);
	getMinVerEigenvalueText().setEnabled(e);
	getApproximatedOrbitCheckBox().setEnabled(e);
}
/**
 * Compares sources by identity with the getters' results; these return the instances that
 * initialize already created and registered.
 */
class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.ItemListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The checks are independent, and a source matches at most one control, so each event
			// runs one handler.
			if (e.getSource() == OrbitApproximationModel.this.getCOAnalyzerRefreshButton()) 
				connEtoC4(e);
			if (e.getSource() == OrbitApproximationModel.this.getMinHorEigenvalueText()) 
				connEtoC5(e);
			if (e.getSource() == OrbitApproximationModel.this.getMinVerEigenvalueText()) 
				connEtoC11(e);
			if (e.getSource() == OrbitApproximationModel.this.getCOAnalizerDataButton()) 
				connEtoM1(e);
		};
		public void itemStateChanged(java.awt.event.ItemEvent e) {
			if (e.getSource() == OrbitApproximationModel.this.getApproximatedOrbitCheckBox()) 
				connEtoC1(e);
		};
	};
}
