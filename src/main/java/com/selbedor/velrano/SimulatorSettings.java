/*
 * Builds a Swing form for editing simulator entities: a tree of entities beside a type combo, name
 * field, data and context producer combos, parameter table and OK/Cancel, with Add/Remove/Modify
 * below. Components are created lazily by their getters, and most of them register the
 * SimulatorSettingsEngine as listener, so getVelranoEngine must run before the GUI is built.
 * Callers feed state in through the public setters, chiefly setSimulatorSettingsModel, whose mode
 * decides which controls are enabled. On OK, updateModel copies the form into the shared
 * SimulatorSettingsModel and then forwards the event to the engine; Cancel, Add, Remove and Modify
 * go straight to the engine.
 */
package com.selbedor.velrano;

import velrano.pluggable.simulator.Entity;

import com.selbedor.gui.components.introspection.ParametersTable;
import com.selbedor.gui.components.introspection.PropertiesTableModel;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;
import com.selbedor.introspection.PropertyChangeAdapter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * SimulatorSettings
 */
public class SimulatorSettings extends VelranoLaunchable {

	private JTabbedPane		tabbedPane;
	private JPanel			structureTab;
	private JPanel			persistenceTab;
	private JPanel			buttonPanel;
	private JPanel			producerPanel;
	private JTree			structureTree;
	private JComboBox		typeCombo;
	private JTextField		nameField;
	// engine
	private SimulatorSettingsEngine engine;
	private JComboBox		contextCombo;
	private JComboBox		dataCombo;
	private ParametersTable	paramTable;
	/**
	 * Set only through setSimulatorSettingsModel; updateModel writes the form back into this same
	 * object, so any holder of the reference sees the new values.
	 */
	private SimulatorSettingsModel model;
	

	private JPanel confirmationPanel;
	/**
	 * These buttons stay null until their panel getter runs, which is why the enable helpers check
	 * each one for null.
	 */
	private JButton ok;
	private JButton cancel;
	private JButton add;
	private JButton remove;
	private JButton modify;

	/**
	 * Initial window size in pixels, applied in userInitializeGUI.
	 */
	private static final int			WIDTH		= 600;
	private static final int			HEIGHT		= 500;

	public static void main(String[] args) {
		// the engine needs the framework's context and the simulator plug: start through the launcher
		launch(SimulatorSettings.class, args);
	}

	/**
	 * SimulatorSettings object.
	 *  
	 */
	public SimulatorSettings(Launcher launcher, LauncherEnvironment env, JFrame owner){
		// Each constructor hands its kind of owner (frame, internal frame on a desktop, or applet)
		// unchanged to VelranoLaunchable.
		super(launcher, env, owner);
	}

	/**
	 * SimulatorSettings object.
	 *  
	 */
	public SimulatorSettings(Launcher launcher, LauncherEnvironment env, Desktop desk, JInternalFrame owner){
		super(launcher, env, desk, owner);
	}

	/**
	 * SimulatorSettings object.
	 *  
	 */
	public SimulatorSettings(Launcher launcher, LauncherEnvironment env, JApplet owner){
		super(launcher, env, owner);
	}

	public SimulatorSettings() {}
		
	public void userInitializeGUI() {
		// A 1x1 grid makes the tabbed pane fill the whole content area.
		setLayout(new GridLayout(1,1));
		add(getTabbedPane());
		
		setTitle("Simulator Settings");
		setSize(WIDTH, HEIGHT);
	}

	/**
	 * Private methods
	 *  
	 */

	private JComboBox getTypeCombo() {
		// Editable, so a type not in the model can be typed in. Item changes go to the engine
		// field as it is at this moment, so the engine must already exist when the combo is first
		// built.
		if (typeCombo == null) {
			typeCombo = new JComboBox();
			typeCombo.setName("typeCombo");
			typeCombo.setEditable(true);
			typeCombo.setActionCommand("type");
			typeCombo.addItemListener(engine);
		}
		return typeCombo;
	}

