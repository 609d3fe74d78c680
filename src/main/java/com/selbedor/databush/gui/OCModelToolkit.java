/*
 * Shows the response matrix of one orbit correction model at a time in a table and lets the user
 * pick the model from a combo box. Models arrive through addOCModel, which keeps the models list
 * and the combo items in step by index. A right click on the table or its scroll pane opens a
 * popup that reloads the matrix, appends its printed text to one of three windows of the
 * OrbitCorrection client, or saves it to a file. Components are built lazily by cached getters.
 * initialize installs the table model and content pane before wiring every listener to the one
 * IvjEventHandler, whose connEto wrappers catch and print any Throwable.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.utilities.OrbitCorrectionModel;
import com.selbedor.databush.utilities.Orientation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class OCModelToolkit extends JFrame {
	private JPanel ivjOCModelToolkitContentPane = null;
	private JScrollPane ivjMatrixScrollPane = null;
	private JTable ivjMatrixTable = null;
	/**
	 * The one table model shared by every action: update(model) reloads it from a model, and the
	 * Send To and Save actions read its current response matrix.
	 */
	private ResponseMatrixTableModel matrixTableModel = new ResponseMatrixTableModel();
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JPopupMenu ivjMatrixTablePopupMenu = null;
	private JMenuItem ivjSaveMenuItem = null;
	/**
	 * Only the OrbitCorrection constructor sets this; the Send To handlers read its output
	 * windows.
	 */
	private OrbitCorrection orbitCorrection;
	private JSeparator ivjJSeparator1 = null;
	private JMenuItem ivjUpdateMenuItem = null;
	private JMenuItem ivjBPMsDataMenuItem = null;
	private JMenuItem ivjMachineDataMenuItem = null;
	private JMenu ivjSentToMenu = null;
	private File lastFile = null;
	private JPanel ivjComponentsPanel = null;
	private JComboBox ivjModelsComboBox = null;
	private JPanel ivjToolkitControlsPanel = null;
	private JPanel ivjVisualComponentPanel = null;
	/**
	 * Parallel to the combo box items: combo index i shows models.get(i), so both must only ever
	 * grow together through addOCModel.
	 */
	private ArrayList models = new ArrayList();
	private ExtendedFileChooser ivjFileChooser = null;

	private JMenuItem ivjAnalyzeWindowMenuItem = null;

	/**
	 * A single listener for every component, which tells sources apart by identity. This works
	 * because each getter returns the same cached instance after its first call.
	 */
	class IvjEventHandler implements ActionListener, ItemListener, MouseListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == OCModelToolkit.this.getSaveMenuItem()) {
				connEtoC1(e);
			}
			if (e.getSource() == OCModelToolkit.this.getUpdateMenuItem()) {
				connEtoM1(e);
			}
			if (e.getSource() == OCModelToolkit.this.getAnalyzeWindowMenuItem()) {
				connEtoC2(e);
			}
			if (e.getSource() == OCModelToolkit.this.getMachineDataMenuItem()) {
				connEtoC3(e);
			}
			if (e.getSource() == OCModelToolkit.this.getBPMsDataMenuItem()) {
				connEtoC4(e);
			};
		}
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == OCModelToolkit.this.getModelsComboBox()) {
				connEtoC5(e);
			}
		}
		/**
		 * Clicks on the table and on the empty scroll pane area around it both lead to popupClick,
		 * so the menu is reachable even when the table has no rows.
		 */
		public void mouseClicked(MouseEvent e) {
			if (e.getSource() == OCModelToolkit.this.getMatrixScrollPane()) {
				connEtoM2(e);
			}
			if (e.getSource() == OCModelToolkit.this.getMatrixTable()) {
				connEtoM3(e);
			}
		};
		public void mouseEntered(MouseEvent e) {};
		public void mouseExited(MouseEvent e) {};
		public void mousePressed(MouseEvent e) {};
		public void mouseReleased(MouseEvent e) {};
	}
public OCModelToolkit() {
	super();
	initialize();
}
/**
 * Creates the frame with the given title.
 * @param title java.lang.String
 */
public OCModelToolkit(String title) {
	super(title);
	initialize();
	// Set again after initialize, because initialize sets the fixed title "OC Models Controls" and
	// would otherwise replace the title passed to super.
	setTitle(title);
}
public OCModelToolkit(OrbitCorrection ocClient) {
	super();
	orbitCorrection = ocClient;
	initialize();
}
/**
 * The model is added to the list before the combo item. Adding the first item to an empty combo
 * selects it and fires a SELECTED item event at once, and that handler reads models at the
 * selected index, which must already exist. Any orientation other than HORIZONTAL is labelled "VER
 * ".
 */
