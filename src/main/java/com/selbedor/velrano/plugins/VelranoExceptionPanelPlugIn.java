/*
 * Unchecked exception for a broken internal assumption, modelled on the framework's checked
 * exceptions. A constructor sets the message, optionally the raising object and a cause. Callers
 * may then add named diagnostic values and record where the exception was caught, and toString
 * folds all of these into one line.
 */
package com.selbedor.velrano.plugins;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.gui.components.smart.SmartPanel;
import com.selbedor.gui.components.util.IconHelper;
import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;
import com.selbedor.gui.core.VisiblePlugIn;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * "Exceptions" panel: lists the exceptions reported to the engine (log records of the
 * engine's logger carrying an exception) and shows the stack trace of the selected one.
 */
public class VelranoExceptionPanelPlugIn extends SmartPanel implements VisiblePlugIn {

	private CosyApplicationPanel parent;
	private Logger logger;
	private DefaultListModel reports = new DefaultListModel();
	private JList list = new JList(reports);
	private JTextArea trace = new JTextArea();
	private Handler handler = new Handler() {
		public void publish(final LogRecord r) {
			if (r.getThrown() == null)
				return;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					reports.addElement(new Report(r));
				}
			});
		}

		public void flush() {
		}

		public void close() {
		}
	};

	/**
	 * An entry of the list.
	 */
	private static class Report {
		LogRecord record;

		Report(LogRecord record) {
			this.record = record;
		}

		public String toString() {
			return record.getMessage() + ": " + record.getThrown();
		}
	}

	/**
	 * Creates the panel.
	 */
	public VelranoExceptionPanelPlugIn() {
		super("Exceptions", "Exceptions", IconHelper.createIcon("Resources/icons/general/Exception16.gif"));
	}

	/**
	 * Shows the panel and starts listening to the engine's logger.
	 * @throws PlugInException if the panel's application is not a VelranoEngine
	 */
	public void installPlugIn(PlugInManager manager) throws PlugInException {
		if (!(parent.getApplication() instanceof VelranoEngine))
			throw new PlugInException(this, "VelranoExceptionPanelPlugIn can only listen to a VelranoEngine.", getClass(), null);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				Report r = (Report)list.getSelectedValue();
				StringWriter w = new StringWriter();
				if (r != null)
					r.record.getThrown().printStackTrace(new PrintWriter(w));
				trace.setText(w.toString());
				trace.setCaretPosition(0);
			}
		});
		trace.setEditable(false);
		setContentPane(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(list), new JScrollPane(trace)));
		parent.insertPlugInGUI(this, new Integer(4));
		logger = ((VelranoEngine)parent.getApplication()).getLogger();
		logger.addHandler(handler);
	}

	/**
	 * Stops listening to the logger.
	 */
	public void destroy() {
		if (logger != null)
			logger.removeHandler(handler);
	}

	public CosyApplicationPanel getCosyPanelParent() {
		return parent;
	}

	public void setCosyPanelParent(CosyApplicationPanel panel) {
		parent = panel;
	}

	public JComponent getGUIPanel() {
		return this;
	}
}
