/*
 * Backs a simulator settings screen. It builds the combo-box models, the tree model and a
 * SimulatorSettingsModel, and announces each one to registered listeners through property-change
 * events. When the user selects a tree node, valueChanged records it, loads a container's children
 * from the database on demand and copies the node's entity into the model via doDisplay. Button
 * commands move the model into add or modify mode, and "ok" or "remove" sends a request to db that
 * targets an entity URI. initialize, run from userAllInitializationsDone, must finish before the
 * listener callbacks, because they use db, the models and selectedNode.
 */
package com.selbedor.velrano;

import velrano.engine.Completion;
import velrano.engine.CompletionException;
import velrano.engine.Database;
import velrano.engine.SimpleRequest;
import velrano.framework.ReportEvent;
import velrano.pluggable.simulator.Container;
import velrano.pluggable.simulator.DataSource;
import velrano.pluggable.simulator.DefaultContextProducer;
import velrano.pluggable.simulator.Entity;
import velrano.pluggable.simulator.Query;
import velrano.pluggable.simulator.SinusoidalDataProducer;

import com.selbedor.introspection.BeanIntrospector;
import com.selbedor.util.NameValueList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * One instance serves as the button, tree-selection and combo item listener, so the view wires all
 * three to the same object and they share its fields.
 */
public class SimulatorSettingsEngine extends VelranoEngine implements ActionListener, TreeSelectionListener, ItemListener {

	/**
	 * Each event is fired with a null old value, so PropertyChangeSupport delivers it even when
	 * the same model instance is sent again after its fields change.
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		pcs.addPropertyChangeListener(pcl);
	}
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		pcs.removePropertyChangeListener(pcl);
	}

	private DefaultComboBoxModel typeComboModel = null;
	private DefaultComboBoxModel dataComboModel = null;
	private DefaultComboBoxModel contextComboModel = null;
	private SimulatorSettingsModel model = null;
	private DefaultTreeModel structureTreeModel = null;
	private Database db = null;
	private DefaultMutableTreeNode root = null;
	/**
	 * The last tree node handed to valueChanged, held as a DefaultMutableTreeNode. It is null
	 * until the first selection, and the prepare and display methods return early while it is
	 * null.
	 */
	private Object selectedNode = null;
	public SimulatorSettingsEngine() {
		super();
	}
	
	/**
	 * Builds each combo model and fires its event, then the settings model, then the tree. The
	 * tree is filled with the entities from a "/?list" request made with AdvancedList set. On any
	 * exception the stack trace is printed, and the tree keeps whatever nodes were inserted before
	 * the failure.
	 */
	public void initialize() {
		typeComboModel = new DefaultComboBoxModel();
		// The order of these entries matters: doDisplay picks the first entry whose class fits the
		// entity.
		typeComboModel.addElement(TYPE_ACTION);
		typeComboModel.addElement(TYPE_ALARM);
		typeComboModel.addElement(TYPE_MONITOR);
		typeComboModel.addElement(TYPE_NAMESPACE);
		typeComboModel.addElement(TYPE_PROPERTY);
		typeComboModel.addElement(TYPE_DATABASE);
		typeComboModel.addElement(TYPE_GET);
		typeComboModel.addElement(TYPE_SET);
		pcs.firePropertyChange("typeComboModel",null, typeComboModel);
		
		dataComboModel = new DefaultComboBoxModel();
		dataComboModel.addElement(DATA_SELF);
		dataComboModel.addElement(DATA_HARMONIC);
		pcs.firePropertyChange("dataComboModel",null, dataComboModel);
		
		contextComboModel = new DefaultComboBoxModel();
		contextComboModel.addElement(CONTEXT_NORMAL);
		contextComboModel.addElement(CONTEXT_EXCEPTION);
		contextComboModel.addElement(CONTEXT_TIMEOUT);
		contextComboModel.addElement(CONTEXT_ERROR);
		contextComboModel.addElement(CONTEXT_INTERACTIVE);
		pcs.firePropertyChange("contextComboModel",null, contextComboModel);
		
		model = new SimulatorSettingsModel();
		pcs.firePropertyChange("simulatorSettingsModel",null, model);
		
		db = getApplicationContext().getDatabase();
		root = new DefaultMutableTreeNode("Simulator");
		structureTreeModel = new DefaultTreeModel(root);
		pcs.firePropertyChange("structureTreeModel",null, structureTreeModel);
		try {
			SimpleRequest sr = db.createSimpleRequest(true);
			sr.setTarget(getApplicationContext().createRemoteInfo("/?list"));
			NameValueList nvl = new NameValueList();
			nvl.put("AdvancedList", new Boolean(true));
			sr.setProperties(nvl);
			db.submitRequest(sr);
			Map map = (Map) sr.getLastResponse().getValueAsObject();
			// Iteration holds the map's monitor, so code that locks the same map cannot change it
			// during the loop.
			synchronized(map) {
				Iterator i = map.keySet().iterator();				
				while (i.hasNext()) {
					Entity e = (Entity) map.get(i.next());
					// Structural entities are skipped, here and in refreshNode.
					if (!e.isStructural()) {
						DefaultMutableTreeNode child = new DefaultMutableTreeNode(e);						
						// Each child is inserted at index 0, in front of the previous one, so the
						// root's children end up in reverse iteration order. For example, entities
						// A, B, C produce the order C, B, A.
						structureTreeModel.insertNodeInto(child, root, 0);								
					}
				}
			}
			// After listing, the root carries the request's proxy instead of the "Simulator"
			// label. executeModify recognizes the root by identity and sends "/?modify" for it.
			root.setUserObject(sr.getProxy());
		} catch (Exception e) {e.printStackTrace();}
	}
		
