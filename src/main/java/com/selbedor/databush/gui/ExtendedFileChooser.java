/*
 * Extends the Swing file chooser so that each showDialog call can first rescan the current
 * directory. It also adds a save dialog that asks whether to overwrite, append or cancel when the
 * chosen file already exists. Each fileOption constant minus 2 selects its row of button labels.
 */
package com.selbedor.databush.gui;

import java.awt.Component;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

public class ExtendedFileChooser extends JFileChooser {
	public final static int OVERWRITE_OPTION =2;
	public final static int OVERWRITE_APPEND_OPTION =4;
	public final static int APPEND_OPTION = 3;
	/**
	 * Rows by option minus 2: OVERWRITE_OPTION (2) gives row 0, APPEND_OPTION (3) row 1,
	 * OVERWRITE_APPEND_OPTION (4) row 2.
	 */
	private Object[][] options = {{"Overwrite","Cancel"},{"Append","Cancel"},{"Overwrite","Append","Cancel"}};
	
	private boolean autoRescanCurrentDirectory = true;
	
	public ExtendedFileChooser() {
		super();
	}

	public ExtendedFileChooser(FileSystemView fsv) {
		super(fsv);
	}
	public boolean isAutoRescanCurrentDirectory() {
		return autoRescanCurrentDirectory;
	}
	public void setAutoRescanCurrentDirectory(boolean newAutoRescanCurrentDirectory) {
		autoRescanCurrentDirectory = newAutoRescanCurrentDirectory;
	}

	@Override
	public int showDialog(Component parent, String approveButtonText) {
		// showSaveDialog also ends up here, so save dialogs get the same refresh.
		if (autoRescanCurrentDirectory) rescanCurrentDirectory();
		return super.showDialog(parent, approveButtonText);
	}
	/**
	 *<p>
	 *  <code>showSaveDialog</code> with dialog to confirm overwrite or append
	 * when selected file allready exists.
	 *</p>
	 * @return <code>APPROVE_OPTION, CANCEL_OPTION, OVERWRITE_OPTION, APPEND_OPTION</code>
	 * Returns with OVERWRITE_OPTION or APPEND_OPTION when selected approve file allready exists.
	 */
	public int showSaveDialogConfirm(Component parent, int fileOption) {
		// Any other value would index outside the label table.
		if ((fileOption!=APPEND_OPTION)&&(fileOption!=OVERWRITE_OPTION)&&(fileOption!=OVERWRITE_APPEND_OPTION))
			throw new IllegalArgumentException("Used option is not APPEND_OPTION or OVERWRITE_OPTION!");
		int r =showSaveDialog(parent);
		if ((r == JFileChooser.APPROVE_OPTION)&& (getSelectedFile().exists())) {
			
			// The clicked index maps back into the same label row; with OVERWRITE_APPEND_OPTION,
			// clicking Append (index 1) yields APPEND_OPTION, so 4 is never returned.
			int i = JOptionPane.showOptionDialog(parent, "Selected file \""+getSelectedFile().toString()+"\" allready exists!", 
										"Save to Existing File", JOptionPane.YES_NO_OPTION,
										JOptionPane.WARNING_MESSAGE,null,options[fileOption-2],options[fileOption-2][0]);
			// closing the dialog counts as cancel
			if (i < 0 || options[fileOption-2][i] == "Cancel")
				return JFileChooser.CANCEL_OPTION;
			else if (options[fileOption-2][i] == "Overwrite")
				return OVERWRITE_OPTION;
			else
				return APPEND_OPTION;				
		} 
		// A cancel, an error or a new file passes the chooser's own result through.
		return r;
	}
}
