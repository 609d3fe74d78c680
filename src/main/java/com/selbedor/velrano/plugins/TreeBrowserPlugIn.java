/*
 * Builds a Swing panel that browses the velrano Root node tree and shows details of the selected
 * node. installPlugIn assembles it: a single-selection tree in a scroll pane sits on the left of a
 * split pane, and a two-column property/value table sits on the right. A tree selection listener
 * rewrites the shared table model on each selection change. It fills six fixed rows and appends
 * rows for property and connectable nodes. The host panel must be set through setCosyPanelParent
 * before installPlugIn runs, because the last step hands this panel to that parent.
 */
package com.selbedor.velrano.plugins;

import velrano.core.Node;
import velrano.core.Root;
import velrano.models.Connectable;

import com.selbedor.velrano.RootTreeNode;
import com.selbedor.datatypes.AbstractProperty;
import com.selbedor.gui.components.ActiveTree;
import com.selbedor.gui.components.smart.SmartPanel;
import com.selbedor.gui.components.util.CosyUIElements;
import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;
import com.selbedor.gui.core.VisiblePlugIn;

import java.awt.CardLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Shows the velrano Root node tree on the left and a property/value table for the selected node on
 * the right.
 */
public class TreeBrowserPlugIn extends SmartPanel implements VisiblePlugIn {
	
	/**
	 * Host panel set by setCosyPanelParent; installPlugIn dereferences it at its end, so it must
	 * be set first.
	 */
	private CosyApplicationPanel parent = null;
	
	/**
	 * Table model shared by installPlugIn, which writes the fixed labels, and the selection
	 * listener, which rewrites values and the row count.
	 */
	private DefaultTableModel model;
	
	public TreeBrowserPlugIn()
	{
		super("Tree Browser", "Tree Browser", new ImageIcon(ClassLoader.getSystemClassLoader().getResource("Resources/icons/general/Information16.gif")));
	}
	