	public TreeModel getStructureTreeModel() {
		return structureTreeModel;
	}	
	public ComboBoxModel getTypeComboModel() {
		return typeComboModel;
	}
	public ComboBoxModel getDataComboModel() {
		return dataComboModel;
	}
	public ComboBoxModel getContextComboModel() {
		return contextComboModel;
	}
	public SimulatorSettingsModel getSimulatorSettingsModel() {
		return model;
	}
	/**
	 * Each command is tested separately. "ok" is routed by model.mode, which the earlier "add" or
	 * "modify" command set, so "ok" in display mode does nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand()==null) return;
		if (e.getActionCommand().equals("add")) {
			prepareAdd();
		}
		if (e.getActionCommand().equals("cancel")) {
			doCancel();
		}			
		if (e.getActionCommand().equals("ok") && model.mode==SimulatorSettingsModel.MODE_ADD) {
			executeAdd();
		}
		if (e.getActionCommand().equals("ok") && model.mode==SimulatorSettingsModel.MODE_MODIFY) {
			executeModify();
		}
		if (e.getActionCommand().equals("remove")) {
			executeRemove();
		}
		if (e.getActionCommand().equals("modify")) {
			prepareModify();
		}
	}
	/**
	 * Removal is asked of the entity's parent, using model.entityName as filled in by doDisplay.
	 * The tree node is removed only after the request reports no error.
	 */
	private void executeRemove() {
		// The comparison is by identity. It matches because doDisplay stores the very instances
		// held in typeComboModel.
		if (model.selectedType==TYPE_DATABASE) return;		
		Entity parent = (Entity) ((DefaultMutableTreeNode)selectedNode).getUserObject();
		parent = parent.getParent();
		try {
			SimpleRequest sr = db.createSimpleRequest(true);				
			sr.setTarget(getApplicationContext().createRemoteInfo(createQuery(parent.getURI(),"remove")));
			NameValueList nvl = new NameValueList();	
			nvl.put("EntityName",model.entityName);				
			sr.setProperties(nvl);
			db.submitRequest(sr);
			if (sr.getError()!=null) {
				sr.getError().printStackTrace();
				return;
			} 
			// remove from model
			DefaultMutableTreeNode selected = (DefaultMutableTreeNode) selectedNode;
			structureTreeModel.removeNodeFromParent(selected);
			doDisplay();
		} catch (Exception e) {e.printStackTrace();}				
	}
	private void doCancel() {
		doDisplay();
	}
	/**
	 * Copies the selected entity into the model in display mode. The type is the first combo entry
	 * whose class is assignable from the entity's class. If no entry fits, selectedType keeps its
	 * earlier value.
	 */
	private void doDisplay() {
		if (selectedNode==null) return;
		model.mode = SimulatorSettingsModel.MODE_DISPLAY;
		Entity entity = (Entity) ((DefaultMutableTreeNode)selectedNode).getUserObject();				
		model.nameEnable = false;
		model.entityName = entity.getName();
		for (int i=0;i<typeComboModel.getSize();i++) {
			SimulatedType st = (SimulatedType) typeComboModel.getElementAt(i);
			if (st.type.isAssignableFrom(entity.getClass())) {
				model.selectedType = st;
				break;
			}
		}
		// A data source shows "Harmonic" for a SinusoidalDataProducer and "Self" when it is its
		// own producer. In any other case dataProducer keeps its earlier value.
		if (entity instanceof DataSource) {			
			DataSource source = (DataSource)entity;
			model.dataSource = true;
			if (source.getDataProducer() instanceof SinusoidalDataProducer) 
				model.dataProducer = DATA_HARMONIC;
			else if (source.getDataProducer()==source)
				model.dataProducer = DATA_SELF;
			// Modes map as follows: 0 to Normal, 1 to Exception, 2 to Timeout and 3 to Error
			// completion. A producer of another kind than the two tested sets the context to null.
			if (source.getContextProducer() instanceof DefaultContextProducer) {
				DefaultContextProducer dcp = (DefaultContextProducer) source.getContextProducer();
				if (dcp==null) model.contextProducer = CONTEXT_NORMAL;
				else if (dcp.getMode()==3)
					model.contextProducer = CONTEXT_ERROR;
				else if (dcp.getMode()==1)
					model.contextProducer = CONTEXT_EXCEPTION;
				else if (dcp.getMode()==0)
					model.contextProducer = CONTEXT_NORMAL;
				else if (dcp.getMode()==2)
					model.contextProducer = CONTEXT_TIMEOUT;
			}
			else if (source.getContextProducer() instanceof InteractiveContextProducer)  {
				model.contextProducer = CONTEXT_INTERACTIVE;
			}
			else model.contextProducer = null;						
		}
					
		// Only the editable properties from getPropertiesForClass are shown.
		PropertyDescriptor[] pd = getPropertiesForClass(entity.getClass());		
		model.propertyNames = BeanIntrospector.getPropertyNames(pd);
		model.propertyTypes = BeanIntrospector.getPropertyTypes(pd);
		
		// If reading a property throws, the values after it stay null, and the partly filled array
		// is still stored and announced.
		Object[] values = new Object[model.propertyNames.length];
		try {
			for (int i=0; i < values.length;i++) {
				values[i] = BeanIntrospector.getProperty(entity, model.propertyNames[i]);
				// The declared type is replaced by the runtime class of the value. A null value
				// keeps the declared type.
				if (values[i]!=null) model.propertyTypes[i] = values[i].getClass();			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		model.propertyValues = values;
		pcs.firePropertyChange("simulatorSettingsModel",null, model);
	}
	/**
	 * Keeps the properties that have both a getter and a setter, except those that EntityImpl
	 * itself declares as writable and the two producer properties, which the combos edit instead.
	 * For example, a read-write property declared only by the subclass is kept, and one that
	 * EntityImpl can also write is dropped. Returns null if introspection throws.
	 */
	private PropertyDescriptor[] getPropertiesForClass(Class clazz) {
		try {
			PropertyDescriptor[] pds = BeanIntrospector.getPropertyDescriptors(clazz);		
			// The EntityImpl class is loaded on first use and then reused from the static field.
			PropertyDescriptor[] base = BeanIntrospector.getPropertyDescriptors(entityImplClass==null ? (entityImplClass=loadClass("velrano.pluggable.simulator.EntityImpl")) : entityImplClass);
			ArrayList temp = new ArrayList();
			for (int i=0;i<pds.length;i++) {			
				if ((pds[i].getWriteMethod()==null) ||
					(pds[i].getReadMethod()==null)) continue;			
				boolean found = false;
				for (int j=0;j<base.length;j++) {
					if (pds[i].getName().equals(base[j].getName()) && (
							base[j].getWriteMethod()!=null
						)
					)	{
						found = true;
						break;
					}
				}	
				if (found) continue;
				if ("contextProducer".equals(pds[i].getName())) continue;
				if ("dataProducer".equals(pds[i].getName())) continue;
				temp.add(pds[i]);			
			}		
			PropertyDescriptor[] fpds = new PropertyDescriptor[temp.size()];
			temp.toArray(fpds);
			return fpds;
		} catch (Exception e) {e.printStackTrace();}
		return null;
	}
	/**
	 * Returns null when nothing is selected or when the node holds something other than an Entity,
	 * such as the "Simulator" label.
	 */
	private Entity getSelectedEntity() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedNode;
		if (node != null && node.getUserObject() instanceof Entity) 
			return  (Entity) node.getUserObject();
		else 
			return null;			
	}
	/**
	 * The selected entity is stored as the future parent. The type, name, producers and properties
	 * are reset to defaults. The property arrays stay empty until the type combo fires
	 * itemStateChanged.
	 */
	private void prepareAdd() {
		if (selectedNode==null) return;
		model.selectedEntity = getSelectedEntity();		
		
		model.mode = SimulatorSettingsModel.MODE_ADD;
		model.selectedType = TYPE_ACTION;
		model.nameEnable = true;
		model.entityName = "";
		model.contextProducer = CONTEXT_NORMAL;
		model.dataProducer = DATA_SELF;
		model.propertyNames = new String[0];
		model.propertyTypes = new Class[0];
		model.propertyValues = new Object[0];
		model.dataSource = true;			
		pcs.firePropertyChange("simulatorSettingsModel",null, model);
	}
	/**
	 * Only the mode changes. The values that doDisplay already put in the model become the
	 * starting point for the edit.
	 */
	private void prepareModify() {
		if (selectedNode==null) return;
		model.selectedEntity = getSelectedEntity();		
		model.mode = SimulatorSettingsModel.MODE_MODIFY;
		pcs.firePropertyChange("simulatorSettingsModel",null, model);
	}

	/**
	 * For the root the request goes to "/?modify" without an EntityName. For any other node it
	 * goes to the parent's URI and names the entity. Even when the request fails, doDisplay runs
	 * and redisplays the local entity object.
	 */
	private void executeModify() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedNode;
		if (node==null) return;
		Entity entity = (Entity) node.getUserObject();  
		model.selectedEntity = entity;		
		try {
			SimpleRequest sr = db.createSimpleRequest(true);
			NameValueList nvl = new NameValueList();
			if (node==root) {			
				sr.setTarget(getApplicationContext().createRemoteInfo("/?modify"));
			} else {
				sr.setTarget(getApplicationContext().createRemoteInfo(createQuery(entity.getParent().getURI(),"modify")));
				nvl.put("EntityName",entity.getName());				
			}
			if (entity instanceof DataSource) {
				// The entity's current context producer is put in first, so addProducers can see
				// it and keep an existing interactive producer.
				nvl.put("contextProducer", ((DataSource)entity).getContextProducer());
				addProducers(nvl);			
			}
			addProperties(nvl);			
			sr.setProperties(nvl);	
			db.submitRequest(sr);
			if (sr.getError()!=null)
				sr.getError().printStackTrace();				
			doDisplay();
		} catch (Exception e) {e.printStackTrace();}		
	}
	/**
	 * Only data sources get producers. "Harmonic" sends a new SinusoidalDataProducer with a fixed
	 * argument, and anything else sends null. The context entry is rebuilt from the selected
	 * context name.
	 */
	private void addProducers(Map nvl) {
		if (model.dataSource) {
			// Constants are compared by identity, which holds because the model holds the same
			// String and field instances that the combos and doDisplay supply.
			if (model.dataProducer == SimulatorSettingsEngine.DATA_HARMONIC) {
				nvl.put("dataProducer", new SinusoidalDataProducer(0.03184713375796178) );						
			} else {
				nvl.put("dataProducer", null );
			}
			if (model.contextProducer == SimulatorSettingsEngine.CONTEXT_ERROR) {
				nvl.put("contextProducer",  new DefaultContextProducer(new CompletionImpl()) );
			} else if (model.contextProducer == SimulatorSettingsEngine.CONTEXT_EXCEPTION) {
				nvl.put("contextProducer",  new DefaultContextProducer(new IllegalStateException("TEST")) );
			} else if (model.contextProducer == SimulatorSettingsEngine.CONTEXT_TIMEOUT) {
				nvl.put("contextProducer",  new DefaultContextProducer(true) );
			}
			else if (model.contextProducer == SimulatorSettingsEngine.CONTEXT_INTERACTIVE) {
				// an existing interactive producer is kept as it is
				if (!(nvl.get("contextProducer") instanceof InteractiveContextProducer)) {
					// On the add path, nvl has no earlier contextProducer entry, so a new producer
					// named after selectedEntity's URI is created. There, selectedEntity is the
					// parent chosen in prepareAdd.
					String name = model.selectedEntity.getURI().toString();
					System.out.println("contextProducer: " + name);
					InteractiveContextProducer icp = new InteractiveContextProducer(name);
					nvl.put("contextProducer",  icp);
				}
			}
			else {
				// Reached for "Normal" and also when no context is selected.
				nvl.put("contextProducer",  new DefaultContextProducer(false) );
			}
		}
	}
	/**
	 * Names and values are paired by index. Null values, and names that have no value at their
	 * index, are not sent. For example, names [a, b, c] with values [x, null] send only a=x.
	 */
	private void addProperties(Map nvl) {
			// add properties
			if (model.propertyNames!=null && model.propertyValues!=null) {
				for (int i=0;i<model.propertyNames.length;i++) {
					if (model.propertyValues.length>i) {
						if (model.propertyValues[i]!=null) {
							nvl.put(model.propertyNames[i], model.propertyValues[i]);							
						}
					}
				}
			}			
	}
	/**
	 * Builds a request target from the URI's path and the query word, with the authority in front
	 * when there is one, and strips a leading slash. For example, path "/a/b" with "add" gives
	 * "/a/b?add", which becomes "a/b?add".
	 */
	private String createQuery(URI uri,String query) {
		String target = null;		
		if (uri.getAuthority()!=null && uri.getAuthority()!="") {
			target = uri.getAuthority() + "/" + uri.getPath() + "?" + query;
		} else {
			target = uri.getPath() + "?" + query;
		}
		if (target.startsWith("/")) {
			target = target.substring(1);
		}
		return target;
				
	}
	/**
	 * The add request targets the selected entity. Query parents are refused, which matches
	 * refreshNode, where queries become leaves. EntityName is sent only when nameEnable is set,
	 * and itemStateChanged clears nameEnable for query types.
	 */
	private void executeAdd() {
		if (model.selectedType==TYPE_DATABASE) return;		
		Entity parent = getSelectedEntity();
		if (parent instanceof Query) return;
		try {			
			SimpleRequest sr = db.createSimpleRequest(true);				
			sr.setTarget(getApplicationContext().createRemoteInfo(createQuery(parent.getURI(),"add")));
			NameValueList nvl = new NameValueList();
			// The entity type is sent as the fully qualified name of the selected type's class.
			nvl.put("EntityType",((SimulatedType)model.selectedType).getType().getName());				
			if (model.nameEnable) nvl.put("EntityName",model.entityName);				
						
			// add data and context producers			
			addProducers(nvl);
				
			// add properties
			addProperties(nvl);				
								
			sr.setProperties(nvl);
			
			db.submitRequest(sr);
			if (sr.getError()!=null) {
				sr.getError().printStackTrace();
				return;
			} 
			
			new ReportEvent(getApplicationContext(),"Simulated node '"+sr.getProxy()+"' added.").dispatch();
						
			// add new node
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode;
			// The new node is appended as the last child. It allows children only if the returned
			// proxy is a Container.
			DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(sr.getProxy(),sr.getProxy() instanceof Container);			
			structureTreeModel.insertNodeInto(newNode, parentNode,parentNode.getChildCount());
			doDisplay();			
		} catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * Replaces a node's children with a fresh listing of its entity. Query nodes become leaves and
	 * are not listed.
	 */
	public void refreshNode(DefaultMutableTreeNode node) {
		
		node.removeAllChildren();
		// The reload makes the view drop the removed children before the slower list request runs.
		structureTreeModel.reload();
		try {
			Entity entity = (Entity) node.getUserObject();
			if (entity instanceof Query) {
				node.setAllowsChildren(false);
				return;
			}
			node.setAllowsChildren(true);
			SimpleRequest sr = db.createSimpleRequest(true);
			sr.setTarget(getApplicationContext().createRemoteInfo(createQuery(entity.getURI(),"list")));
			NameValueList nvl = new NameValueList();
			nvl.put("AdvancedList", new Boolean(true));
			sr.setProperties(nvl);
			db.submitRequest(sr);
			Map map = (Map) sr.getLastResponse().getValueAsObject();
			synchronized(map) {
				int ix = 0;
				Iterator i = map.keySet().iterator();				
				while (i.hasNext()) {
					Entity e = (Entity) map.get(i.next());
					if (!e.isStructural()) {
						DefaultMutableTreeNode child = new DefaultMutableTreeNode(e);
						if (e instanceof Container) 
							child.setAllowsChildren(true);
						else 
							child.setAllowsChildren(false);
						// Unlike initialize, the index increases with each child, so the children
						// keep the map's iteration order.
						structureTreeModel.insertNodeInto(child, node, ix);
						ix++;
					}
				}
			}
		} catch (Exception e) {e.printStackTrace();}
		// The selection path is sent out after the reload, so the view can restore it.
		pcs.firePropertyChange("structureTreeSelection",null, getStructureTreeSelection());
	}
	public TreePath getStructureTreeSelection() {
		if (selectedNode==null) return null;
		DefaultMutableTreeNode selected = (DefaultMutableTreeNode) selectedNode;
		return new TreePath(selected.getPath());
	}
	/**
	 * Acts only when the selection actually changes. A Container node with no children is listed
	 * on demand, so a container that really is empty is listed again each time it is selected.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
		if (newNode!=selectedNode) {
			selectedNode = newNode;
			// refresh
			Entity entity = (Entity) newNode.getUserObject();
			if (newNode.getChildCount()==0 && (entity instanceof Container)) {
				refreshNode(newNode);
			}
			doDisplay();
		}
	}
	
	/**
	 * Pairs a combo label with the class used both for matching entities and as the EntityType
	 * sent on add. toString returns the label, so combos display the name.
	 */
	public static class SimulatedType {
		private String name = null;
		private Class type = null;
		public SimulatedType(String name, Class type) {
			// These checks run only when assertions are enabled.
			assert(name!=null);
			assert(type!=null);
			this.name = name;
			this.type = type;
		}
		public String getName() {
			return name;
		}
		public Class getType() {
			return type;
		}		
		public String toString() {
			return name;
		}
		/**
		 * A String argument gives false. Any other object that is not a SimulatedType throws
		 * ClassCastException.
		 */
		public boolean equals(Object o) {
			if (o==null) return false;
			if (o instanceof String) return false;
			if (!(o instanceof SimulatedType)) throw new ClassCastException("o !instanceof SimulatedType");
			SimulatedType other = (SimulatedType) o;
			return (name==null ? other.name==null : name.equals(other.name))
				&& (type==null ? other.type==null : type.equals(other.type));
		}
	}
	
	/**
	 * Each class is loaded during class initialization through the static cache fields. Those
	 * fields are declared later without initializers, so their later declaration does not clear
	 * the cached values. A missing class fails class initialization with NoClassDefFoundError.
	 */
	private static final SimulatedType TYPE_DATABASE = 		new SimulatedType("Database", 		SimulatorSettingsEngine.databaseProxyImplClass ==null ? (SimulatorSettingsEngine.databaseProxyImplClass = loadClass("velrano.pluggable.simulator.DatabaseProxyImpl")) : SimulatorSettingsEngine.databaseProxyImplClass );
	private static final SimulatedType TYPE_ACTION = 		new SimulatedType("Action",    		SimulatorSettingsEngine.actionClass ==null ? (SimulatorSettingsEngine.actionClass = loadClass("velrano.pluggable.simulator.Action")) : SimulatorSettingsEngine.actionClass	);
	private static final SimulatedType TYPE_ALARM = 		new SimulatedType("Alarm Query",    	SimulatorSettingsEngine.alarmQueryClass==null ? (SimulatorSettingsEngine.alarmQueryClass = loadClass("velrano.pluggable.simulator.AlarmQuery")) : SimulatorSettingsEngine.alarmQueryClass);
	private static final SimulatedType TYPE_MONITOR = 	new SimulatedType("Monitor Query",    	SimulatorSettingsEngine.monitorQueryClass==null ? (SimulatorSettingsEngine.monitorQueryClass = loadClass("velrano.pluggable.simulator.MonitorQuery")) : SimulatorSettingsEngine.monitorQueryClass);
	private static final SimulatedType TYPE_NAMESPACE = 	new SimulatedType("Namespace",  	SimulatorSettingsEngine.namespaceClass==null ? (SimulatorSettingsEngine.namespaceClass = loadClass("velrano.pluggable.simulator.Namespace")) : SimulatorSettingsEngine.namespaceClass);
	private static final SimulatedType TYPE_PROPERTY = 	new SimulatedType("Property",	SimulatorSettingsEngine.propertyClass==null ? (SimulatorSettingsEngine.propertyClass = loadClass("velrano.pluggable.simulator.Property")) : SimulatorSettingsEngine.propertyClass);
	private static final SimulatedType TYPE_GET = 		new SimulatedType("Get Query",    	SimulatorSettingsEngine.getQueryClass==null ? (SimulatorSettingsEngine.getQueryClass = loadClass("velrano.pluggable.simulator.GetQuery")) : SimulatorSettingsEngine.getQueryClass);
	private static final SimulatedType TYPE_SET = 		new SimulatedType("Set Query", 	SimulatorSettingsEngine.setQueryClass==null ? (SimulatorSettingsEngine.setQueryClass = loadClass("velrano.pluggable.simulator.SetQuery")) : SimulatorSettingsEngine.setQueryClass);
		
	/**
	 * These Strings double as combo entries and as identity-compared markers in addProducers and
	 * doDisplay.
	 */
	private static final String CONTEXT_NORMAL = "Normal";
	private static final String CONTEXT_EXCEPTION = "Exception";
	private static final String CONTEXT_TIMEOUT = "Timeout";
	private static final String CONTEXT_ERROR = "Error completion";
	private static final String CONTEXT_INTERACTIVE = "Interactive";
	
	private static final String DATA_SELF = "Self";
	private static final String DATA_HARMONIC = "Harmonic";
	
	public String getName() {
		return "SimulatorSettings";
	}
	/**
	 * Runs initialize here, so the database and application context are read only from this hook.
	 */
	protected void userAllInitializationsDone() {
		initialize();
	}
	protected void userDestroy() {		
	}
	protected void userFrameworkInitialize() {
	}
	public String getModelName () {
		// only a context with a model gets the plugs, and this engine talks to the simulator plug
		return "Channel";
	}
	/**
	 * Deselections and events in display mode are ignored. In display mode the values shown come
	 * from doDisplay, not from user edits. A chosen type recomputes the dataSource flag, the
	 * editable properties with empty values, and nameEnable, which is false for query types.
	 * Failures are printed and then rethrown as IllegalArgumentException.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange()==ItemEvent.DESELECTED) return;
		if (model.mode==SimulatorSettingsModel.MODE_DISPLAY) return;
		try {
			Object selected = e.getItem();
			if (selected instanceof SimulatedType) {
				SimulatedType simType = (SimulatedType) selected;
				Class clazz = simType.getType();
				// A class that is not an Entity is rejected, which ends in the
				// IllegalArgumentException below.
				if (!(entityClass==null ? (entityClass=loadClass("velrano.pluggable.simulator.Entity")) : entityClass).isAssignableFrom(clazz)) throw new Exception("incorrect type");
				if ((dataSourceClass==null ? (dataSourceClass=loadClass("velrano.pluggable.simulator.DataSource")) : dataSourceClass).isAssignableFrom(clazz))
					model.dataSource = true;
				else model.dataSource = false;
				
				PropertyDescriptor[] fpds = getPropertiesForClass(clazz);				
				model.propertyNames = BeanIntrospector.getPropertyNames(fpds);
				model.propertyTypes = BeanIntrospector.getPropertyTypes(fpds);
				model.propertyValues = new Object[model.propertyNames.length];
				
				if ((queryClass==null ? (queryClass=loadClass("velrano.pluggable.simulator.Query")) : queryClass).isAssignableFrom(clazz))
					model.nameEnable = false;
				else model.nameEnable = true;
				model.selectedType = null;
				pcs.firePropertyChange("simulatorSettingsModel",null, model);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new IllegalArgumentException(""+e1);
		}
	}
	
	static Class databaseProxyImplClass;
	static Class actionClass;
	static Class alarmQueryClass;
	static Class monitorQueryClass;
	static Class namespaceClass;
	static Class propertyClass;
	static Class getQueryClass;
	static Class setQueryClass;
	static Class entityImplClass;
	static Class entityClass;
	static Class dataSourceClass;
	static Class queryClass;
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError with the cause attached,
	 * so static field initializers and expressions can call it without a try block.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	/**
	 * The completion given to DefaultContextProducer for the "Error completion" context. It
	 * reports fixed values for code and type, no error and the current time, and its setters
	 * ignore their arguments.
	 */
	private class CompletionImpl implements velrano.engine.Completion {

		public int getCode() {
			return 17;
		}

		public CompletionException getError() {
			return null;
		}

		public long getTime() {
			return System.currentTimeMillis();
		}

		public int getType() {
			return 17;
		}

		public void setCode(int code) {
		}

		public void setError(CompletionException error) {
		}

		public void setTime(long timestamp) {
		}

		public void setType(int type) {
		}
	}
}
