package com.selbedor.objectexplorer.plugins;

import com.selbedor.gui.core.CosyAction;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.plugins.ActionPlugIn;
import com.selbedor.objectexplorer.ObjectExplorer;
import com.selbedor.objectexplorer.core.OEEngine;
import com.selbedor.util.CommonException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * File actions (type "GUI", put into the <code>ActionPlugIn</code>) for the documents of the
 * document managers: New, Open..., Save, Save As..., Save All, Revert, Close, Close All.
 * A document saved or opened is remembered with its file. Close and Close All close the
 * editors (the active one, all) as their close buttons do, which closes their documents.
 */
public class FileSavePlugIn extends OEPlugIn {

	private class FileAction extends CosyAction {
		private int kind;

		FileAction(String name, String id, int kind) {
			super(name, null, "GUI");
			putValue("ActionID", id);
			this.kind = kind;
		}

		public void actionPerformed(ActionEvent e) {
			Object key = getActiveKey();
			if (kind == 0)
				newDocument();
			else if (kind == 1)
				open();
			else if (kind == 2 && key != null)
				save(key, false);
			else if (kind == 3 && key != null)
				save(key, true);
			else if (kind == 4)
				saveAll();
			else if (kind == 5 && key != null)
				revert(key);
			else if (kind == 6 && key != null)
				editorHandler.getActiveEditor().close();
			else if (kind == 7)
				editorHandler.closeEditors();
		}
	}

	private ArrayList managers = new ArrayList();
	private IdentityHashMap files = new IdentityHashMap();
	private boolean askOnClose = true;
	private ObjectExplorer oe;
	private OEEngine engine;
	private EditorHandlerPlugIn editorHandler;
	private ActionPlugIn actions;
	private Action[] all = {
		new FileAction("New", "New", 0), new FileAction("Open...", "Open", 1),
		new FileAction("Save", "Save", 2), new FileAction("Save As...", "SaveAs", 3),
		new FileAction("Save All", "SaveAll", 4), new FileAction("Revert", "Revert", 5),
		new FileAction("Close", "Close", 6), new FileAction("Close All", "CloseAll", 7)
	};

	/**
	 * Puts the file actions into the ActionPlugIn.
	 */
	protected void installPlugIn(ObjectExplorer oe, OEEngine engine) throws PlugInException {
		this.oe = oe;
		this.engine = engine;
		editorHandler = (EditorHandlerPlugIn)oe.getPlugIn(EditorHandlerPlugIn.class);
		actions = (ActionPlugIn)oe.getPlugInManager().acquirePlugIn(ActionPlugIn.class);
		for (int i = 0; i < all.length; i++)
			actions.put(all[i]);
		notifyActiveStateChanged();
	}

	/**
	 * Removes the file actions.
	 */
	public void destroy() {
		for (int i = 0; i < all.length; i++)
			actions.remove(all[i]);
	}

	/**
	 * @param dm manager of a type of documents
	 */
	public void addDocumentManager(DocumentManager dm) {
		managers.add(dm);
		notifyActiveStateChanged();
	}

	private void show(int kind, boolean show) {
		if (show)
			actions.put(all[kind]);
		else
			actions.remove(all[kind]);
	}

	/** @param show true to offer New */
	public void setShowNew(boolean show) {
		show(0, show);
	}

	/** @param show true to offer Save All */
	public void setShowSaveAll(boolean show) {
		show(4, show);
	}

	/** @param show true to offer Revert */
	public void setShowRevert(boolean show) {
		show(5, show);
	}

	/** @param show true to offer Close */
	public void setShowClose(boolean show) {
		show(6, show);
	}

	/** @param show true to offer Close All */
	public void setShowCloseAll(boolean show) {
		show(7, show);
	}

	/**
	 * @param ask true: closing asks whether to save the document first
	 */
	public void setAskOnClose(boolean ask) {
		askOnClose = ask;
	}

	/**
	 * Enables the actions that need an active document or any document.
	 */
	public void notifyActiveStateChanged() {
		boolean active = getActiveKey() != null;
		boolean any = false;
		for (int i = 0; i < managers.size(); i++)
			any |= ((DocumentManager)managers.get(i)).getAllDocumentKeys().length > 0;
		all[0].setEnabled(!managers.isEmpty());
		all[1].setEnabled(!managers.isEmpty());
		all[2].setEnabled(active);
		all[3].setEnabled(active);
		all[5].setEnabled(active);
		all[6].setEnabled(active);
		all[4].setEnabled(any);
		all[7].setEnabled(any);
	}

