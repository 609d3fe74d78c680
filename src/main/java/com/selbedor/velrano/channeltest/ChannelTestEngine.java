/*
 * Drives the channel test application: it owns the Swing models the GUI binds to, creates the
 * chosen suite and test classes by reflection, and runs the suite, filling a result table and
 * sending each result message to the framework's report listeners. userFrameworkInitialize must
 * run first, because every other method casts and uses the models it creates. The current suite in
 * context and abeanName are shared state: a channel picked in the tree is pushed into whichever
 * suite is current, and a newly chosen suite receives the stored name and the application context.
 */
package com.selbedor.velrano.channeltest;

import velrano.framework.ApplicationContext;
import velrano.framework.ReportEvent;
import velrano.framework.ReportListener;
import velrano.models.channel.ChannelDescriptor;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.gui.components.ObjectTableModel;
import com.selbedor.gui.components.activetree.ContextTreeNode;
import com.selbedor.util.Debug;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * This is an engine that controls the ChannelTest application.
 */
public class ChannelTestEngine extends VelranoEngine
{
	/**
	 * Application context taken at initialization; handed to each new suite and used as the source
	 * of every report event.
	 */
	private ApplicationContext		ctx					= null;

	/**
	 * Selection model for the channel tree; abeanTreeSelectionChanged reads its lead path.
	 */
	private TreeSelectionModel		abeanTreeSelectionModel				= null;

	/**
	 * Shows the chosen suite class as root with one child per added test class; the root is null
	 * until a suite is set.
	 */
	private javax.swing.tree.TreeModel													testSuiteTreeModel			= null;

	private ListModel														suiteListModel				= null;

	private ListModel														testListModel				= null;

	private ListSelectionModel													suiteListSelectionModel		= null;

	private ListSelectionModel													testListSelectionModel		= null;

	private ObjectTableModel							tableModel			= null;

	/**
	 * Current suite; null until setTestSuite succeeds, and addTest and runTestSuite do nothing
	 * while it is null.
	 */
	private AbeanTestSuite context	 = null;

	/**
	 * Name of the selected channel, kept even when no suite exists so that setTestSuite can pass
	 * it on.
	 */
	private String abeanName = null;

