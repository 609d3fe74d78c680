/*
 * Swing component that shows the distributed directory as a tree and keeps an array of selected
 * bindings in step with the tree's selection. Every selection change runs updateSelection. It maps
 * selected nodes to bindings, or to their selectable children when selectSubNodes is on, and
 * compares the result with the previous array. It then fires deselected before selected events. A
 * double click or the Apply button fires applied with the current array. clear, setSearchFilter
 * and setApplicationContext rebuild the tree model from the directory's initial context.
 */
package com.selbedor.velrano;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.naming.Binding;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import velrano.framework.ApplicationContext;
import velrano.models.DefaultDistributedDirectory;
import velrano.pluggable.RemoteInfo;

import com.selbedor.gui.components.ActiveTree;
import com.selbedor.gui.components.activetree.ContextTreeNode;
import com.selbedor.gui.navigator.NavigatorEvent;
import com.selbedor.gui.navigator.NavigatorListener;
import com.selbedor.naming.SearchFilter;

/**
 * Navigator over the directory of the names the plugs serve: a tree of the directory's contexts
 * (the names a search filter accepts). The user selects names of the selectable types (all names
 * if no type is given; other names are shown disabled) and applies them with a double click or
 * the Apply button. Listeners hear of selected, deselected and applied elements (bindings of the
 * full directory names).
 */
public class CosyNavigator extends JComponent {
	/** Selector policy: one element at a time. */
	public static final int SINGLE_SELECTION = 0;
	/** Selector policy: any number of elements. */
	public static final int MULTIPLE_SELECTION = 1;

	private ActiveTree tree;
	private SearchFilter searchFilter;
	private ArrayList selectableTypes = new ArrayList();
	private boolean selectSubNodes;
	private ApplicationContext applicationContext;
	/**
	 * Never null. It starts empty and is replaced as a whole by updateSelection rather than
	 * changed in place.
	 */
	private Binding[] selected = new Binding[0];
	/**
	 * Only NavigatorListener entries are stored and read here.
	 */
	private EventListenerList listeners = new EventListenerList();

