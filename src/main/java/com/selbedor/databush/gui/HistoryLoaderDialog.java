/*
 * Lets a user step through a text file of BPM reports and replay one of them into the beam
 * analyzer while live DataBush updates are held off. Opening a file creates a reader, and
 * findNextBPMEntry advances it line by line to the next line whose lowercased text starts with
 * entryKey, shows that line and enables Next and Load. Load first calls startHistoryMode, which
 * saves the DataBush update mode and sets it to 0, then hands the same reader, positioned just
 * after the matched line, to the analyzer's loadReport. The reset button restores the saved mode,
 * and closing the dialog closes the reader and disables the entry buttons. init must supply the
 * DataBush and analyzer before any entry is loaded.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.gui.components.GroupBoxBorder;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Swing components are built lazily by their getters on first use; initialize assembles them and
 * registers one shared EventHandler on all four buttons and on the window.
 */
public class HistoryLoaderDialog extends JDialog 
{
    private JFileChooser fileChooser = null;
    private JButton resetButton = null;
    private JPanel bpmReposrtPanel = null;
    private JPanel loadDataFrameContentPane = null;
    private JLabel bpmEntryLabel = null;
    private JLabel bpmFileNameLabel = null;
    private JButton bpmLoadEntryButton = null;
    private JButton bpmNextEntryButton = null;
    private JButton bpmOpenFileButton = null;

    /**
     * Set only by init; both stay null until it is called, and loading or resetting dereferences
     * them.
     */
    private DataBush dataBush;
    private BeamAnalyzerBean beamAnalizer;

    private File bpmFile;

    /**
     * Shared by file opening, entry search and loading, so its read position carries from one call
     * to the next.
     */
    private BufferedReader bpmReader;
    
    /**
     * Compared against each line after the line is lowercased, so the key matches only if it is
     * itself lowercase.
     */
    public String entryKey = "printed";
        
    /**
     * The DataBush update mode saved by startHistoryMode and written back by stopHistoryMode.
     */
    private int updateMode;


	/**
	 * Routes events by comparing the source with the lazily created components, so the getters
	 * must return the same instances that were registered in initConnections.
	 */
	class EventHandler implements ActionListener, WindowListener {