public void addOCModel(OrbitCorrectionModel model) {
	models.add(model);
	getModelsComboBox().addItem(
			(model.getOrientation() == Orientation.HORIZONTAL ? "HOR " : "VER ") + model.getName());
}
public void analyzeWindowMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// Appends the printed matrix plus a newline, so repeated sends stack up in the window rather
	// than replacing it.
	orbitCorrection.getSRAnalyzeWindow().append(matrixTableModel.getResponseMatrix().printToString() + "\n");
	return;
}
public void bPMsDataMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	orbitCorrection.getBPMsDataWindow().append(matrixTableModel.getResponseMatrix().printToString() + "\n");
	return;
}
/**
 * Each wrapper catches every Throwable and prints it, so a failing handler does not propagate out
 * of the event dispatch.
 */
private void connEtoC1(ActionEvent event) {
	try {
		this.saveMenuItem_ActionPerformed(event);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC2(ActionEvent event) {
	try {
		this.analyzeWindowMenuItem_ActionPerformed(event);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC3(ActionEvent event) {
	try {
		this.machineDataMenuItem_ActionPerformed(event);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC4(ActionEvent event) {
	try {
		this.bPMsDataMenuItem_ActionPerformed(event);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoC5(ItemEvent event) {
	try {
		this.modelsComboBox_ItemStateChanged(event);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * The Update Matrix item reloads whatever model is currently selected.
 */
private void connEtoM1(ActionEvent event) {
	try {
		this.tabChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM2(MouseEvent event) {
	try {
		popupClick(event);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
private void connEtoM3(MouseEvent event) {
	try {
		popupClick(event);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * @param mod com.selbedor.databush.utilities.OrbitCorrectionModel
 */
private int extractPreferedHeight(OrbitCorrectionModel mod) {
	// Reads only the preferred height of the model's visual component; the width is ignored.
	return mod.getVisualComponent().getPreferredSize().height;
}
/**
 * Return the AnalyzeWindowMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getAnalyzeWindowMenuItem() {
	// The lazy getter pattern used throughout: the component is created on the first call and
	// cached in its field. If construction throws, the exception is printed and the field may be
	// null or partly configured.
	if (ivjAnalyzeWindowMenuItem == null) {
		try {
			ivjAnalyzeWindowMenuItem = new javax.swing.JMenuItem();
			ivjAnalyzeWindowMenuItem.setName("AnalyzeWindowMenuItem");
			ivjAnalyzeWindowMenuItem.setText("Analyze SR");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAnalyzeWindowMenuItem;
}
/**
 * Return the BPMsDataMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getBPMsDataMenuItem() {
	if (ivjBPMsDataMenuItem == null) {
		try {
			ivjBPMsDataMenuItem = new javax.swing.JMenuItem();
			ivjBPMsDataMenuItem.setName("BPMsDataMenuItem");
			ivjBPMsDataMenuItem.setText("BPMs Data");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBPMsDataMenuItem;
}
/**
 * Return the ComponentsPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getComponentsPanel() {
	if (ivjComponentsPanel == null) {
		try {
			ivjComponentsPanel = new javax.swing.JPanel();
			ivjComponentsPanel.setName("ComponentsPanel");
			// Under the content pane's BorderLayout, a South component gets its preferred height
			// and the full frame width, so the width of 0 has no effect.
			ivjComponentsPanel.setPreferredSize(new java.awt.Dimension(0, 31));
			ivjComponentsPanel.setLayout(new java.awt.BorderLayout());
			// The recursive getter call returns at once, because the field was already assigned
			// above and the null check fails.
			getComponentsPanel().add(getToolkitControlsPanel(), "North");
			getComponentsPanel().add(getVisualComponentPanel(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjComponentsPanel;
}
/**
 * Return the FileChooser property value.
 * @return com.selbedor.databush.gui.ExtendedFileChooser
 */
private ExtendedFileChooser getFileChooser() {
	if (ivjFileChooser == null) {
		try {
			ivjFileChooser = new ExtendedFileChooser();
			ivjFileChooser.setName("FileChooser");
			ivjFileChooser.setBounds(121, 533, 500, 300);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileChooser;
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
 * Return the MachineDataMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getMachineDataMenuItem() {
	if (ivjMachineDataMenuItem == null) {
		try {
			ivjMachineDataMenuItem = new javax.swing.JMenuItem();
			ivjMachineDataMenuItem.setName("MachineDataMenuItem");
			ivjMachineDataMenuItem.setText("Machine Data");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMachineDataMenuItem;
}
/**
 * Return the MatrixScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private JScrollPane getMatrixScrollPane() {
	if (ivjMatrixScrollPane == null) {
		try {
			ivjMatrixScrollPane = new javax.swing.JScrollPane();
			ivjMatrixScrollPane.setName("MatrixScrollPane");
			ivjMatrixScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			ivjMatrixScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			// getMatrixTable calls back into this getter, and each side stops because its field is
			// assigned first. initialize asks for the table first: the table is created, then this
			// pane is created, this line gets the cached table, and control returns to set the
			// column header.
			getMatrixScrollPane().setViewportView(getMatrixTable());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMatrixScrollPane;
}
/**
 * Return the MatrixTable property value.
 * @return javax.swing.JTable
 */
private JTable getMatrixTable() {
	if (ivjMatrixTable == null) {
		try {
			ivjMatrixTable = new javax.swing.JTable();
			ivjMatrixTable.setName("MatrixTable");
			getMatrixScrollPane().setColumnHeaderView(ivjMatrixTable.getTableHeader());
			getMatrixScrollPane().getViewport().setBackingStoreEnabled(true);
			// With auto resize off, columns keep their fixed width and the always-on horizontal
			// scrollbar scrolls wide matrices. For example, 10 columns at 70 pixels give a 700
			// pixel table.
			ivjMatrixTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
			ivjMatrixTable.setBounds(0, 0, 200, 200);
			ivjMatrixTable.setRowSelectionAllowed(false);
			// every column added to the table gets a fixed preferred width
			ivjMatrixTable.setColumnModel(new DefaultTableColumnModel() {
				public void addColumn(TableColumn aColumn) {
					aColumn.setPreferredWidth(70);
					super.addColumn(aColumn);
				}
			});
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMatrixTable;
}
/**
 * Return the MatrixTablePopupMenu property value.
 * @return javax.swing.JPopupMenu
 */
private JPopupMenu getMatrixTablePopupMenu() {
	if (ivjMatrixTablePopupMenu == null) {
		try {
			ivjMatrixTablePopupMenu = new javax.swing.JPopupMenu();
			ivjMatrixTablePopupMenu.setName("MatrixTablePopupMenu");
			// Popup order: Update Matrix, a separator, the Send To submenu, then Save to File.
			ivjMatrixTablePopupMenu.add(getUpdateMenuItem());
			ivjMatrixTablePopupMenu.add(getJSeparator1());
			ivjMatrixTablePopupMenu.add(getSentToMenu());
			ivjMatrixTablePopupMenu.add(getSaveMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMatrixTablePopupMenu;
}
/**
 * Return the ModelsComboBox property value.
 * @return javax.swing.JComboBox
 */
private JComboBox getModelsComboBox() {
	if (ivjModelsComboBox == null) {
		try {
			ivjModelsComboBox = new javax.swing.JComboBox();
			ivjModelsComboBox.setName("ModelsComboBox");
			// Absolute bounds are needed because the parent controls panel has a null layout. In
			// that 31-pixel-high strip, y 5 plus height 21 leaves 5 pixels below.
			ivjModelsComboBox.setBounds(5, 5, 250, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjModelsComboBox;
}
/**
 * Return the OCModelToolkitContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getOCModelToolkitContentPane() {
	if (ivjOCModelToolkitContentPane == null) {
		try {
			ivjOCModelToolkitContentPane = new javax.swing.JPanel();
			ivjOCModelToolkitContentPane.setName("OCModelToolkitContentPane");
			ivjOCModelToolkitContentPane.setLayout(new java.awt.BorderLayout());
			// The matrix takes all the remaining space, and the model selector strip sits along
			// the bottom.
			getOCModelToolkitContentPane().add(getMatrixScrollPane(), "Center");
			getOCModelToolkitContentPane().add(getComponentsPanel(), "South");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOCModelToolkitContentPane;
}
/**
 * Return the SaveMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getSaveMenuItem() {
	if (ivjSaveMenuItem == null) {
		try {
			ivjSaveMenuItem = new javax.swing.JMenuItem();
			ivjSaveMenuItem.setName("SaveMenuItem");
			ivjSaveMenuItem.setText("Save to File...");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSaveMenuItem;
}
/**
 * Return the SentToMenu property value.
 * @return javax.swing.JMenu
 */
private JMenu getSentToMenu() {
	if (ivjSentToMenu == null) {
		try {
			ivjSentToMenu = new javax.swing.JMenu();
			ivjSentToMenu.setName("SentToMenu");
			ivjSentToMenu.setText("Send To");
			ivjSentToMenu.add(getAnalyzeWindowMenuItem());
			ivjSentToMenu.add(getMachineDataMenuItem());
			ivjSentToMenu.add(getBPMsDataMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSentToMenu;
}
/**
 * Return the ToolkitControlsPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getToolkitControlsPanel() {
	if (ivjToolkitControlsPanel == null) {
		try {
			ivjToolkitControlsPanel = new javax.swing.JPanel();
			ivjToolkitControlsPanel.setName("ToolkitControlsPanel");
			ivjToolkitControlsPanel.setPreferredSize(new java.awt.Dimension(0, 31));
			ivjToolkitControlsPanel.setBorder(new EtchedBorder());
			ivjToolkitControlsPanel.setLayout(null);
			// With a null layout the name passed as a constraint is not used for placement; the
			// combo's own bounds decide where it goes.
			getToolkitControlsPanel().add(getModelsComboBox(), getModelsComboBox().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjToolkitControlsPanel;
}
/**
 * Return the UpdateMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getUpdateMenuItem() {
	if (ivjUpdateMenuItem == null) {
		try {
			ivjUpdateMenuItem = new javax.swing.JMenuItem();
			ivjUpdateMenuItem.setName("UpdateMenuItem");
			ivjUpdateMenuItem.setText("Update Matrix");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUpdateMenuItem;
}
/**
 * Return the VisualComponentPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getVisualComponentPanel() {
	if (ivjVisualComponentPanel == null) {
		try {
			ivjVisualComponentPanel = new javax.swing.JPanel();
			ivjVisualComponentPanel.setName("VisualComponentPanel");
			ivjVisualComponentPanel.setLayout(null);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjVisualComponentPanel;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {

	// Errors go to standard output only; the user sees nothing in the GUI.
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	// Runs last in initialize, after the content pane has built the components. Every registration
	// uses the same handler instance.
	getSaveMenuItem().addActionListener(ivjEventHandler);
	getMatrixScrollPane().addMouseListener(ivjEventHandler);
	getMatrixTable().addMouseListener(ivjEventHandler);
	getUpdateMenuItem().addActionListener(ivjEventHandler);
	getAnalyzeWindowMenuItem().addActionListener(ivjEventHandler);
	getMachineDataMenuItem().addActionListener(ivjEventHandler);
	getBPMsDataMenuItem().addActionListener(ivjEventHandler);
	getModelsComboBox().addItemListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		// This must come first: it creates the table and, through the getter chain, the scroll
		// pane. The width-fixing column model is then in place before columns are made from this
		// model.
		getMatrixTable().setModel(matrixTableModel);
		setName("OCModelToolkit");
		// Closing disposes only this frame. main adds its own listener to end the process when it
		// runs standalone.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setSize(674, 415);
		setTitle("OC Models Controls");
		setContentPane(getOCModelToolkitContentPane());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
public void machineDataMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	orbitCorrection.getMachineDataWindow().append(matrixTableModel.getResponseMatrix().printToString() + "\n");
	return;
}
/**
 * Starts the application.
 * @param args An array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		/* Create the frame */
		OCModelToolkit aOCModelToolkit = new OCModelToolkit();
		aOCModelToolkit.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// Exits the JVM only for the standalone launch from main; frames created by other
				// code keep the dispose-only behaviour.
				System.exit(0);
			};
		});
		aOCModelToolkit.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JFrame");
		exception.printStackTrace(System.out);
	}
}
public void modelsComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	// A change of selection fires DESELECTED for the old item and then SELECTED for the new one.
	// Filtering on SELECTED makes the update run once per change.
	if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
		// The combo index is used directly as the models index, which relies on addOCModel keeping
		// the two lists aligned.
		OrbitCorrectionModel model = (OrbitCorrectionModel) models.get(getModelsComboBox().getSelectedIndex());
		matrixTableModel.update(model);
	}
}
/**
 * Shows the matrix popup menu on a single right-button click.
 */
public void popupClick(java.awt.event.MouseEvent mouseEvent) {
	// The modifiers must equal the right-button mask exactly, so a right click with Shift or Ctrl
	// held does not open the menu. Requiring a click count of 1 keeps the second event of a double
	// click from reopening it.
	if (mouseEvent.getClickCount() == 1 && mouseEvent.getModifiers() == InputEvent.BUTTON3_MASK) {
		// The menu appears at the click point, relative to whichever component was clicked (the
		// table or the scroll pane).
		getMatrixTablePopupMenu().show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
	}
	return;
}
public void saveMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	int i = getFileChooser().showSaveDialogConfirm(this, 2);
	if (i == JFileChooser.APPROVE_OPTION || i == 2) {
		// Failures from printToFile are caught here and shown in an error dialog. Exceptions
		// outside this block, such as from the chooser, reach connEtoC1 and are only printed.
		try {
			matrixTableModel.getResponseMatrix().printToFile(getFileChooser().getSelectedFile());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(
				this,
				"ERROR seving reponse matrix to file:\n\n" + e.toString(),
				"ERROR",
				JOptionPane.ERROR_MESSAGE);
		}
	}
}
public void tabChanged() {
	// With no models added the selected index is -1, so the list lookup throws
	// IndexOutOfBoundsException, which connEtoM1 catches and prints.
	OrbitCorrectionModel model = (OrbitCorrectionModel) models.get(getModelsComboBox().getSelectedIndex());
	matrixTableModel.update(model);
}
}
