/*
 * Opens Object Explorer views on navigator selections and exposes them to the file save plug-in as
 * documents. installPlugIn must run first: it creates the identity maps, looks up the navigation
 * and editor-handler plug-ins, installs or configures the file saver, and registers a
 * ViewDocumentManager. Selecting elements in the navigator enables or disables the show action,
 * and applying them or running the action passes the selected Binding array to instantiate. That
 * hands an Instantiate task to the engine, which builds the instances, wraps them in a SmartPanel
 * and records them in editors, keys and displayers. Saving writes the key names and the displayed
 * component's state as XML, and opening rebuilds the bindings and takes the same instantiate path.
 */
package com.selbedor.objectexplorer.plugins;

import com.selbedor.application.state.State;
import com.selbedor.application.state.StateFactory;
import com.selbedor.application.state.StateOriginator;
import com.selbedor.application.state.StateStorage;
import com.selbedor.application.state.impl.XMLStateStorage;
import com.selbedor.gui.components.smart.SmartContextManager;
import com.selbedor.gui.components.smart.SmartPanel;
import com.selbedor.gui.components.smart.SmartPanelEvent;
import com.selbedor.gui.components.smart.SmartPanelListener;
import com.selbedor.gui.components.util.IconHelper;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.navigator.NavigatorEvent;
import com.selbedor.gui.navigator.NavigatorListener;
import com.selbedor.objectexplorer.ObjectExplorer;
import com.selbedor.objectexplorer.core.GUIRepository;
import com.selbedor.objectexplorer.core.OEEngine;
import com.selbedor.util.CommonException;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.logging.Level;

import javax.naming.Binding;
import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * Show PlugIn.
 *
 */
public class ObjectViewPlugIn extends OEPlugIn {

	/**
	 * The single instance from getShowSelectionAction is shared by the navigator title bar, the
	 * File menu and the navigation listener, which toggles its enabled state.
	 */
	private class ShowSelectionAction extends AbstractAction {

		/**
		 * Constructor of Show Action.
		 */
		public ShowSelectionAction() {
			super("Open Selection", IconHelper.createIcon("Resources/icons/general/New16.gif"));
			// Starts disabled; only a selection in which every element passes canConnect turns it
			// on.
			setEnabled(false);
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Checked again because actionPerformed can be called directly, not only through an
			// enabled button or menu item.
			if (isEnabled())
				instantiate(navigator.getSelectedKeys(), null);
		}
	}

	/**
	 * The document keys it hands to the file saver are the Binding arrays used as keys in editors,
	 * not file names or panels.
	 */
	private class ViewDocumentManager implements DocumentManager, PropertyChangeListener {

		private ArrayList docKeys = null;

		public ViewDocumentManager() {
			docKeys = new ArrayList();
		}

		@Override
		public void closeDocument(Object key) {
			removeDocument(key);
		}

		@Override
		public Object getActiveKey() {
			// keys maps a SmartPanel to its Binding array, so a null result means the active
			// editor is not one of this plug-in's panels.
			return keys.get(editorHandler.getActiveEditor());
		}

		@Override
		public Object[] getAllDocumentKeys() {
			return editors.keySet().toArray();
		}

		@Override
		public String getDefaultExtension() {
			return "oex";
		}

		@Override
		public String getDocumentTypeDescription() {
			return "Object Explorer document";
		}