	/**
	 * Creates a navigator over the directory, single selection.
	 */
	public CosyNavigator() {
		setLayout(new BorderLayout());
		// This first root has no search filter; clear later builds roots with the current filter.
		tree = new ActiveTree(new ContextTreeNode(DefaultDistributedDirectory.getDirectory().getInitialContext(), null));
		tree.setRootVisible(false);
		tree.setCellRenderer(new DirectoryTreeRenderer() {
			public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
				// names that cannot be selected are shown disabled
				if (value instanceof ContextTreeNode)
					((ContextTreeNode)value).setEnabled(isSelectable((ContextTreeNode)value));
				return super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, hasFocus);
			}
		});
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				updateSelection();
			}
		});
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double click with an empty selection does nothing, while the Apply button
				// below fires even then.
				if (e.getClickCount() == 2 && selected.length > 0)
					fireApplied();
			}
		});
		JScrollPane scroll = new JScrollPane(tree);
		// wide enough for the names once contexts are opened
		scroll.setPreferredSize(new Dimension(200, 300));
		add(scroll, BorderLayout.CENTER);
		JButton apply = new JButton("Apply");
		apply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireApplied();
			}
		});
		add(apply, BorderLayout.SOUTH);
	}

	/**
	 * Sets the application context whose plugs serve the directory and reads the directory anew.
	 */
	public void setApplicationContext(ApplicationContext context) {
		applicationContext = context;
		// clear empties the selection, so listeners hear the deselection before the new model
		// replaces the tree.
		clear();
	}

	/**
	 * @param policy SINGLE_SELECTION or MULTIPLE_SELECTION
	 */
	public void setSelectorPolicy(int policy) {
		// Any value other than MULTIPLE_SELECTION gives single selection.
		tree.getSelectionModel().setSelectionMode(policy == MULTIPLE_SELECTION
			? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	/**
	 * Makes names bound to instances of type selectable.
	 */
	public void addSelectableType(Object type) {
		// isSelectable casts every entry to Class, so the argument must be a Class; the repaint
		// refreshes the enabled states.
		selectableTypes.add(type);
		tree.repaint();
	}

	/**
	 * @param select true: selecting a name that is not selectable selects the selectable names
	 * directly below it
	 */
	public void setSelectSubNodes(boolean select) {
		// Read on the next selection change; the current selection is not recomputed.
		selectSubNodes = select;
	}

	/**
	 * Shows only the names the filter accepts and reads the directory anew.
	 */
	public void setSearchFilter(SearchFilter filter) {
		searchFilter = filter;
		clear();
	}

	/**
	 * Removes the selection and reads the directory anew.
	 */
	public void clear() {
		removeAllSelected();
		// The new root uses the current searchFilter, which may be null.
		tree.setModel(new DefaultTreeModel(new ContextTreeNode(DefaultDistributedDirectory.getDirectory().getInitialContext(), searchFilter)));
	}

	/**
	 * @return the selected elements
	 */
	public Binding[] getSelectedElements() {
		return selected;
	}

	/**
	 * @return remote infos of the selected elements
	 */
	public RemoteInfo[] getSelectedRemoteInfo() {
		RemoteInfo[] ri = new RemoteInfo[selected.length];
		for (int i = 0; i < ri.length; i++)
			ri[i] = DefaultDistributedDirectory.getDirectory().createRemoteInfo(selected[i].getName());
		return ri;
	}

	/**
	 * Removes all elements from the selection.
	 */
	public void removeAllSelected() {
		// Goes through the tree, so updateSelection reports the removed elements as deselected.
		tree.clearSelection();
	}

	/**
	 * Adds the names of the bindings to the selection (names not in the tree are skipped).
	 */
	public void addToSelected(Binding[] elements) {
		for (int i = 0; i < elements.length; i++) {
			// Each added path changes the tree selection, so listeners may hear one selected event
			// per element.
			TreePath p = find(elements[i].getName());
			if (p != null)
				tree.addSelectionPath(p);
		}
	}

	/**
	 * @param l listener of the selection
	 */
	public void addNavigatorListener(NavigatorListener l) {
		listeners.add(NavigatorListener.class, l);
	}

	/**
	 * @param l listener to remove
	 */
	public void removeNavigatorListener(NavigatorListener l) {
		listeners.remove(NavigatorListener.class, l);
	}

	private boolean isSelectable(ContextTreeNode n) {
		// With no types given every node counts as selectable, including nodes whose type is null.
		if (selectableTypes.isEmpty())
			return true;
		for (int i = 0; i < selectableTypes.size(); i++)
			if (n.getType() != null && ((Class)selectableTypes.get(i)).isAssignableFrom(n.getType()))
				return true;
		return false;
	}

	private TreePath find(String name) {
		ContextTreeNode n = (ContextTreeNode)tree.getModel().getRoot();
		TreePath p = new TreePath(n);
		// Each '/'-separated part must equal a child's toString, so "a/b" walks from the root to
		// child "a", then to its child "b".
		String[] parts = name.split("/");
		for (int i = 0; i < parts.length; i++) {
			ContextTreeNode next = null;
			// When several children show the same text, the first one wins.
			for (int j = 0; j < n.getChildCount() && next == null; j++)
				if (n.getChildAt(j) instanceof ContextTreeNode && n.getChildAt(j).toString().equals(parts[i]))
					next = (ContextTreeNode)n.getChildAt(j);
			if (next == null)
				return null;
			n = next;
			p = p.pathByAddingChild(n);
		}
		return p;
	}

	/**
	 * Makes the selected elements follow the tree selection and tells the listeners.
	 */
	private void updateSelection() {
		ArrayList now = new ArrayList();
		TreePath[] paths = tree.getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++) {
			// Selected nodes that are not ContextTreeNodes contribute nothing.
			if (!(paths[i].getLastPathComponent() instanceof ContextTreeNode))
				continue;
			ContextTreeNode n = (ContextTreeNode)paths[i].getLastPathComponent();
			if (isSelectable(n))
				add(now, n.getBinding());
			else if (selectSubNodes)
				for (int j = 0; j < n.getChildCount(); j++)
					if (n.getChildAt(j) instanceof ContextTreeNode && isSelectable((ContextTreeNode)n.getChildAt(j)))
						add(now, ((ContextTreeNode)n.getChildAt(j)).getBinding());
		}
		Binding[] old = selected;
		selected = (Binding[])now.toArray(new Binding[now.size()]);
		// Compares by name. Old {a,b} and new {b,c} fire deselected [a], then selected [c]; b is
		// not reported again.
		Binding[] gone = minus(old, selected);
		Binding[] added = minus(selected, old);
		if (gone.length > 0)
			fire(gone, 1);
		if (added.length > 0)
			fire(added, 0);
	}

	/**
	 * Drops a binding whose name is already listed, e.g. a child selected both directly and
	 * through its parent.
	 */
	private static void add(ArrayList list, Binding b) {
		for (int i = 0; i < list.size(); i++)
			if (((Binding)list.get(i)).getName().equals(b.getName()))
				return;
		list.add(b);
	}

	/**
	 * Returns a's elements whose names appear nowhere in b, in a's order.
	 */
	private static Binding[] minus(Binding[] a, Binding[] b) {
		ArrayList r = new ArrayList();
		outer: for (int i = 0; i < a.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i].getName().equals(b[j].getName()))
					continue outer;
			r.add(a[i]);
		}
		return (Binding[])r.toArray(new Binding[r.size()]);
	}

	private void fireApplied() {
		// Passes the same array getSelectedElements returns.
		fire(selected, 2);
	}

	/**
	 * @param kind 0 selected, 1 deselected, 2 applied
	 */
	private void fire(Binding[] elements, int kind) {
		NavigatorEvent e = new NavigatorEvent(this, elements);
		// getListeners returns a new array, so listeners may add or remove themselves while this
		// loop runs.
		NavigatorListener[] l = (NavigatorListener[])listeners.getListeners(NavigatorListener.class);
		for (int i = 0; i < l.length; i++) {
			if (kind == 0)
				l[i].elementsSelected(e);
			else if (kind == 1)
				l[i].elementsDeselected(e);
			else
				l[i].elementsApplied(e);
		}
	}
}