	public void installPlugIn(PlugInManager manager) throws PlugInException {

		
		ActiveTree tree = new ActiveTree(new RootTreeNode(Root.getRoot()));
		// Clearing the drop target means the tree takes no drag-and-drop drops.
		tree.setDropTarget(null);		
		
		// object selection model
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		JScrollPane jsp = new JScrollPane(tree);
		jsp.setDropTarget(null);
		
		// A CardLayout with one card just shows the scroll pane with a 6-pixel gap on each side.
		JPanel p = new JPanel(new CardLayout(6, 6));
		p.add(jsp, "ScrollPane");				
		p.setBorder(CosyUIElements.getPlainBorder(true));	
		
		JSplitPane split = new JSplitPane();
	    //set orientation
	    split.setOneTouchExpandable(true);
		split.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		// A resize weight of 1.0 gives all extra width to the tree side when the split pane grows.
		split.setResizeWeight(1.0);
		
		split.setLeftComponent(p);
		
		JTable table = new JTable();
		table.setCellSelectionEnabled(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(false);
		// Six rows match the six fixed labels written below; the listener later grows or shrinks
		// the count.
		table.setModel(model = new DefaultTableModel(6,2));
		jsp = new JScrollPane(table,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);	
			
		model.setColumnIdentifiers(new Object[] {"property", "value"});
			
		// Column 0 labels for rows 0 to 5 are written only here, and the listener fills only
		// column 1 of these rows, so this order must match the order of the values written there.
		int i = 0;			
		model.setValueAt("Identifier.name", i++, 0);
		model.setValueAt("Identifier.short name", i++, 0);
		model.setValueAt("Identifier.qualified long name", i++, 0);
		model.setValueAt("Identifier.qualified short name", i++, 0);
		model.setValueAt("type", i++, 0);		
		model.setValueAt("class", i++, 0);
		
		split.setRightComponent(jsp);	
		// A proportional location of 1.0 puts the divider at the right edge, so the table starts
		// collapsed and the one-touch arrows reveal it.
		split.setDividerLocation(1.0f);
		
		setContentPane(split);
		
		tree.getSelectionModel().addTreeSelectionListener(
			new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {					
					Object o = e.getPath().getLastPathComponent();

					// Anything that is not a RootTreeNode, including a null last component, falls
					// to the else branch, which blanks the values.
					if (o != null && o instanceof RootTreeNode)
					{
						try {
							Node node = ((RootTreeNode)o).getNode();
							
							int i = 0;
							model.setValueAt(node.getIdentifier().getName(), i++, 1);
							model.setValueAt(node.getIdentifier().getShortName(), i++, 1);
							model.setValueAt(node.getIdentifier().getQualifiedLongName(), i++, 1);
							model.setValueAt(node.getIdentifier().getQualifiedShortName(), i++, 1);
							// Maps identifier type codes 0 to 4 to labels; any other code shows
							// N/A.
							model.setValueAt((node.getIdentifier().getType() == 4) ? 
								"APPLICATION" :
								((node.getIdentifier().getType() == 0) ? "CORE" :
								((node.getIdentifier().getType() == 1) ? "FRAMEWORK" :
								((node.getIdentifier().getType() == 2) ? "MODEL" :
								((node.getIdentifier().getType() == 3) ? "PLUG" : 
								"N/A")))), i++, 1);
							model.setValueAt(node.getClass().getName(), i++, 1);
							
							// Rows past the sixth are rebuilt on every selection: setRowCount
							// first makes room, then both label and value are written. Example: a
							// node that is both an AbstractProperty and a Connectable grows to 8
							// rows, then to 11, and ends with 11; a plain node ends with 6, which
							// drops rows left from the previous selection.
							if (node instanceof AbstractProperty)
							{
								model.setRowCount(i+2);
								model.setValueAt("description", i, 0);
								model.setValueAt(((AbstractProperty)node).getDescription(), i++, 1);
								model.setValueAt("unique name", i, 0);
								model.setValueAt(((AbstractProperty)node).getUniqueName(), i++, 1);
							}
							
							if (node instanceof Connectable)
							{
								model.setRowCount(i+3);
	
								model.setValueAt("connection", i, 0);							
								model.setValueAt(
									((Connectable)node).getConnectionStatus() == Connectable.CONNECTED ? "CONNECTED" :
									((Connectable)node).getConnectionStatus() == Connectable.CONNECTING ? "CONNECTING" :
									((Connectable)node).getConnectionStatus() == Connectable.CONNECTION_FAILED ? "CONNECTION FAILED" :
									((Connectable)node).getConnectionStatus() == Connectable.DESTROYED ? "DESTROYED" :
									((Connectable)node).getConnectionStatus() == Connectable.DISCONNECTED ? "DISCONNECTED" :
									((Connectable)node).getConnectionStatus() == Connectable.DISCONNECTING ? "DISCONNECTING" :
									((Connectable)node).getConnectionStatus() == Connectable.INITIAL ? "INITIAL" :
									((Connectable)node).getConnectionStatus() == Connectable.READY ? "READY" :
									"N/A", i++, 1);								
								model.setValueAt("RemoteInfo", i, 0);							 
								model.setValueAt(((Connectable)node).getRemoteInfo(), i++, 1);
								model.setValueAt("RemoteInfo.name", i, 0);							
								model.setValueAt(((Connectable)node).getRemoteInfo().getName(), i++, 1);
							}
							
							model.setRowCount(i);							
						} catch (Exception ex) {
							// A failure in any getter is only printed; rows written before it keep
							// their new values.
							ex.printStackTrace();
						}
					}
					else
					{
						// Clears the six fixed values and trims the table back to six rows,
						// keeping the labels in column 0.
						int i = 0;
						model.setValueAt("", i++, 1);
						model.setValueAt("", i++, 1);
						model.setValueAt("", i++, 1);
						model.setValueAt("", i++, 1);
						model.setValueAt("", i++, 1);
						model.setValueAt("", i++, 1);
						model.setRowCount(i);
					}
				}
			}
		);

						
		parent.insertPlugInGUI(this, new Integer(4));
	}

	public CosyApplicationPanel getCosyPanelParent() {
		return parent;
	}

     public void destroy() {
     }

	public void setCosyPanelParent(CosyApplicationPanel panel) {
		parent = panel;
	}

	public JComponent getGUIPanel() {
		return this;
	}
	
}