		@Override
		public FileFilter getFileFilter() {
			// Accepts only existing files whose name has a dot and ends in the default extension:
			// "view.oex" passes, while "oex" and "view.txt" do not.
			return new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					String ext = pathname.getName();
					if (ext.indexOf('.') > -1) {
						ext = ext.substring(ext.lastIndexOf('.')+1);
						// A name ending in a dot, such as "view.", has an empty extension and is
						// treated as the default, so it is accepted if it is a file.
						if ("".equals(ext))
							ext = getDefaultExtension();
						return pathname.isFile() && getDefaultExtension().equals(ext);
					}
					return false;
				}};
		}

		@Override
		public boolean hasMultipleDocuments() {
			return true;
		}

		@Override
		public Object newDocument() {
			throw new UnsupportedOperationException("Cannot create new documents programmatically");
		}

		@Override
		public Object openDocument(InputStream input) throws CommonException {
			try {
				StateStorage store = new XMLStateStorage();
				store.load(input);
				List states = store.getStates();
				// A document must hold exactly one state; zero or several states give null rather
				// than an exception.
				if (states.size() != 1)
					return null;
				State element = (State)states.get(0);
				// The result is the new Binding array, which becomes the document key once
				// Instantiate registers it.
				return readDocument(element);
			} catch (IOException e) {
				throw new CommonException(this, e.getLocalizedMessage(), e);
			}
		}

		@Override
		public void saveDocument(Object o, OutputStream output) throws CommonException {
			try {
				StateStorage store = new XMLStateStorage();
				// A Binding array gets its editor content saved only if it is the same array
				// object stored in editors.
				if (o instanceof Binding[]) {
					store.add(getState((Binding[])o));
				} else if (o instanceof String) {
					// A String key is wrapped in a new one-element array, which is never in
					// editors, so only the key name is saved.
					store.add(getState(new Binding[] { new Binding(o.toString(), null, false) }));
				} else {
					// Any other key type adds no state, yet the storage is still written to the
					// output below.
					System.err.println("INTERNAL ERROR: Can not store state for key '"+o+"'. (To be removed.)");
					Thread.dumpStack();
				}
				store.store(output);
			} catch (IOException e) {
				throw new CommonException(this, e.getLocalizedMessage(), e);
			}
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Registered for "activeComponent", so the file saver learns each time the active
			// panel changes.
			fileSaver.notifyActiveStateChanged();
		}


		
	}
	private class EditorListener implements SmartPanelListener, VetoableChangeListener {

		/**
		 * Constructor for EditorListener.
		 */
		public EditorListener() {
			super();
		}

		@Override
		public void changeIndication(SmartPanelEvent event) {
		}

		@Override
		public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
			// Only a change of "closed" to TRUE can be vetoed; all other property changes pass
			// through.
			if ("closed".equals(evt.getPropertyName()) && Boolean.TRUE.equals(evt.getNewValue())) {
				// 2 is the cancel answer of the close dialog
				if (fileSaver.showCloseDialog(keys.get(evt.getSource())) == 2)
					throw new PropertyVetoException("User cancelled.", evt);
			}
		}

		@Override
		public void panelClosed(SmartPanelEvent event) {
			// Guards against panels this plug-in did not create, which have no entry in keys.
			if (keys.containsKey(event.getSource())) {
				fileSaver.close(keys.get(event.getSource()));
				// displayers holds the component that GUIRepository produced for this panel, so
				// that component is what gets disposed.
				getGUIRepository().dispose((JComponent)displayers.get(event.getSource()));
				((SmartPanel)event.getSource()).removeSmartPanelListener(this);
			}
		}

		@Override
		public void panelMaximized(SmartPanelEvent event) {
		}

		@Override
		public void panelMoved(SmartPanelEvent event) {
		}

		@Override
		public void panelRestored(SmartPanelEvent event) {
		}

		@Override
		public void windowClosed(SmartPanelEvent event) {
		}

		@Override
		public void windowCreated(SmartPanelEvent event) {
		}

	}

	/**
	 * Maps each SmartPanel to the component getInstancePanel returned; both entries are the same
	 * object when that component was already a SmartPanel.
	 */
	private HashMap displayers = new HashMap();
	private EditorHandlerPlugIn editorHandler = null;
	private EditorListener editorListener = new EditorListener();
	private FileSavePlugIn fileSaver = null;
	private OEEngine engine = null;
	private NavigationListener navigationListener;
	private NavigationPlugIn navigator = null;
	private ShowSelectionAction showSelectionAction = null;
	/**
	 * Binding array to SmartPanel, compared by array identity; created in installPlugIn and null
	 * before it.
	 */
	private IdentityHashMap editors = null;
	/**
	 * Reverse of editors: SmartPanel to the Binding array it was built from.
	 */
	private IdentityHashMap keys = null;
	/**
	 * Set from outside through setGUIRepository; Instantiate needs it to build panels.
	 */
	private GUIRepository guiRepository;

	public void destroy() {
		// The file saver's ask-on-close setting is turned off before listeners are removed.
		fileSaver.setAskOnClose(false);
		navigator.removeNavigatorListener(getNavigationListener());
		navigator = null;

		// Copied into an array first so the loop does not iterate the map's live values view.
		SmartPanel[] eds = new SmartPanel[editors.size()];
		editors.values().toArray(eds);
		for (int i = 0; i < eds.length; i++) {
			eds[i].removeSmartPanelListener(editorListener);
			eds[i].removeVetoableChangeListener(editorListener);
		}

		if (guiRepository != null)
			guiRepository.destroy();
	}
	
	public String getName() {
		return "ObjectView";
	}

	/**
	 * Created lazily and then reused, so the object removed in destroy is the same one added in
	 * installPlugIn.
	 */
	public NavigationListener getNavigationListener() {
		if (navigationListener == null)
			navigationListener = new NavigationListener();
		return navigationListener;
	}

	public ShowSelectionAction getShowSelectionAction() {
		if (showSelectionAction == null)
			showSelectionAction = new ShowSelectionAction();
		return showSelectionAction;
	}


	/**
	 * The navigation and editor-handler plug-ins are required and cause a PlugInException, while
	 * the file saver is installed if absent.
	 */
	protected void installPlugIn(ObjectExplorer oe, OEEngine engine) throws PlugInException {
		this.engine = engine;
		engine.reportLog("Starting ObjectViewPlugIn initialization.", Level.FINER, null);
		editors = new IdentityHashMap();
		keys = new IdentityHashMap();
		// Only one panel in the main context is active at a time, which getActiveKey relies on.
		oe.getMainContextManager().setActivationMode(SmartContextManager.ACTIVATION_ONE_ACTIVE);

		navigator = (NavigationPlugIn)oe.getPlugIn(NavigationPlugIn.class);
		if (navigator == null)
			throw new PlugInException(this, "Navigation Manager is not installed.", getClass(), null);
		navigator.addNavigatorListener(getNavigationListener());

		editorHandler = (EditorHandlerPlugIn)oe.getPlugIn(EditorHandlerPlugIn.class);
		if (editorHandler == null)
			throw new PlugInException(this, "Editor Handler is not installed.", getClass(), null);
		
		fileSaver = (FileSavePlugIn)oe.getPlugIn(FileSavePlugIn.class);
		// The New, Save All and Revert options are hidden only when this plug-in installs the file
		// saver itself; an existing one keeps its settings.
		if (fileSaver == null) {
			oe.installPlugIn(FileSavePlugIn.class);
			fileSaver = (FileSavePlugIn)oe.getPlugIn(FileSavePlugIn.class);
			fileSaver.setShowNew(false);
			fileSaver.setShowSaveAll(false);
			fileSaver.setShowRevert(false);
		}
		fileSaver.setShowClose(true);
		fileSaver.setShowCloseAll(true);

		ViewDocumentManager vdm = new ViewDocumentManager();
		fileSaver.addDocumentManager(vdm);
		// add document manager as a property change listener 
		oe.getMainContextManager().addPropertyChangeListener("activeComponent", vdm);
		

		boolean showAction = true;
		try {
			// Only the exact string "false" hides the action; a missing value or a failed read
			// leaves it shown.
			showAction = !"false".equals(engine.getConfiguration("objectView.showViewAction")); 
		} catch (Exception e) {
			engine.reportException(e, "Error reading configuration for ObjectViewPlugIn", Level.FINE);
		}
		if (showAction) {
			navigator.getNavigationPanel().addTitleBarAction(getShowSelectionAction());
			oe.addActionToMenu("File", 'F', getShowSelectionAction(), 0);
		}

		engine.reportLog("Finished ObjectViewPlugIn initialization.", Level.FINER, null);
	}

	/**
	 * A null or empty selection does nothing, so no empty panel is ever created.
	 */
	private void instantiate(Binding[] keys, State editorState) {
		if (keys == null || keys.length == 0)
			return;
			
		Instantiate inst = new Instantiate(keys, editorState);
		this.engine.execute(inst);
	}

	/**
	 * Reports a failed element and keeps going, and a failure while building the panel is logged
	 * without registering anything.
	 */
	private class Instantiate implements Runnable {

		State state;
		Binding[] keys;
		SmartPanel panel;

		/* package */ Instantiate(Binding[] keys, State state) {
			this.keys = keys;
			this.state = state;
		}

		public void run() {
			// Parallel lists: inst and key stay aligned index by index for successful elements,
			// while ex gathers the failures.
			ArrayList inst = new ArrayList(keys.length);
			ArrayList key = new ArrayList(keys.length);
			ArrayList ex = new ArrayList(keys.length);
			try {
				for (int i = 0; i < keys.length; i++) {
					try {
						inst.add(createInstance(keys[i]));
						key.add(keys[i]);
					} catch (Exception e) {
						ex.add(e);
						engine.reportLog("Failed to instantiate element "+keys[i], Level.INFO, new Object[] { keys[i] });
					}
				}

				// With keys {a, b} where b fails, the panel gets instances [A], bindings [a] and
				// throwables [exB].
				Binding[] b = new Binding[key.size()];
				key.toArray(b);
				Throwable[] t = new Throwable[ex.size()];
				ex.toArray(t);
				JComponent disp = getGUIRepository().getInstancePanel(inst.toArray(), b, t); 
				if (disp instanceof SmartPanel)
					panel = (SmartPanel)disp; 
				else {
					panel = new SmartPanel();
					panel.setContentPane(disp);
				}
				displayers.put(panel, disp);
				// The title lists every requested key, including failed ones: for two keys it
				// reads "{descA, descB}", with "<N/A>" where a description fails.
				String desc = "{";
				for (int i = 0; i < keys.length; i++) {
					if (i != 0)
						desc += ", ";
					try {
						desc += engine.getPlug().getDescription(keys[i]);
					} catch (Exception e) {
						engine.reportException(e, "Could not obtain description for "+keys[i], Level.SEVERE);
						desc += "<N/A>";
					}
				}
				desc += "}";
				panel.setName(desc);
				panel.setTitle(desc);
				panel.setDndEnabled(true);
				panel.setCloseEnabled(true);
					
				// add editor
				editorHandler.addEditorToGUI(panel);
				panel.addSmartPanelListener(editorListener);
				panel.addVetoableChangeListener(editorListener);
				// add editor to table of editors
				editors.put(keys, panel);
				// map
				ObjectViewPlugIn.this.keys.put(panel, keys);

				// The saved state is applied last, after the panel is registered, and only if the
				// displayed component can accept it.
				if (state != null && disp instanceof StateOriginator) {
					((StateOriginator)disp).setState(state);
				}
			} catch (Exception e) {
				String message = "Could not display the data";
				engine.reportEvent(message);
				engine.reportException(e, message, Level.SEVERE);
			}
		}

	}

	private class NavigationListener implements NavigatorListener {

		/* (non-Javadoc)
		 * @see com.selbedor.gui.navigator.NavigatorListener#elementsApplied(com.selbedor.gui.navigator.NavigatorEvent)
		 */
		public void elementsApplied(NavigatorEvent e) {
			instantiate(navigator.getSelectedKeys(), null);
		}

		/* (non-Javadoc)
		 * @see com.selbedor.gui.navigator.NavigatorListener#elementsDeselected(com.selbedor.gui.navigator.NavigatorEvent)
		 */
		public void elementsDeselected(NavigatorEvent e) {
			selectionChanged(e);
		}

		/* (non-Javadoc)
		 * @see com.selbedor.gui.navigator.NavigatorListener#elementsSelected(com.selbedor.gui.navigator.NavigatorEvent)
		 */
		public void elementsSelected(NavigatorEvent e) {
			selectionChanged(e);
		}

		/**
		 * Enables the show action only if all selected elements can be instantiated.
		 * @param evt navigator event
		 */
		public void selectionChanged(NavigatorEvent evt) {
			// A non-null empty array leaves the action enabled, since the loop never runs, yet
			// instantiate ignores an empty selection.
			if (evt.getElements() != null) {
				Binding[] data = evt.getElements();
				getShowSelectionAction().setEnabled(true);
				// verify if connectable
				for (int i = 0; i < data.length; i++)
					if (!canConnect(data[i])) {
						getShowSelectionAction().setEnabled(false);
						break;
					}
			} else
				getShowSelectionAction().setEnabled(false);
		}
	}

	/**
	 * Delegates to the engine's getPlug(); the same source is used by createInstance, so the check
	 * and the creation agree.
	 */
	private boolean canConnect(Binding key) {
		return engine.getPlug().canInstantiate(key);
	}
	
	/**
	 * Writes the binding names under "keyNames" and, when these exact keys have an open panel,
	 * adds an "editorContent" child.
	 */
	private State getState(Binding[] keys) {
		State ret = StateFactory.createState();
		String[] s = new String[keys.length];
		for (int i = 0; i < s.length; i++)
			s[i] = keys[i].getName();
		ret.putStringSeq("keyNames", s);
		if (editors.containsKey(keys)) {
			SmartPanel editor = (SmartPanel)editors.get(keys);
			Object content = displayers.get(editor);
			// editorContent is written from the displayed component, the same one restoring goes to.
			if (content instanceof StateOriginator) {
				State eds = ((StateOriginator)content).getState();
				if (eds != null)
					ret.addChild("editorContent", eds);
			}
		}
		return ret;
	}

	private Object readDocument(State input) throws CommonException {
		try {
			String[] s = input.getStringSeq("keyNames");
			Binding[] keys = new Binding[s.length];
			for (int i = 0; i < keys.length; i++)
				keys[i] = new Binding(s[i], null, false);
			instantiate(keys, input.getChild("editorContent"));
			// The array passed to instantiate is returned, so the file saver's key is the same
			// object later stored in editors.
			return keys;
		} catch (Exception e) {
			// Any failure, including a missing "keyNames" entry, is rethrown as a CommonException.
			throw new CommonException(this, e.getMessage(), e);
		}
	}

	/**
	 * Unknown keys are ignored; a known key loses its entries in editors and keys along with its
	 * listeners.
	 */
	private void removeDocument(Object key) {
		if (editors.containsKey(key)) {
			SmartPanel panel = (SmartPanel)editors.get(key);
			editors.remove(key);
			keys.remove(panel);
			panel.removeSmartPanelListener(editorListener);
			panel.removeVetoableChangeListener(editorListener);
		}
	}

	private Object createInstance(Binding key) throws CommonException {
		return engine.getPlug().createInstance(key);
	}

	/**
	 * Returns the guiRepository.
	 * @return GUIRepository
	 */
	public GUIRepository getGUIRepository() {
		return guiRepository;
	}

	/**
	 * Sets the guiRepository.
	 * @param guiRepository The guiRepository to set
	 */
	public void setGUIRepository(GUIRepository guiRepository) {
		// Must be called before any panel is instantiated, because Instantiate asks this
		// repository for the panel.
		this.guiRepository = guiRepository;
	}

}
