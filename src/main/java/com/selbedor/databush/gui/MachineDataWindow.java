package com.selbedor.databush.gui;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.accessories.Utilities;
import com.selbedor.databush.utilities.LinearOpticsCalculatorBean;

import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.EventObject;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Report window that prints the kinds of DataBush data ticked in the Print menu. Each update
 * writes a fresh report and passes it to append.
 */
public class MachineDataWindow extends  ReportWindow {
	
    private DataBush dataBush;
    private String parentApplicationTitle;
    
    /**
     * Registered in initConnections, so the update button of this window drives update().
     */
    MachineDataWindow.IvjEventHandler ivjEventHandler = new MachineDataWindow.IvjEventHandler();
    
    private LinearOpticsCalculatorBean linearOpticsCalculator = new LinearOpticsCalculatorBean();
    
    private JCheckBoxMenuItem ivjDBInfoCheckBox = null;
    private JCheckBoxMenuItem ivjFunctionsCheckBox = null;
    private JCheckBoxMenuItem ivjIntegratedCheckBox = null;
    private JCheckBoxMenuItem ivjMagnetCheckBox = null;
    private JMenu ivjPrintMenu = null;
    /**
     * Reused by every update. It is emptied at the start of update() so it holds only the latest
     * report.
     */
    private   StringWriter s = new StringWriter(1000);

class IvjEventHandler implements com.selbedor.databush.gui.ReportWindowListener {
    public void updateButtonAction_actionPerformed(java.util.EventObject newEvent) {
        // Events from any other source are ignored, so a listener shared with another window
        // cannot trigger this report.
        if (newEvent.getSource() == MachineDataWindow.this) 
            connEtoM1(newEvent);
    }
}
private JCheckBoxMenuItem ivjMatricesCheckBox = null;

/**
 * Constructor.
 */
public MachineDataWindow() {
    initialize();
}

/**
 * Updates the report when the update button is pressed.
 */
private void connEtoM1(java.util.EventObject arg1) {
    // Exceptions from update() are printed by handleException and not rethrown to the event
    // source.
    try {
        update();
    } catch (Throwable ivjExc) {
        handleException(ivjExc);
    }
}

/**
 * Getter method.
 * DataBush object that is represented.
 *
 * @return DataBush
 */
public DataBush getDataBush() {
	return dataBush;
}

/**
 * Return the DBInfoCheckBox property value.
 * @return javax.swing.JCheckBoxMenuItem
 */
private JCheckBoxMenuItem getDBInfoCheckBox() {
	// Created once and then cached. Like the other data items it starts selected, so a first
	// update prints that section.
	if (ivjDBInfoCheckBox == null) {
		try {
			ivjDBInfoCheckBox = new JCheckBoxMenuItem();
			ivjDBInfoCheckBox.setName("DBInfoCheckBox");
			ivjDBInfoCheckBox.setSelected (true);
			ivjDBInfoCheckBox.setText("DataBush Info Data");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDBInfoCheckBox;
}

/**
 * Return the FunctionsCheckBox property value.
 * @return javax.swing.JCheckBoxMenuItem
 */
private JCheckBoxMenuItem getFunctionsCheckBox() {
	if (ivjFunctionsCheckBox == null) {
		try {
			ivjFunctionsCheckBox = new JCheckBoxMenuItem();
			ivjFunctionsCheckBox.setName("FunctionsCheckBox");
			ivjFunctionsCheckBox.setSelected (true);
			ivjFunctionsCheckBox.setText("Machine Functions Data");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFunctionsCheckBox;
}

/**
 * Return the IntegratedCheckBox property value.
 * @return javax.swing.JCheckBoxMenuItem
 */
private JCheckBoxMenuItem getIntegratedCheckBox() {
	if (ivjIntegratedCheckBox == null) {
		try {
			ivjIntegratedCheckBox = new JCheckBoxMenuItem();
			ivjIntegratedCheckBox.setName("IntegratedCheckBox");
			ivjIntegratedCheckBox.setSelected (true);
			ivjIntegratedCheckBox.setText("Linear Calculation Data");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjIntegratedCheckBox;
}

/**
 * Getter method.
 * Reference to linear optics calculator bean.
 *
 * @return LinearOpticsCalculatorBean
 */
public LinearOpticsCalculatorBean getLinearOpticsCalculator() {
	return linearOpticsCalculator;
}

/**
 * Return the MagnetCheckBox property value.
 * @return javax.swing.JCheckBoxMenuItem
 */
private JCheckBoxMenuItem getMagnetCheckBox() {
	if (ivjMagnetCheckBox == null) {
		try {
			ivjMagnetCheckBox = new JCheckBoxMenuItem();
			ivjMagnetCheckBox.setName("MagnetCheckBox");
			ivjMagnetCheckBox.setSelected (true);
			ivjMagnetCheckBox.setText("Magnet Data");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMagnetCheckBox;
}

/**
 * Return the MatricesCheckBox property value.
 * @return javax.swing.JCheckBoxMenuItem
 */
private JCheckBoxMenuItem getMatricesCheckBox() {
	if (ivjMatricesCheckBox == null) {
		try {
			ivjMatricesCheckBox = new JCheckBoxMenuItem();
			ivjMatricesCheckBox.setName("MatricesCheckBox");
			// The only item not selected by default, so matrices are left out of the report until
			// they are ticked.
			ivjMatricesCheckBox.setText("Matrices");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMatricesCheckBox;
}

/**
 * Getter method.
 * Title of application, which called his window.
 *
 * @return String
 */
public String getParentApplicationTitle() {
	return parentApplicationTitle;
}

/**
 * Return the PrintMenu property value.
 * @return javax.swing.JMenu
 */
private JMenu getPrintMenu() {
	if (ivjPrintMenu == null) {
		try {
			ivjPrintMenu = new JMenu();
			ivjPrintMenu.setName("PrintMenu");
			ivjPrintMenu.setText("Print");
			// The menu order matches the order in which update() prints the sections.
			ivjPrintMenu.add(getDBInfoCheckBox());
			ivjPrintMenu.add(getIntegratedCheckBox());
			ivjPrintMenu.add(getMagnetCheckBox());
			ivjPrintMenu.add(getFunctionsCheckBox());
			ivjPrintMenu.add(getMatricesCheckBox());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPrintMenu;
}

/**
 * Prints uncaught exceptions to stdout.
 */
private void handleException(java.lang.Throwable exception) {

    System.out.println("--------- UNCAUGHT EXCEPTION ---------");
    exception.printStackTrace(System.out);
}

/**
 * Initializes bean and sets new DataBush object that will be represented.
 *
 * @param newDataBush - new DataBush object to be represented
 *
 * @param title - title of parent application, which will be
 * displayed in frame title
 *
 */
public void init(DataBush newDataBush, String title) {
    // The DataBush must be stored before the calculator is initialised with it, because update()
    // reads both.
    dataBush = newDataBush;
    setParentApplicationTitle(title);
    linearOpticsCalculator.init(dataBush);
}

/**
 * initConnections method comment.
 */
private void initConnections() throws java.lang.Exception {
    addReportWindowListener(ivjEventHandler);
}

/**
 * Initialize the class.
 */
private void initialize() {
    try {
        // The menu bar must exist before getJMenuBar() is called on the next line.
        setJMenuBar(new JMenuBar());
		getJMenuBar().add(getPrintMenu());	    
        setName("MachineDataWindow");
        initConnections();
    } catch (Throwable ivjExc) {
        handleException(ivjExc);
    }
}

/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
    try {
        /* Create the frame */
        MachineDataWindow aMachineDataWindow = new MachineDataWindow();
        aMachineDataWindow.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                System.exit(0);
            }
        });
        aMachineDataWindow.show();
        // Insets are read after show(), once the frame is displayed. Adding them keeps the content
        // area at the frame's preferred size instead of shrinking it by the border.
        java.awt.Insets insets = aMachineDataWindow.getInsets();
        aMachineDataWindow.setSize(aMachineDataWindow.getWidth() + insets.left + insets.right, aMachineDataWindow.getHeight() + insets.top + insets.bottom);
        aMachineDataWindow.setVisible(true);
    } catch (Throwable exception) {
        System.err.println("Exception occurred in main() of com.selbedor.databush.gui.MachineDataWindow");
        exception.printStackTrace(System.out);
    }
}

/**
 * Setter method.
 *
 * @param newParentApplicationTitle - title of parent application, which will be
 * displayed in frame title
 *
 */
public void setParentApplicationTitle(String newParentApplicationTitle) {
	parentApplicationTitle = newParentApplicationTitle;
	
	// For example, the title "Ring" gives "Machine Data Print - [Ring]".
	setTitle("Machine Data Print - [" + parentApplicationTitle + "]");
}

/**
 * Calculates the linear and other data of connected DataBush object and appends
 * a report of every selected kind of data to the window.
 */
public void update() {
    // Without a DataBush, or while its status is 1, nothing is written and the window is left
    // unchanged.
    if (dataBush == null) return;
    if (dataBush.getStatus() == 1) return;

    // Clears the contents left from the previous update. The buffer capacity is kept.
    s.getBuffer().delete(0, s.getBuffer().length());
    PrintWriter pr = new PrintWriter(s);

    if (getDBInfoCheckBox().isSelected()) {
        pr.print(Utilities.printDBInfo(dataBush.getDataBushInfo()));
        pr.println();
    }

    // A failure in the linear optics calculation is written into the report as a message, and the
    // later sections are still printed.
    if (getIntegratedCheckBox().isSelected()) {
        try {
            linearOpticsCalculator.update();

            linearOpticsCalculator.printReport(pr);
            pr.println();
        } catch (Exception e) {
            pr.print("Failed to calculate integrated data: ");
            pr.println(e);

            pr.println();
        }
    }

    if (getMagnetCheckBox().isSelected()) {
        Utilities.printMagnets(dataBush.getMagnets(), pr);
        pr.println();
    }

    if (getFunctionsCheckBox().isSelected()) {
        Utilities.printBeamData(dataBush.getOptics(), pr);
        pr.println();
    }

    if (getMatricesCheckBox().isSelected()) {
        Utilities.printMatrices(dataBush.getTransfers(), pr);
        pr.println();
    }

    append(s.toString());
}
}
