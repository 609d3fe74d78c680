/*
 * Stacks editor panels in the explorer's editors pane and keeps track of which one is active. The
 * active editor is never set directly; it comes from the main context manager's activeComponent
 * change events. Adding an editor therefore only schedules a change of that property. The panel is
 * inserted on the event dispatch thread, but activation passes through the engine's job queue, so
 * it happens after jobs queued earlier. The editors list records what was added so the close-all
 * loop can walk it.
 */
package com.selbedor.objectexplorer.plugins;

import com.selbedor.gui.components.smart.SmartPanel;
import com.selbedor.gui.components.smart.SmartRootPane;
import com.selbedor.gui.components.smart.SmartSplitPane;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.objectexplorer.ObjectExplorer;
import com.selbedor.objectexplorer.core.OEEngine;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Puts editors (views) into the explorer's "Editors" pane, one below the other, and
 * keeps the active one (the panel of the main context last clicked or last added).
 */
public class EditorHandlerPlugIn extends OEPlugIn {

	private ObjectExplorer oe;
	private OEEngine engine;
	private ArrayList editors = new ArrayList();
	private SmartPanel active;
	private PropertyChangeListener activation = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			// The new value is taken as is, so a null value clears the active editor.
			active = (SmartPanel)evt.getNewValue();
		}
	};

	/**
	 * Shows the editors pane and follows the active panel of the main context.
	 */
	protected void installPlugIn(ObjectExplorer oe, OEEngine engine) throws PlugInException {
		this.oe = oe;
		this.engine = engine;
		oe.getEditorsPane();
		oe.getMainContextManager().addPropertyChangeListener("activeComponent", activation);
	}

	/**
	 * Forgets the active editor.
	 */
	public void destroy() {
		active = null;
		editors.clear();
	}

	/**
	 * Adds an editor below the others, all getting the same height (on the event dispatch
	 * thread; returns when it is added). It becomes the active editor once the engine's job
	 * that adds it is done (the engine runs its jobs in turn), so its document is known then.
	 */
	public void addEditorToGUI(final SmartPanel editor) {
		Runnable add = new Runnable() {
			public void run() {
				SmartRootPane pane = oe.getEditorsPane();
				// n is the number of panels already in the pane, including those nested inside
				// split panes, counted before the new one is added.
				int n = count(pane);
				pane.addComponent(SmartRootPane.BOTTOM, editor, oe.getMainContextManager().getContextName());
				if (editor.getParent() instanceof SmartSplitPane)
					((SmartSplitPane)editor.getParent()).setDesiredProportionalLocation(n / (n + 1.0));
				editors.add(editor);
			}
		};
		// invokeAndWait cannot be called from the event dispatch thread, so there the insertion
		// runs directly.
		if (SwingUtilities.isEventDispatchThread())
			add.run();
		else {
			try {
				SwingUtilities.invokeAndWait(add);
			} catch (Exception e) {
				// Wraps the InterruptedException or InvocationTargetException from invokeAndWait.
				throw new RuntimeException("Editor could not be added.", e);
			}
		}
		// Activation waits behind earlier engine jobs, then is posted back to the event dispatch
		// thread because setActiveComponent changes Swing state.
		engine.execute(new Runnable() {
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						oe.getMainContextManager().setActiveComponent(editor);
					}
				});
			}
		});
	}

	/**
	 * Closes the editors one after the other as their close buttons do; an editor kept open
	 * (its close cancelled) stops it.
	 */
	public void closeEditors() {
		// Iterates over a copy because editors are removed from the list inside the loop.
		SmartPanel[] eds = (SmartPanel[])editors.toArray(new SmartPanel[editors.size()]);
		for (int i = 0; i < eds.length; i++) {
			// An editor with no parent is already gone from the pane, so close is skipped. If it
			// still has a parent after close, its close was cancelled and the remaining editors
			// stay open.
			if (eds[i].getParent() != null)
				eds[i].close();
			if (eds[i].getParent() != null)
				return;
			editors.remove(eds[i]);
		}
	}

	/**
	 * Counts panels recursively through split panes and ignores every other kind of component.
	 */
	private static int count(Container c) {
		int n = 0;
		for (int i = 0; i < c.getComponentCount(); i++)
			if (c.getComponent(i) instanceof SmartPanel)
				n++;
			else if (c.getComponent(i) instanceof SmartSplitPane)
				n += count((Container)c.getComponent(i));
		return n;
	}

	/**
	 * @return the active editor, or null
	 */
	public SmartPanel getActiveEditor() {
		return active;
	}
}
