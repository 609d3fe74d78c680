/*
 * Adds optic line selection to the DataBush window. The chooser is made once from the engine's
 * initializer properties and placed at the top by userInitializeGUI. A user's selection calls
 * changeOptics, which runs the opticsChanging hook, rebuilds the DataBush through the engine and
 * then runs the opticsChanged hook.
 */
package com.selbedor.databush.applications;

import com.selbedor.databush.gui.OpticLineChooser;
import com.selbedor.databush.gui.OpticLineEntry;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * DataBush application whose optic line is chosen in an <code>OpticLineChooser</code> on top
 * of the window: choosing a line builds the DataBush again from the line's lattice.
 * A line selected by the program while the chooser is disabled is only shown.
 */
public abstract class DBSelApplication extends DBApplication {

	private OpticLineChooser opticLineChooser;

	public DBSelApplication() {
		super();
	}

	public DBSelApplication(Launcher launcher, LauncherEnvironment env, JFrame owner) {
		super(launcher, env, owner);
	}

	public DBSelApplication(Launcher launcher, LauncherEnvironment env, Desktop desk, JInternalFrame owner) {
		super(launcher, env, desk, owner);
	}

	public DBSelApplication(Launcher launcher, LauncherEnvironment env, JApplet owner) {
		super(launcher, env, owner);
	}

	/**
	 * @return the engine holding the DataBush of the chosen line
	 */
	public abstract DBSelApplicationEngine getEngine();

	/**
	 * @return the chooser of the optic lines named by the engine's properties
	 */
	public OpticLineChooser getOpticLineComboBox() {
		if (opticLineChooser == null) {
			opticLineChooser = new OpticLineChooser();
			opticLineChooser.init(getEngine().getDBInitializer().getProperties());
			opticLineChooser.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// ItemEvent also reports the deselected old line. Only the newly selected one
					// triggers a rebuild, and only while the chooser is enabled.
					if (e.getStateChange() == ItemEvent.SELECTED && opticLineChooser.isEnabled())
						changeOptics((OpticLineEntry)e.getItem());
				}
			});
		}
		return opticLineChooser;
	}

	/**
	 * Builds the DataBush from the lattice of the line (if it names one), following the devices
	 * as at start, between <code>opticsChanging</code> and <code>opticsChanged</code>.
	 */
	private void changeOptics(OpticLineEntry entry) {
		try {
			opticsChanging(entry);
			// An entry without an input file still runs both hooks but leaves the DataBush as it
			// is.
			if (entry.inputFile != null) {
				getEngine().doDBInit(entry.inputFile);
				// doDBInit leaves update mode 0, so mode 1 is set here once the new lattice is
				// connected and updated.
				getDataBush().setUpdateMode(1);
			}
			opticsChanged(entry);
		} catch (Throwable e) {
			handleException(e);
		}
	}

	/**
	 * Hook: runs before the DataBush is built for another line.
	 */
	protected void opticsChanging(OpticLineEntry newEntry) {
	}

	/**
	 * Hook: runs after the DataBush is built for another line.
	 */
	protected void opticsChanged(OpticLineEntry newEntry) {
	}

	/**
	 * Adds the optic line chooser on top of the window.
	 */
	public void userInitializeGUI() {
		super.userInitializeGUI();
		add(getOpticLineComboBox(), BorderLayout.NORTH);
	}
}
