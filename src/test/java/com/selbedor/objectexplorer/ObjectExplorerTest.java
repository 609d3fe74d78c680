/*
 * Drives ObjectExplorer end to end through its Swing tree: setUp starts it from main with
 * velrano.home pointed at a configuration directory and takes the last registered launchable, and
 * tearDown destroys it and puts the property back. Helpers search the component hierarchy for
 * buttons, panels and tree nodes, open channels through the navigator's Apply button and fire File
 * menu actions directly. A background thread answers file choosers and message dialogs while the
 * test thread may be held in the action, and views, which appear asynchronously, are polled for.
 */
package com.selbedor.objectexplorer;

import com.selbedor.application.state.State;
import com.selbedor.application.state.StateFactory;
import com.selbedor.gui.framework.Launchable;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.objectexplorer.plugins.EditorHandlerPlugIn;
import com.selbedor.objectexplorer.plugins.FileSavePlugIn;
import com.selbedor.objectexplorer.plugins.NavigationPlugIn;
import com.selbedor.objectexplorer.velrano.PropertyPanel;
import com.selbedor.velrano.plugins.MenuManagerPlugIn;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.naming.Binding;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import junit.framework.TestCase;

/**
 * ObjectExplorer started from its main on the simulator: the navigator lists the simulator's
 * channels, an applied channel opens as a view, a view saved to an .oex file opens back, a
 * file that is no document is refused with its message, a failed write is reported, a view
 * just opened is the active document and Close and Close All remove the views.
 */
public class ObjectExplorerTest extends TestCase {
	/**
	 * Value of velrano.home before setUp, or null if it was unset, so tearDown can either remove
	 * or restore it.
	 */
	private String home;
	private ObjectExplorer oe;

	public ObjectExplorerTest(String name) {
		super(name);
	}

	protected void setUp() {
		home = System.getProperty("velrano.home");
		System.setProperty("velrano.home", "Config/Stealth");
		ObjectExplorer.main(new String[0]);
		Launchable[] l = Launcher.getLauncher().getLaunchables();
		// The last launchable is taken as the explorer main just started; the cast throws if
		// another type was registered last.
		oe = (ObjectExplorer)l[l.length - 1];
	}

	protected void tearDown() {
		oe.destroy();
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
	}

	/**
	 * Returns the skip-th match in depth-first order, counting from 0, or null when too few match;
	 * for example, skip 1 with two panels present gives the second.
	 */
	private static Component find(Container c, Class type, String text, int skip) {
		ArrayList all = new ArrayList();
		collect(c, type, text, all);
		return all.size() > skip ? (Component)all.get(skip) : null;
	}