	private String CHANNEL_MODEL = "Channel";

/**
 * Returns the name of the implemented application
 * @return java.lang.String
 */
public String getName()
{
	return "ChannelTestApplication";
}

protected void userFrameworkInitialize()
{
	ctx					= getApplicationContext();

	abeanTreeSelectionModel			= new DefaultTreeSelectionModel();

	// The suite list model must exist before fillTestSuiteList runs, since that method casts it to
	// DefaultListModel.
	suiteListModel					= new DefaultListModel();
	suiteListSelectionModel			= new DefaultListSelectionModel();

	fillTestSuiteList();

	testListModel					= new DefaultListModel();
	testListSelectionModel			= new DefaultListSelectionModel();

	// Starts with no root, so the suite tree is empty until setTestSuite; addTest relies on a root
	// having been set by then.
	testSuiteTreeModel				= new DefaultTreeModel(null);

	tableModel						= new TestTableModel();
}

protected void userDestroy()
{

}

protected void userAllInitializationsDone()
{
	getLogger().severe("ALL INITS DONE");
}

public String getModelName()
{
	return CHANNEL_MODEL;
}

public void abeanTreeSelectionChanged()
{
	ContextTreeNode node = null;

	try
	{
		// With nothing selected getLeadSelectionPath returns null and this throws; any exception
		// here, including a failed cast, is logged and leaves abeanName unchanged.
		node = (ContextTreeNode)abeanTreeSelectionModel.getLeadSelectionPath().getLastPathComponent();
	}
	catch (Exception e)
	{
		Debug.out("nothing selected.");
		Debug.out(e);
		return;
	}

	// Only channel descriptor nodes select a channel, named by the node path's suffix at 1; any
	// other node type clears the name to null.
	if (node.getType().equals(ChannelDescriptor.class))
	{
		String newChannelName = node.getPath().getSuffix(1).toString();
		Debug.out(newChannelName);
		setAbeanName(newChannelName);
	}
	else
		setAbeanName(null);
}

public void setAbeanName(String newAbeanName)
{
	// The current suite, if any, gets the new name at once; a suite chosen later receives it in
	// setTestSuite.
	abeanName = newAbeanName;

	if (context != null)
		((AbstractAbeanTestSuite)context).setAbeanName(newAbeanName);
}

public String getAbeanName()
{
	return abeanName;
}

public void addTest(Class type)
{
	if (context != null)
	{
		AbeanTest test = null;

		try
		{
			// An instantiation failure is only logged and leaves test null, so nothing is added.
			test = (AbeanTest)type.newInstance();
		}
		catch (InstantiationException ie)
		{
			Debug.out(ie.getMessage());
		}
		catch (IllegalAccessException iae)
		{
			Debug.out(iae.getMessage());
		}


		if (test != null)
		{
			// The suite is asked first: the default suites throw IllegalArgumentException for a
			// test of the wrong channel kind, which escapes before the tree gains a node, so the
			// tree and the suite stay in step.
			context.addTest(test);
			((DefaultMutableTreeNode)testSuiteTreeModel.getRoot()).add(new DefaultMutableTreeNode(type));
			((DefaultTreeModel)testSuiteTreeModel).nodeStructureChanged((TreeNode)testSuiteTreeModel.getRoot());
		}
	}
}

public void runTestSuite()
{
	if (context != null)
	{
		Debug.out("Starting tests.");

		// Rows of the previous run are cleared; each run then adds one row for initialization, one
		// per test and one for cleanup, so a suite of 3 tests gives 5 rows.
		tableModel.removeAll();

		TestResult result		= context.initialize();
		TestDescriptor descriptor = new TestDescriptor("Initializing");
		TestTableModel.TestRow row  = new TestTableModel.TestRow(descriptor, result);
		tableModel.add(row);
		reportResult(descriptor, result);

		// Tests run in index order, and each one's row and report messages are produced before the
		// next test starts.
		for (int i = 0; i < context.getNumberOfTests(); i++)
		{
			result		= context.performTest(i);
			descriptor	= context.getDescription(i);
			row			= new TestTableModel.TestRow(descriptor, result);
			tableModel.add(row);
			reportResult(descriptor, result);
		}

		result		= context.cleanup();
		descriptor 	= new TestDescriptor("Cleaning up");
		row			= new TestTableModel.TestRow(descriptor, result);
		tableModel.add(row);
		reportResult(descriptor, result);

		Debug.out("All tests completed.");

		// Table listeners are notified once, after all rows have been added.
		tableModel.fireTableChanged(new  javax.swing.event.TableModelEvent(tableModel));
	}
}

public TreeSelectionModel getAbeanTreeSelectionModel()
{
	return abeanTreeSelectionModel;
}

public ObjectTableModel getTableModel()
{
	return tableModel;
}

public AbeanTestSuite getTestSuite()
{
	return context;
}

public void setTestSuite(Class type)
{
	try
	{
		context		= (AbeanTestSuite)type.newInstance();
	}
	catch (InstantiationException ie)
	{
		Debug.out(ie.getMessage());
	}
	catch (IllegalAccessException iae)
	{
		Debug.out(iae.getMessage());
	}

	// A new suite gets the stored channel name and the application context before any use, and
	// becomes the root of the suite tree.
	if (context != null)
	{
		((AbstractAbeanTestSuite)context).setAbeanName(getAbeanName());
		((AbstractAbeanTestSuite)context).setApplicationContext(ctx);
		((DefaultTreeModel)testSuiteTreeModel).setRoot(new DefaultMutableTreeNode(type));
	}
	else
		((DefaultTreeModel)testSuiteTreeModel).setRoot(null);

	// The offered tests and the result table are reset to match the new suite.
	fillTestList(context);

	tableModel.removeAll();
}

public ListModel getSuiteListModel()
{
	return suiteListModel;
}

public ListSelectionModel getSuiteListSelectionModel()
{
	return suiteListSelectionModel;
}

public ListSelectionModel getTestListSelectionModel()
{
	return testListSelectionModel;
}

public javax.swing.tree.TreeModel getTestSuiteTreeModel()
{
	return testSuiteTreeModel;
}

public ListModel getTestListModel()
{
	return testListModel;
}

/**
 * Offers only the test classes the given suite's addTest accepts; for null or any other suite type
 * the list stays empty.
 */
private void fillTestList(AbeanTestSuite suite)
{
	((DefaultListModel)testListModel).removeAllElements();

	if (suite instanceof DefaultDoubleChannelTestSuite)
	{
		((DefaultListModel)testListModel).addElement(NullDoubleChannelTest.class);
		((DefaultListModel)testListModel).addElement(DoubleChannelBoundsTest.class);
		((DefaultListModel)testListModel).addElement(DoubleChannelGetValueTest.class);
		((DefaultListModel)testListModel).addElement(DoubleChannelSetValueTest.class);
	}
	else if (suite instanceof DefaultLongChannelTestSuite)
	{
		((DefaultListModel)testListModel).addElement(LongChannelBoundsTest.class);
		((DefaultListModel)testListModel).addElement(LongChannelGetValueTest.class);
		((DefaultListModel)testListModel).addElement(LongChannelSetValueTest.class);
	}
}

/**
 * Entries are Class objects, not instances; setTestSuite and addTest create instances from such
 * classes.
 */
private void fillTestSuiteList()
{
	((DefaultListModel)suiteListModel).removeAllElements();
	((DefaultListModel)suiteListModel).addElement(DefaultDoubleChannelTestSuite.class);
	((DefaultListModel)suiteListModel).addElement(DefaultLongChannelTestSuite.class);
}

/**
 * Sends each result message as its own report event to every listener, the text being the
 * description followed by the message in brackets: descriptor "Initializing" with message "ok"
 * gives "Initializing [ok]". A result with no messages reports nothing, and each message is cast
 * to String.
 */
private void reportResult(TestDescriptor descriptor, TestResult result)
{
	ReportListener[] listeners = ctx.getReportListeners();

	Object[] messages = result.getMessages();

	for (int j = 0; j < messages.length; j++)
	{
		ReportEvent report = new ReportEvent(ctx, descriptor.getDescription() + " [" + (String)messages[j] + "]");

		for (int k = 0; k < listeners.length; k++)
			listeners[k].reportStatus(report);
	}

}


}