	private JTree getStructureTree() {
		if (structureTree == null) {
			
			structureTree = new JTree();
			structureTree.setName("structureTree");
			// Single selection means the engine's selection listener deals with at most one path
			// at a time.
			structureTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			structureTree.addTreeSelectionListener(engine);

			
			// Shows Entity names instead of the nodes' default text.
			structureTree.setCellRenderer(new TreeRenderer());
			structureTree.setExpandsSelectedPaths(true);
			structureTree.setShowsRootHandles(true);
			// Look-and-feel client property for angled connecting lines; looks that do not know it
			// ignore it.
			structureTree.putClientProperty("JTree.lineStyle", "Angled");
		}
		return structureTree;
	}

	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			tabbedPane.setName("tabbedPane");
			
			// Resources are looked up through the class loader, so these paths are relative to the
			// classpath root.
			URL structureIcon = getClass().getClassLoader().getResource("Resources/icons/general/Preferences16.gif");
			URL persistenceIcon = getClass().getClassLoader().getResource("Resources/icons/general/Save16.gif");

			tabbedPane.addTab("Structure", new ImageIcon(structureIcon), getStructureTab());
			tabbedPane.addTab("Persistence", new ImageIcon(persistenceIcon), getPersistenceTab());
		}
		return tabbedPane;
	}

	private JTextField getNameField() {
		if (nameField == null) {
			nameField = new JTextField();
			nameField.setName("nameField");
		}
		return nameField;
	}

	private JPanel getProducerPanel() {
		if (producerPanel == null) {
			producerPanel = new JPanel();
			producerPanel.setName("producerPanel");
			producerPanel.setLayout(new GridLayout(4,2));
			producerPanel.add(new JLabel("Data producer:"));
			producerPanel.add(getDataCombo());
			producerPanel.add(new JLabel("Context producer:"));
			producerPanel.add(getContextCombo());

		}
		return producerPanel;
	}

	private JPanel getStructureTab() {
		if (structureTab == null) {
			structureTab = new JPanel();
			structureTab.setName("structureTab");
			structureTab.setLayout(new GridBagLayout());

			// structure tree
			GridBagConstraints treeC = new GridBagConstraints();
			// Layout plan: the tree fills column 0 over rows 0-6, the editing controls stack in
			// column 1 rows 0-6, and the buttons take row 7 across both columns. The tree's higher
			// weights let it take most of the spare space.
			treeC	.gridx = 0;
					treeC.gridy = 0;
					treeC.gridheight = 7;
					treeC.insets = new Insets(5, 5, 5, 5);
					treeC.fill = GridBagConstraints.BOTH;
					treeC.weightx = 1.5;
					treeC.weighty = 2.0;

			JScrollPane jsp = new JScrollPane(getStructureTree());
			structureTab.add(jsp, treeC);

			// entity type-label
			GridBagConstraints typeLC = new GridBagConstraints();
			typeLC.gridx = 1;
			typeLC.gridy = 0;
			typeLC.insets = new Insets(5, 5, 5, 5);
			typeLC.fill = GridBagConstraints.HORIZONTAL;
			JLabel typeLabel = new JLabel("Entity type:");
			structureTab.add(typeLabel, typeLC);

			// type combobox
			GridBagConstraints typeC = new GridBagConstraints();
			typeC.gridx = 1;
			typeC.gridy = 1;
			typeC.fill = GridBagConstraints.HORIZONTAL;
			treeC.weightx = 1.0;
			typeC.insets = new Insets(5, 5, 5, 5);

			structureTab.add(getTypeCombo(), typeC);
			
			// name-label
			GridBagConstraints nameLC = new GridBagConstraints();
			nameLC.gridx = 1;
			nameLC.gridy = 2;
			nameLC.insets = new Insets(5, 5, 5, 5);
			nameLC.fill = GridBagConstraints.HORIZONTAL;
			JLabel nameLabel = new JLabel("Entity name:");
			structureTab.add(nameLabel, nameLC);

			// name-textfield
			GridBagConstraints nameC = new GridBagConstraints();
			nameC.gridx = 1;
			nameC.gridy = 3;
			nameC.fill = GridBagConstraints.HORIZONTAL;
			nameC.weightx = 1.0;
			nameC.insets = new Insets(5, 5, 5, 5);
			// The margin and minimum size of 100x22 keep the field usable when GridBagLayout falls
			// back to minimum sizes.
			getNameField().setMargin(new Insets(0, 2, 0, 2));
			getNameField().setMinimumSize(new Dimension(100, 22));
			structureTab.add(getNameField(), nameC);
			

			// data and context producer
			GridBagConstraints producerC = new GridBagConstraints();
			producerC.gridx = 1;
			producerC.gridy = 4;
			producerC.fill = producerC.HORIZONTAL;
			producerC.anchor = producerC.NORTH;			
			producerC.insets = new Insets(5, 5, 5, 5);
			structureTab.add(getProducerPanel(), producerC);

			// parameter table
			GridBagConstraints propertyC = new GridBagConstraints();
			propertyC.gridx = 1;
			propertyC.gridy = 5;
			// Only the tree and this table have vertical weight, so extra height is shared between
			// them.
			propertyC.weighty = 2.0;
			propertyC.fill = GridBagConstraints.BOTH;
			propertyC.insets = new Insets(5, 5, 5, 5);
			
			jsp = new JScrollPane(getParametersTable());
			structureTab.add(jsp, propertyC);
				
			// buttons
			GridBagConstraints buttonC = new GridBagConstraints();
			buttonC.gridx = 0;
			// Row 7 lies just below the tree's seven rows, and a gridwidth of 2 spans both
			// columns.
			buttonC.gridy = 7;
			buttonC.gridwidth = 2;
			buttonC.fill = GridBagConstraints.HORIZONTAL;			
			buttonC.insets = new Insets(5, 5, 5, 5);			
			structureTab.add(getButtonPanel(), buttonC);
			
			// confirmation panel
			
			GridBagConstraints confC = new GridBagConstraints();
			confC.gridx = 1;
			// Row 6 places OK/Cancel between the table and the bottom buttons, although it is
			// added last.
			confC.gridy = 6;
			confC.fill = GridBagConstraints.HORIZONTAL;
			confC.insets = new Insets(5, 5, 5, 5);
					
			structureTab.add(getConfirmationPanel(), confC);			

		}
		return structureTab;
	}
	
	private JPanel getConfirmationPanel(){
		if(confirmationPanel == null){
			confirmationPanel = new JPanel();
			confirmationPanel.setName("confirmationPanel");
			confirmationPanel.setLayout(new FlowLayout());
			
			ok = new JButton("OK");
			ok.setActionCommand("ok");
			// OK goes through updateModel so the model is filled before the engine acts; Cancel
			// reaches the engine untouched.
			ok.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event){
					updateModel(event);					
				}				
			});
			confirmationPanel.add(ok);

			cancel = new JButton("Cancel");
			cancel.setActionCommand("cancel");
			cancel.addActionListener(engine);
			confirmationPanel.add(cancel);
		}
		
		return confirmationPanel;
	}
	
	private void updateModel(ActionEvent event){
		// Assertions only run when enabled; setSimulatorSettingsModel must have been called before
		// OK, or the first model access fails.
		assert event != null;
		assert model != null;
		
		String name = getNameField().getText();
		// With the name enabled, an empty name ends the handler silently: nothing is copied and
		// the engine never sees the event.
		if(model.nameEnable){
			if(name == null || "".equals(name)) return;
		}		
		
		model.selectedType = getTypeCombo().getSelectedItem();
		model.contextProducer = getContextCombo().getSelectedItem();
		model.dataProducer = getDataCombo().getSelectedItem();
		model.entityName = name;
		// When names are disabled the field text is discarded and entityName becomes null.
		if(!model.nameEnable)model.entityName = null;
		
		// Reads from the PropertiesTableModel installed by setSimulatorSettingsModel, so edits
		// made in the table reach the model here.
		model.propertyValues = ((PropertiesTableModel)getParametersTable().getModel()).getPropertyValues();
		
		// Called last so the engine receives the event only after the model holds the form's
		// values.
		engine.actionPerformed(event);
	}	
	
	private void setConfirmationPanelEnabled(boolean value){
		// Buttons not yet built are skipped, so this can be called before the panel exists.
		if(ok != null) ok.setEnabled(value);		
		if(cancel != null) cancel.setEnabled(value);
	}

	private void setButtonPanelEnabled(boolean value){
		if(add != null) add.setEnabled(value);		
		if(remove != null) remove.setEnabled(value);
		if(modify != null) modify.setEnabled(value);
	}	
	
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.setName("buttonPanel");
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			add = new JButton("Add",
									new ImageIcon(getClass().getClassLoader().getResource("Resources/icons/general/Add24.gif"))
            );
			add.setActionCommand("add");
			add.addActionListener(engine);
			buttonPanel.add(add);
			remove = new JButton("Remove",
									 new ImageIcon(getClass().getClassLoader().getResource("Resources/icons/general/Remove24.gif"))
			);
			remove.setActionCommand("remove");
			remove.addActionListener(engine);
			buttonPanel.add(remove);
			modify = new JButton("Modify",
									  new ImageIcon(getClass().getClassLoader().getResource("Resources/icons/general/Properties24.gif"))
			);
			modify.setActionCommand("modify");
			modify.addActionListener(engine);
			buttonPanel.add(modify);
		}
		return buttonPanel;
	}

	private ParametersTable getParametersTable() {
		if (paramTable == null) {
			paramTable = new ParametersTable();
		}
		return paramTable;
	}

	private JPanel getPersistenceTab() {
		if (persistenceTab == null) {
			persistenceTab = new JPanel();
			persistenceTab.setName("persistenceTab");
		}
		return persistenceTab;
	}

	/**
	 * Public methods
	 *  
	 */
	public void setTypeComboModel(ComboBoxModel model) {
		// Null leaves the current model in place; the other setters below keep the same rule.
		if (model == null) return;
		
		getTypeCombo().setModel(model);
	}
	
	public void setDataComboModel(ComboBoxModel model) {
		if (model == null) return;
		
		getDataCombo().setModel(model);
	}

	public void setContextComboModel(ComboBoxModel model) {
		if (model == null) return;
		
		getContextCombo().setModel(model);
	}

	
	public JComboBox getDataCombo() {
		if (dataCombo == null) {
			dataCombo = new JComboBox();
			dataCombo.setName("dataCombo");
			// Not editable, so only items from the combo's model can be chosen; the context combo
			// works the same way.
			dataCombo.setEditable(false);
		}
		return dataCombo;
	}

	public JComboBox getContextCombo() {
		if (contextCombo == null) {
			contextCombo = new JComboBox();
			contextCombo.setName("contextCombo");
			contextCombo.setEditable(false);
		}
		return contextCombo;
	}


	public void setStructureTreeModel(TreeModel model) {
		if (model == null) return;
		
		getStructureTree().setModel(model);
	}
	
	public SimulatorSettingsModel getSimulatorSettingsModel(){
		return model;
	}
	
	public void setSimulatorSettingsModel(SimulatorSettingsModel model){
		// Null is ignored and the previous model stays. Example: MODE_ADD with selectedType null
		// and dataSource false enables the type combo and the table but leaves both producer
		// combos disabled.
		if (model == null) return;
		
		this.model = model;
		try{
			// Rebuilds the table from the model's three parallel arrays; any failure is printed,
			// the old table model stays, and the rest of the setup still runs.
			PropertiesTableModel ptm = new PropertiesTableModel(model.propertyNames, model.propertyTypes,model.propertyValues);
			getParametersTable().setModel(ptm);
			getParametersTable().revalidate();
			getParametersTable().repaint();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Only a non-null name overwrites the field, so null keeps the earlier text; display mode
		// sets the text again below without this check.
		if(model.entityName != null) getNameField().setText(model.entityName);
		
		// Display mode makes the form read-only, turns OK/Cancel off and Add/Remove/Modify on, and
		// shows the model's selections. A mode matching none of the branches changes no enable
		// state at all.
		if (model.mode == model.MODE_DISPLAY) {
			getTypeCombo().setEnabled(false);
			getNameField().setEnabled(false);
			getParametersTable().setEnabled(false);
			getDataCombo().setEnabled(false);
			getContextCombo().setEnabled(false);
			
			getNameField().setEditable(false);
			setConfirmationPanelEnabled(false);
			setButtonPanelEnabled(true);
						
			getTypeCombo().setSelectedItem(model.selectedType);
			getNameField().setText(model.entityName);
			getDataCombo().setSelectedItem(model.dataProducer);
			getContextCombo().setSelectedItem(model.contextProducer);  
			
			setConfirmationPanelEnabled(false);
			setButtonPanelEnabled(true);
			
		} else if (model.mode == model.MODE_ADD && model.selectedType != null) {
			// Adding with a preset type: type, name and table become editable and the type is
			// preselected; the producer combos keep whatever enabled state they had.
			getTypeCombo().setEnabled(true);
			getNameField().setEnabled(true);
			getParametersTable().setEnabled(true);
			
			getNameField().setEditable(true);
			
			getTypeCombo().setSelectedItem(model.selectedType);
			
			setConfirmationPanelEnabled(true);
			setButtonPanelEnabled(false);
			
		} else if (model.mode == model.MODE_ADD && model.selectedType == null) {
			// Adding without a type: name editability follows nameEnable, and the producer combos
			// are usable only when dataSource is set.
			getTypeCombo().setEnabled(true);
			getNameField().setEditable(model.nameEnable);
			getParametersTable().setEnabled(true);
			
			setConfirmationPanelEnabled(true);
			setButtonPanelEnabled(false);
						
			if(model.dataSource){ 
				getDataCombo().setEnabled(true);
				getDataCombo().setSelectedItem(model.dataProducer);
				getContextCombo().setEnabled(true);
				getContextCombo().setSelectedItem(model.contextProducer);
			}else{
				getDataCombo().setEnabled(false);
				getContextCombo().setEnabled(false);
			}
			
		} else if (model.mode == model.MODE_MODIFY) {
			// Modify keeps type and name fixed while producers and parameters stay editable.
			getTypeCombo().setEnabled(false);
			getNameField().setEditable(false);
			getDataCombo().setEnabled(true);
			getContextCombo().setEnabled(true);
			getParametersTable().setEnabled(true);
			
			setConfirmationPanelEnabled(true);
			setButtonPanelEnabled(false);
		}		
		
	}	
	
	public VelranoEngine getVelranoEngine() {
		if (engine == null) {
			// Created once; its property changes are routed back to this view through
			// PropertyChangeAdapter.
			engine = new SimulatorSettingsEngine();
            engine.addPropertyChangeListener(new PropertyChangeAdapter(this));
		}
		return engine;
	}
	
	public void setStructureTreeSelection(TreePath newValue){
		// Null keeps the current selection; setExpandsSelectedPaths(true) makes the parent nodes
		// of a new path expand so it is visible.
		if(newValue == null) return;
		getStructureTree().setSelectionPath(newValue);
	}	
	
	/**
	 * Labels a node with its Entity's name when its user object is an Entity.
	 */
	private class TreeRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {

		/**
		 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(JTree, Object, boolean, boolean, boolean, int, boolean)
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			String name = null;
			if(value != null && value instanceof DefaultMutableTreeNode){
				Object user = ((DefaultMutableTreeNode)value).getUserObject();
				if(user != null && user instanceof Entity){
					name = ((Entity)user).getName();
				}
			}
			
			// Any other node is passed on as null rather than its own value, so the default
			// renderer never uses that node's text.
			return super.getTreeCellRendererComponent(tree, name, selected, expanded, leaf, row, hasFocus);
		}

	}


}