		public EventHandler() {
		}

		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == HistoryLoaderDialog.this.getBPMOpenFileButton())
				HistoryLoaderDialog.this.onOpenFileButton(e);			
			if (e.getSource() == HistoryLoaderDialog.this.getBPMNextEntryButton())
				HistoryLoaderDialog.this.onNextEntryButton(e);			
			if (e.getSource() == HistoryLoaderDialog.this.getBPMLoadEntryButton())
				HistoryLoaderDialog.this.onLoadEntryButton(e);			
			if (e.getSource() == HistoryLoaderDialog.this.getResetButton())
				HistoryLoaderDialog.this.onResetButton(e);			
		}

		public void windowActivated(WindowEvent e) {
		}
		public void windowClosed(WindowEvent e) {
			// With DISPOSE_ON_CLOSE, windowClosed arrives after the dialog is disposed, which is
			// when the reader gets released.
			if (e.getSource() == HistoryLoaderDialog.this)
				HistoryLoaderDialog.this.onWindowClosed(e);			
		}
		public void windowClosing(WindowEvent e) {
		}
		public void windowDeactivated(WindowEvent e) {
		}
		public void windowDeiconified(WindowEvent e) {
		}
		public void windowIconified(WindowEvent e) {
		}
		public void windowOpened(WindowEvent e) {
		}
	}

	EventHandler eventHandler = new EventHandler();
	/**
	 * True between startHistoryMode and stopHistoryMode; it keeps a repeated start from
	 * overwriting the saved update mode.
	 */
	private boolean historyMode = false;

	/**
	 * Constructor
	 */
	public HistoryLoaderDialog() {
		super();
		initialize();
	}

	public void bPMOpenFileButton_ActionPerformed() {
		
		getFileChooser(); // construct if it doesn't exist
		// showOpenDialog returns 0 (APPROVE_OPTION) only when a file was chosen; on cancel the
		// current reader and entry stay untouched.
		if (0 != getFileChooser().showOpenDialog(this)) return;	// canceled
		
		// close old file
		if (bpmReader != null)
		{
			// The previous reader is closed before a new one replaces it; a failed close is
			// ignored because the reference is overwritten anyway.
			try
			{
				bpmReader.close();
			}
			catch (java.io.IOException e)
			{
				// ignore
			}
		}
			
		// open
		bpmFile = getFileChooser().getSelectedFile();
		try
		{
			bpmReader = new BufferedReader(new FileReader(bpmFile));
		}
		catch (java.io.IOException e)
		{
			JOptionPane.showMessageDialog(this, "Error opening selected file: " + e, "ERROR", JOptionPane.ERROR_MESSAGE);
			// If the file cannot be opened, the labels and buttons are left as they were.
			return;
		}
		
		getBPMFileNameLabel().setText("File: " + bpmFile);
		
		// Immediately moves to the first matching line, so Load and Next are enabled only if the
		// file holds at least one entry.
		findNextBPMEntry();
	}

	/**
	 * Each button handler wraps its action so that any Throwable is printed by handleException
	 * instead of escaping to the event thread.
	 */
	private void onOpenFileButton(java.awt.event.ActionEvent arg1) {
		try {
			bPMOpenFileButton_ActionPerformed();
		} catch (Throwable exc) {
			handleException(exc);
		}
	}
	

	private void onNextEntryButton(java.awt.event.ActionEvent arg1) {
		try {
			findNextBPMEntry();
		} catch (Throwable exc) {
			handleException(exc);
		}
	}

	private void onLoadEntryButton(java.awt.event.ActionEvent arg1) {
		try {
			loadBPMEntry();
		} catch (Throwable exc) {
			handleException(exc);
		}
	}
	
	private void onResetButton(java.awt.event.ActionEvent arg1) {
		try {
			stopHistoryMode();
		} catch (Throwable exc) {
			handleException(exc);
		}
	}	

	private void onWindowClosed(java.awt.event.WindowEvent arg1) {
		try {
			destroy();
		} catch (Throwable exc) {
			handleException(exc);
		}
	}

	/**
	 * Closes the reader and disables Load and Next; the Open and Reset buttons are left as they
	 * are.
	 */
	public void destroy()
	{
		// close old file
		if (bpmReader != null)
		{
			try
			{
				bpmReader.close();
			}
			catch (java.io.IOException e)
			{
				// ignore
			}
		}
			
		// disable buttons
		getBPMLoadEntryButton().setEnabled(false);
		getBPMNextEntryButton().setEnabled(false);
		
		System.out.println("History Loader Destroyed");		
	}
	
	/**
	 * Resumes from wherever the reader stands, which after a load is wherever loadReport stopped
	 * reading.
	 */
	public void findNextBPMEntry()
	{
		if (bpmReader == null)
		{
			getBPMLoadEntryButton().setEnabled(false);
			getBPMNextEntryButton().setEnabled(false);
			return;
		}
		
		// skip lines until one starts with the entry key
		String s;
		try
		{
			while (null != (s = bpmReader.readLine()))
			{
				// For example, given the lines "header", "Printed 1", "data", the loop skips
				// "header" and stops at "Printed 1", because its lowercase form starts with
				// "printed"; the label then shows the line with its original case.
				if (s.toLowerCase().startsWith(entryKey)) break;
			}
		}
		catch (java.io.IOException e)
		{
			// A read error is handled like end of file: the buttons are disabled and the reader is
			// closed.
			s = null;
			JOptionPane.showMessageDialog(this, "Error reading BPM file: " + e, "ERROR", JOptionPane.ERROR_MESSAGE);
		}
		// s is null only when readLine reached end of file or the read failed.
		if (s != null)
		{
			getBPMEntryLabel().setText("Entry: " + s);
			
			getBPMLoadEntryButton().setEnabled(true);
			getBPMNextEntryButton().setEnabled(true);
		}
		else
		{
			getBPMEntryLabel().setText("No More Entries Found");
			getBPMLoadEntryButton().setEnabled(false);
			getBPMNextEntryButton().setEnabled(false);
			
			// close
			try
			{
				bpmReader.close();
			}
			catch (java.io.IOException e)
			{
				// ignore
			}
		}
	}

	public BeamAnalyzerBean getBeamAnalizer() {
		return beamAnalizer;
	}

	/**
	 * Return the BPMEntryLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getBPMEntryLabel() {
		// Each lazy getter creates its component once; if construction throws, the error is
		// printed and the getter returns the field as it stands, possibly null.
		if (bpmEntryLabel == null) {
			try {
				bpmEntryLabel = new javax.swing.JLabel();
				bpmEntryLabel.setName("BPMEntryLabel");
				bpmEntryLabel.setText("Entry: ");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bpmEntryLabel;
	}

	/**
	 * Return the BPMFileNameLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getBPMFileNameLabel() {
		if (bpmFileNameLabel == null) {
			try {
				bpmFileNameLabel = new javax.swing.JLabel();
				bpmFileNameLabel.setName("BPMFileNameLabel");
				bpmFileNameLabel.setText("File: ");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bpmFileNameLabel;
	}

	/**
	 * Return the BPMLoadEntryButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getBPMLoadEntryButton() {
		if (bpmLoadEntryButton == null) {
			try {
				bpmLoadEntryButton = new javax.swing.JButton();
				bpmLoadEntryButton.setName("BPMLoadEntryButton");
				bpmLoadEntryButton.setText("Load Entry");
				bpmLoadEntryButton.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bpmLoadEntryButton;
	}

	/**
	 * Return the BPMNextEntryButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getBPMNextEntryButton() {
		if (bpmNextEntryButton == null) {
			try {
				bpmNextEntryButton = new javax.swing.JButton();
				bpmNextEntryButton.setName("BPMNextEntryButton");
				bpmNextEntryButton.setText("Next Entry");
				bpmNextEntryButton.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bpmNextEntryButton;
	}

	/**
	 * Return the BPMOpenFileButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getBPMOpenFileButton() {
		if (bpmOpenFileButton == null) {
			try {
				bpmOpenFileButton = new javax.swing.JButton();
				bpmOpenFileButton.setName("BPMOpenFileButton");
				bpmOpenFileButton.setText("...");
				// Fixes the "..." button at 21 by 21 pixels so it stays small beside the file name
				// label.
				bpmOpenFileButton.setMaximumSize(new Dimension(21, 21));
				bpmOpenFileButton.setPreferredSize(new Dimension(21, 21));
				bpmOpenFileButton.setMargin(new Insets(2, 4, 2, 4));
				bpmOpenFileButton.setMinimumSize(new Dimension(21, 21));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bpmOpenFileButton;
	}

	/**
	 * Return the BPMReposrtPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getBPMReposrtPanel() {
		if (bpmReposrtPanel == null) {
			try {
				GroupBoxBorder border = new GroupBoxBorder();
				border.setTitle("BPM Data Report");

				// The field is assigned before the adds, so the nested getBPMReposrtPanel calls
				// below return this same panel instead of recursing.
				bpmReposrtPanel = new javax.swing.JPanel();
				bpmReposrtPanel.setName("BPMReposrtPanel");
				bpmReposrtPanel.setBorder(border);
				bpmReposrtPanel.setLayout(new GridBagLayout());

				java.awt.GridBagConstraints constraintsBPMFileNameLabel =
					new java.awt.GridBagConstraints();
				// Row 0 holds the file name label across two columns and the open button at column
				// 3; row 1 holds the entry label across three columns; row 2 holds Next and Load.
				constraintsBPMFileNameLabel.gridx = 0;
				constraintsBPMFileNameLabel.gridy = 0;
				constraintsBPMFileNameLabel.gridwidth = 2;
				constraintsBPMFileNameLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsBPMFileNameLabel.weightx = 1.0;
				constraintsBPMFileNameLabel.weighty = 1.0;
				constraintsBPMFileNameLabel.insets = new Insets(4, 10, 4, 0);
				getBPMReposrtPanel().add(getBPMFileNameLabel(), constraintsBPMFileNameLabel);

				java.awt.GridBagConstraints constraintsBPMOpenFileButton =
					new java.awt.GridBagConstraints();
				constraintsBPMOpenFileButton.gridx = 3;
				constraintsBPMOpenFileButton.gridy = 0;
				constraintsBPMOpenFileButton.weighty = 1.0;
				constraintsBPMOpenFileButton.insets = new Insets(4, 4, 4, 10);
				getBPMReposrtPanel().add(getBPMOpenFileButton(), constraintsBPMOpenFileButton);

				java.awt.GridBagConstraints constraintsBPMEntryLabel =
					new java.awt.GridBagConstraints();
				constraintsBPMEntryLabel.gridx = 0;
				constraintsBPMEntryLabel.gridy = 1;
				constraintsBPMEntryLabel.gridwidth = 3;
				constraintsBPMEntryLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsBPMEntryLabel.weighty = 1.0;
				constraintsBPMEntryLabel.insets = new Insets(4, 10, 4, 4);
				getBPMReposrtPanel().add(getBPMEntryLabel(), constraintsBPMEntryLabel);

				java.awt.GridBagConstraints constraintsBPMNextEntryButton =
					new java.awt.GridBagConstraints();
				constraintsBPMNextEntryButton.gridx = 0;
				constraintsBPMNextEntryButton.gridy = 2;
				// Next takes the spare width of row 2 and is anchored east, which pushes it
				// against Load at column 1.
				constraintsBPMNextEntryButton.anchor =
					java.awt.GridBagConstraints.EAST;
				constraintsBPMNextEntryButton.weightx = 1.0;
				constraintsBPMNextEntryButton.weighty = 1.0;
				constraintsBPMNextEntryButton.insets = new Insets(4, 4, 4, 4);
				getBPMReposrtPanel().add(getBPMNextEntryButton(), constraintsBPMNextEntryButton);

				java.awt.GridBagConstraints constraintsBPMLoadEntryButton =
					new java.awt.GridBagConstraints();
				constraintsBPMLoadEntryButton.gridx = 1;
				constraintsBPMLoadEntryButton.gridy = 2;
				constraintsBPMLoadEntryButton.weighty = 1.0;
				constraintsBPMLoadEntryButton.insets = new Insets(4, 4, 4, 4);
				getBPMReposrtPanel().add(getBPMLoadEntryButton(), constraintsBPMLoadEntryButton);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bpmReposrtPanel;
	}

	public DataBush getDataBush() {
		return dataBush;
	}

	private JFileChooser getFileChooser() {
		if (fileChooser == null) {
			try {
				fileChooser = new javax.swing.JFileChooser();
				fileChooser.setName("FileChooser");
				// These bounds are set on the chooser component itself; showOpenDialog places it
				// in a dialog of its own.
				fileChooser.setBounds(26, 249, 500, 300);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return fileChooser;
	}

	/**
	 * Return the LoadDataFrameContentPane property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getLoadDataFrameContentPane() {
		if (loadDataFrameContentPane == null) {
			try {
				loadDataFrameContentPane = new JPanel();
				loadDataFrameContentPane.setName("LoadDataFrameContentPane");
				loadDataFrameContentPane.setLayout(new GridBagLayout());

				java.awt.GridBagConstraints constraintsJTabbedPane1 =
					new java.awt.GridBagConstraints();
				constraintsJTabbedPane1.gridx = 0;
				constraintsJTabbedPane1.gridy = 0;
				constraintsJTabbedPane1.fill =
					java.awt.GridBagConstraints.BOTH;
				constraintsJTabbedPane1.weightx = 1.0;
				constraintsJTabbedPane1.weighty = 1.0;
				constraintsJTabbedPane1.insets = new Insets(0, 0, 4, 0);
				// The report panel fills the space and takes all extra width and height, while the
				// reset button below keeps its preferred size.
				getLoadDataFrameContentPane().add(getBPMReposrtPanel(), constraintsJTabbedPane1);

				java.awt.GridBagConstraints constraintsResetButton =
					new java.awt.GridBagConstraints();
				constraintsResetButton.gridx = 0;
				constraintsResetButton.gridy = 1;
				constraintsResetButton.insets = new Insets(4, 4, 10, 4);
				getLoadDataFrameContentPane().add(getResetButton(), constraintsResetButton);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return loadDataFrameContentPane;
	}
	/**
	 * Return the ResetButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getResetButton() {
		if (resetButton == null) {
			try {
				resetButton = new javax.swing.JButton();
				resetButton.setName("ResetButton");
				resetButton.setText(" Reset to Control System");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return resetButton;
	}
	/**
	 * Prints an uncaught exception to stdout.
	 * @param   exception   Throwable
	 */
	private void handleException(Throwable exception) {

		// Errors are written to standard output only; the user sees no message for them.
		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
	}

	/**
	 * Must be called before any entry is loaded or the reset button is pressed, because those
	 * paths use both values.
	 */
	public void init(DataBush newDataBush, BeamAnalyzerBean newBeamAnalizer)
	{
		beamAnalizer = newBeamAnalizer;
		
		dataBush = newDataBush;
	}

	/**
	 * Initializes connections
	 */
	private void initConnections() throws java.lang.Exception {
		// The same handler instance serves every source and tells them apart in actionPerformed.
		getBPMOpenFileButton().addActionListener(eventHandler);
		getBPMNextEntryButton().addActionListener(eventHandler);
		getBPMLoadEntryButton().addActionListener(eventHandler);
		getResetButton().addActionListener(eventHandler);
		addWindowListener(eventHandler);
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("LoadDataFrame");
			// Disposing on close is what makes windowClosed fire, and windowClosed is what calls
			// destroy.
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			setSize(426, 179);
			setTitle("History File Load");
			setContentPane(getLoadDataFrameContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	public void loadBPMEntry()
	{
		if (bpmReader == null) return;
		
		// Update mode is saved and set to 0 before any report data is read.
		startHistoryMode();
		
		try
		{
			// The analyzer reads from the shared reader, so the next findNextBPMEntry continues
			// after whatever loadReport consumed.
			beamAnalizer.loadReport(bpmReader);
		}
		catch (java.io.IOException e)
		{
			JOptionPane.showMessageDialog(this, "Error reading BPM entry: " + e, "ERROR", JOptionPane.ERROR_MESSAGE);
		}
		
		// Load is disabled even after a read error so the same entry cannot be loaded twice; Next
		// stays enabled so the user can move on.
		getBPMLoadEntryButton().setEnabled(false);
	}
	/**
	 * Starts the application.
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		try {
			HistoryLoaderDialog aLoadDataFrame;
			aLoadDataFrame = new HistoryLoaderDialog();
			// When run on its own, closing the window ends the JVM.
			aLoadDataFrame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			aLoadDataFrame.show();
			java.awt.Insets insets = aLoadDataFrame.getInsets();
			// The insets are known only once the dialog is shown; adding them lets the content
			// area keep its size, so with 30 top, 8 left, 8 right and 8 bottom the window grows
			// from 426x179 to 442x217.
			aLoadDataFrame.setSize(
				aLoadDataFrame.getWidth() + insets.left + insets.right,
				aLoadDataFrame.getHeight() + insets.top + insets.bottom);
			aLoadDataFrame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JFrame");
			exception.printStackTrace(System.out);
		}
	}

	public void startHistoryMode()
	{
		// A repeated start returns here: if the mode was 2, the first load saves 2 and sets 0, and
		// later loads keep the saved 2 instead of overwriting it with 0.
		if (historyMode) return;
		
		historyMode = true;
		
		updateMode = getDataBush().getUpdateMode();
		getDataBush().setUpdateMode(0);
	}

	public void stopHistoryMode()
	{
		// Without a prior start there is no saved mode, so the reset does nothing.
		if (!historyMode) return;
		
		historyMode = false;
		
		getDataBush().setUpdateMode(updateMode);
	}
}
