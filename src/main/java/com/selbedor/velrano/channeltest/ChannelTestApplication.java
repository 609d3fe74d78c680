/*
 * Builds the channel test window on a ChannelTestEngine that is created lazily and owns every
 * model the widgets use. Choosing a node in the directory tree, a suite in the suite list and
 * tests in the test list all go to the engine, and the Run button fills an empty suite from the
 * test list before asking the engine to run it. getVelranoEngine must run before
 * userInitializeGUI, because the latter reads the engine field directly.
 */
package com.selbedor.velrano.channeltest;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import velrano.models.DefaultDistributedDirectory;

import com.selbedor.gui.components.ActiveTree;
import com.selbedor.gui.components.activetree.ContextTreeNode;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;
import com.selbedor.velrano.DirectoryTreeRenderer;
import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.VelranoLaunchable;

/**
 * Window of the channel test tool: the directory tree to choose a channel, the list of
 * suites, the list of tests of the chosen suite, a run button and the table of results.
 * Run adds the selected tests (all when none is selected) to a suite that has none yet.
 */
public class ChannelTestApplication extends VelranoLaunchable
{
	/**
	 * Created on the first call to getVelranoEngine and then reused, so the window and the
	 * launcher share one engine.
	 */
	private ChannelTestEngine engine;

/**
 * Launches the tool through VelranoLauncher.
 */
public static void main(String[] args)
{
	launch(ChannelTestApplication.class, args);
}

/**
 * Creates the panel shown in a frame.
 */
public ChannelTestApplication(Launcher launcher, LauncherEnvironment env, JFrame owner)
{
	super(launcher, env, owner);
}

/**
 * @see VelranoLaunchable#getVelranoEngine()
 */
public VelranoEngine getVelranoEngine()
{
	// Lazy creation: later calls return the same instance.
	if (engine == null)
		engine = new ChannelTestEngine();
	return engine;
}

/**
 * Builds the window on the engine's models.
 */
public void userInitializeGUI()
{
	// engine is dereferenced below without a null check, so getVelranoEngine must already have
	// created it.
	ActiveTree tree = new ActiveTree(new ContextTreeNode(DefaultDistributedDirectory.getDirectory().getInitialContext(), null));
	tree.setRootVisible(false);
	tree.setCellRenderer(new DirectoryTreeRenderer());
	// The tree uses the engine's selection model, so the engine can read the chosen node without a
	// reference to the tree; the listener only tells it that the selection changed.
	tree.setSelectionModel(engine.getAbeanTreeSelectionModel());
	tree.addTreeSelectionListener(new TreeSelectionListener()
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			engine.abeanTreeSelectionChanged();
		}
	});

	final JList suites = new JList(engine.getSuiteListModel());
	suites.setSelectionModel(engine.getSuiteListSelectionModel());
	// Single selection, because the listener below passes one suite class to the engine.
	suites.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	suites.setCellRenderer(new ClassRenderer());
	suites.addListSelectionListener(new ListSelectionListener()
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Skips the intermediate events of a drag and the event that clears the selection,
			// when getSelectedValue is null.
			if (!e.getValueIsAdjusting() && suites.getSelectedValue() != null)
				engine.setTestSuite((Class)suites.getSelectedValue());
		}
	});

	final JList tests = new JList(engine.getTestListModel());
	tests.setSelectionModel(engine.getTestListSelectionModel());
	tests.setCellRenderer(new ClassRenderer());

	JButton run = new JButton("Run");
	run.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			AbeanTestSuite suite = engine.getTestSuite();
			// Tests are added only when a suite exists and has none yet; otherwise the suite runs
			// with what it already holds. With three listed tests and index 1 selected, only that
			// class is added; with nothing selected, all three are.
			if (suite != null && suite.getNumberOfTests() == 0)
				for (int i = 0; i < tests.getModel().getSize(); i++)
					if (tests.isSelectionEmpty() || tests.isSelectedIndex(i))
						engine.addTest((Class)tests.getModel().getElementAt(i));
			// Called whether or not tests were added, and also when getTestSuite returned null.
			engine.runTestSuite();
		}
	});

	JPanel lists = new JPanel(new GridLayout(1, 2, 5, 5));
	lists.add(new JScrollPane(suites));
	lists.add(new JScrollPane(tests));
	JPanel right = new JPanel(new BorderLayout());
	right.add(lists, BorderLayout.CENTER);
	right.add(run, BorderLayout.SOUTH);

	JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), right);
	top.setDividerLocation(250);
	// The tree and lists sit on top and the result table below; both dividers start 250 pixels
	// from the top or left.
	JSplitPane all = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, new JScrollPane(new JTable(engine.getTableModel())));
	all.setDividerLocation(250);

	setLayout(new BorderLayout());
	add(all, BorderLayout.CENTER);
	setTitle("Channel Test");
	setSize(700, 500);
}
}