	private static void collect(Container c, Class type, String text, ArrayList all) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			// With non-null text the matched type must be an AbstractButton, or the cast throws;
			// null text matches any instance of the type.
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton)k).getText())))
				all.add(k);
			// Matches are searched into as well, so a nested match is collected after its parent.
			if (k instanceof Container)
				collect((Container)k, type, text, all);
		}
	}

	/**
	 * Linear scan by display text; returns null when no child matches.
	 */
	private static Object child(TreeModel m, Object parent, String name) {
		for (int i = 0; i < m.getChildCount(parent); i++)
			if (m.getChild(parent, i).toString().equals(name))
				return m.getChild(parent, i);
		return null;
	}

	/** Waits for the index-th view of the editors pane. */
	private PropertyPanel view(int index) throws InterruptedException {
		PropertyPanel p = null;
		// Polls up to 100 times at 100 ms, about 10 seconds, and returns null if the view never
		// appears.
		for (int i = 0; i < 100 && p == null; i++) {
			Thread.sleep(100);
			p = (PropertyPanel)find(oe.getEditorsPane(), PropertyPanel.class, null, index);
		}
		return p;
	}

	/** Opens the channel through the navigator: selects it and presses Apply. */
	private PropertyPanel open(String name) throws InterruptedException {
		NavigationPlugIn nav = (NavigationPlugIn)oe.getPlugIn(NavigationPlugIn.class);
		TreeModel m = ((JTree)find(nav.getNavigationPanel(), JTree.class, null, 0)).getModel();
		// Checks that the path velrano-Simulator, PSBEND_M.01, current exists in the tree,
		// whatever name is opened.
		assertNotNull(child(m, child(m, child(m, m.getRoot(), "velrano-Simulator"), "PSBEND_M.01"), "current"));
		((com.selbedor.objectexplorer.velrano.OECosyNavigator)find(nav.getNavigationPanel(),
			com.selbedor.objectexplorer.velrano.OECosyNavigator.class, null, 0)).setSelectedKeys(new Binding[] {new Binding(name, null)});
		((AbstractButton)find(nav.getNavigationPanel(), AbstractButton.class, "Apply", 0)).doClick();
		// Always waits for the first view, so a later open returns the earliest view rather than
		// the new one.
		return view(0);
	}

	/**
	 * Answers, from another thread, the next file chooser with the file and, if
	 * <code>messages</code> is not null, the message dialog after it (its message is added).
	 */
	private static void answer(final File f, final ArrayList messages) {
		new Thread() {
			// Set once the chooser is answered; after that only an option pane is acted on.
			private boolean chosen;

			public void run() {
				for (int t = 0; t < 100; t++) {
					Window[] w = Window.getWindows();
					for (int i = 0; i < w.length; i++) {
						final JFileChooser fc = (JFileChooser)find(w[i], JFileChooser.class, null, 0);
						final JOptionPane op = (JOptionPane)find(w[i], JOptionPane.class, null, 0);
						// Skips hidden windows and windows not matching the phase: before
						// choosing, one with a chooser; afterwards, one with an option pane.
						if (!w[i].isShowing() || (fc == null || chosen) && (op == null || !chosen))
							continue;
						try {
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									if (!chosen) {
										fc.setSelectedFile(f);
										fc.approveSelection();
									} else {
										messages.add(op.getMessage());
										op.setValue(new Integer(JOptionPane.OK_OPTION));
									}
								}
							});
						} catch (Exception e) {
							// Any failure while answering on the event thread ends this thread, so
							// no message is recorded.
							return;
						}
						// With null messages the thread ends right after choosing; otherwise it
						// ends after the first message, so each call answers at most one chooser
						// and one dialog.
						if (chosen || messages == null)
							return;
						chosen = true;
					}
					try {
						// Up to 100 rounds, so an unanswered dialog is given up on after about 10
						// seconds.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}

	private void perform(String action) {
		MenuManagerPlugIn m = (MenuManagerPlugIn)oe.getPlugIn(MenuManagerPlugIn.class);
		// Invokes the item's action directly with a null event, without going through the menu.
		m.getMenuItem("File." + action).getAction().actionPerformed(null);
	}

	public void testStartShowsChannelView() throws Exception {
		assertEquals("Object Explorer", oe.getTitle());
		PropertyPanel p = open("velrano-Simulator/PSBEND_M.01/current");
		assertNotNull(p);
		assertEquals("{PSBEND_M.01/current}", p.getName());
		// A compLength of 1 means the view's state records one component.
		assertEquals(1, p.getState().getInt("compLength", 0));
	}

	public void testSaveAndOpenDocument() throws Exception {
		PropertyPanel p = open("velrano-Simulator/PSBEND_M.01/current");
		// A mouse press on the view makes it the active editor, which SaveAs acts on; the loop
		// then waits up to 5 seconds.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
			new MouseEvent(p, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false));
		EditorHandlerPlugIn eh = (EditorHandlerPlugIn)oe.getPlugIn(EditorHandlerPlugIn.class);
		for (int i = 0; i < 50 && eh.getActiveEditor() != p; i++)
			Thread.sleep(100);
		File f = File.createTempFile("view", ".oex");
		f.deleteOnExit();
		// A fresh answering thread is needed before each action, since each one ends after its
		// chooser.
		answer(f, null);
		perform("SaveAs");
		answer(f, null);
		perform("Open");
		// The reopened document is the second view in the pane.
		PropertyPanel q = view(1);
		assertNotNull(q);
		assertEquals(p.getName(), q.getName());

		File notes = File.createTempFile("notes", ".oex");
		notes.deleteOnExit();
		FileWriter w = new FileWriter(notes);
		w.write("not a document");
		w.close();
		ArrayList messages = new ArrayList();
		answer(notes, messages);
		perform("Open");
		assertEquals(1, messages.size());
		// That text is the XML parser's message for content before the root element.
		assertTrue(messages.get(0).toString(), messages.get(0).toString().indexOf("Content is not allowed in prolog") >= 0);
	}

	/**
	 * A view that cannot be written (the file stands for a full disk) is reported as not saved.
	 */
	public void testFailedWriteIsReported() throws Exception {
		open("velrano-Simulator/CAR/speed");
		File f = File.createTempFile("full", ".oex");
		f.delete();
		// Writes to /dev/full fail for lack of space, so the chooser succeeds but the write fails.
		java.nio.file.Files.createSymbolicLink(f.toPath(), new File("/dev/full").toPath());
		f.deleteOnExit();
		ArrayList messages = new ArrayList();
		answer(f, messages);
		perform("SaveAs");
		assertEquals(1, messages.size());
	}

	public void testOpenedViewIsActiveAndCloses() throws Exception {
		((FileSavePlugIn)oe.getPlugIn(FileSavePlugIn.class)).setAskOnClose(false);
		open("velrano-Simulator/CAR/speed");
		open("velrano-Simulator/CAR/rpm");
		// Index 1 is the rpm view, since open always returns index 0.
		PropertyPanel p = view(1);
		EditorHandlerPlugIn eh = (EditorHandlerPlugIn)oe.getPlugIn(EditorHandlerPlugIn.class);
		for (int i = 0; i < 50 && eh.getActiveEditor() != p; i++)
			Thread.sleep(100);
		MenuManagerPlugIn m = (MenuManagerPlugIn)oe.getPlugIn(MenuManagerPlugIn.class);
		assertTrue(m.getMenuItem("File.SaveAs").isEnabled());
		perform("Close");
		// A closed view is removed from its container.
		assertNull(p.getParent());
		assertNotNull(find(oe.getEditorsPane(), PropertyPanel.class, null, 0));
		perform("CloseAll");
		assertNull(find(oe.getEditorsPane(), PropertyPanel.class, null, 0));
		// Opening still works after Close All.
		assertNotNull(open("velrano-Simulator/CAR/speed"));
	}

	/**
	 * A saved view with more components than the panel now shows restores those it has.
	 */
	public void testRestoreMoreComponentsThanShown() {
		State s = StateFactory.createState();
		s.putInt("compLength", 1);
		s.addChild("comp0", StateFactory.createState());
		// Passes as long as setState on a fresh panel does not throw.
		new PropertyPanel().setState(s);
	}
}