	/**
	 * Asks (if asking on close) whether to save the document before closing it.
	 * @return 0 saved, 1 not to be saved, 2 cancel (keep it open)
	 */
	public int showCloseDialog(Object key) {
		if (!askOnClose || key == null)
			return 1;
		File f = (File)files.get(key);
		int a = JOptionPane.showConfirmDialog(getComponent(), "Save " + (f == null ? "the document" : f.getName())
			+ " before closing?", "Close", JOptionPane.YES_NO_CANCEL_OPTION);
		if (a == JOptionPane.YES_OPTION)
			return save(key, false) ? 0 : 2;
		return a == JOptionPane.NO_OPTION ? 1 : 2;
	}

	/**
	 * Closes the document of the key in its manager and forgets its file.
	 */
	public void close(Object key) {
		DocumentManager dm = getManager(key);
		files.remove(key);
		if (dm != null)
			dm.closeDocument(key);
		notifyActiveStateChanged();
	}

	private Component getComponent() {
		return oe.getContentPane();
	}

	private Object getActiveKey() {
		for (int i = 0; i < managers.size(); i++) {
			Object key = ((DocumentManager)managers.get(i)).getActiveKey();
			if (key != null)
				return key;
		}
		return null;
	}

	private DocumentManager getManager(Object key) {
		for (int i = 0; i < managers.size(); i++) {
			Object[] keys = ((DocumentManager)managers.get(i)).getAllDocumentKeys();
			for (int j = 0; j < keys.length; j++)
				if (keys[j] == key)
					return (DocumentManager)managers.get(i);
		}
		return null;
	}

	private JFileChooser createChooser() {
		JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
		for (int i = 0; i < managers.size(); i++) {
			final DocumentManager dm = (DocumentManager)managers.get(i);
			fc.addChoosableFileFilter(new javax.swing.filechooser.FileFilter() {
				public boolean accept(File f) {
					return f.isDirectory() || dm.getFileFilter().accept(f);
				}

				public String getDescription() {
					return dm.getDocumentTypeDescription() + " (*." + dm.getDefaultExtension() + ")";
				}
			});
		}
		if (!managers.isEmpty())
			fc.setFileFilter(fc.getChoosableFileFilters()[1]);
		return fc;
	}

	private void newDocument() {
		((DocumentManager)managers.get(0)).newDocument();
		notifyActiveStateChanged();
	}

	private void open() {
		JFileChooser fc = createChooser();
		if (fc.showOpenDialog(getComponent()) == JFileChooser.APPROVE_OPTION)
			open(fc.getSelectedFile());
	}

	/**
	 * Opens a file with the manager whose filter accepts it (else the first manager);
	 * a failure is shown with its message.
	 */
	private void open(File f) {
		DocumentManager dm = (DocumentManager)managers.get(0);
		for (int i = managers.size() - 1; i >= 0; i--)
			if (((DocumentManager)managers.get(i)).getFileFilter().accept(f))
				dm = (DocumentManager)managers.get(i);
		try {
			InputStream in = new FileInputStream(f);
			try {
				Object key = dm.openDocument(in);
				if (key != null)
					files.put(key, f);
			} finally {
				in.close();
			}
		} catch (CommonException e) {
			error("Open", e.getMessage(), e);
		} catch (IOException e) {
			error("Open", e.getMessage(), e);
		}
		notifyActiveStateChanged();
	}

	/**
	 * Saves the document to its file, asking for one if it has none or <code>as</code> is true.
	 * @return false if not saved
	 */
	private boolean save(Object key, boolean as) {
		DocumentManager dm = getManager(key);
		File f = (File)files.get(key);
		if (dm == null)
			return false;
		if (f == null || as) {
			JFileChooser fc = createChooser();
			if (f != null)
				fc.setSelectedFile(f);
			if (fc.showSaveDialog(getComponent()) != JFileChooser.APPROVE_OPTION)
				return false;
			f = fc.getSelectedFile();
			if (f.getName().indexOf('.') < 0)
				f = new File(f.getPath() + "." + dm.getDefaultExtension());
		}
		try {
			OutputStream out = new FileOutputStream(f);
			try {
				dm.saveDocument(key, out);
			} finally {
				out.close();
			}
			files.put(key, f);
			return true;
		} catch (CommonException e) {
			error("Save", e.getMessage(), e);
			return false;
		} catch (IOException e) {
			error("Save", e.getMessage(), e);
			return false;
		}
	}

	private void saveAll() {
		for (int i = 0; i < managers.size(); i++) {
			Object[] keys = ((DocumentManager)managers.get(i)).getAllDocumentKeys();
			for (int j = 0; j < keys.length; j++)
				if (!save(keys[j], false))
					return;
		}
	}

	/**
	 * Closes the document and opens its file again.
	 */
	private void revert(Object key) {
		File f = (File)files.get(key);
		if (f == null)
			return;
		close(key);
		open(f);
	}

	private void error(String title, String message, Exception e) {
		engine.reportException(e, message, Level.WARNING);
		JOptionPane.showMessageDialog(getComponent(), message, title, JOptionPane.ERROR_MESSAGE);
	}
}
