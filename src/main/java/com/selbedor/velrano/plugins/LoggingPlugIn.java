/*
 * Shows the engine logger's records in a text area. installPlugIn builds the panel, inserts it
 * into the application panel and then adds the handler; the handler's publish formats a record on
 * the logging thread and appends the line on the Swing event thread. destroy removes the handler
 * again, and setCosyPanelParent must run before installPlugIn.
 */
package com.selbedor.velrano.plugins;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.gui.components.ReportTextArea;
import com.selbedor.gui.components.smart.SmartPanel;
import com.selbedor.gui.components.util.CosyUIElements;
import com.selbedor.gui.components.util.IconHelper;
import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;
import com.selbedor.gui.core.VisiblePlugIn;

import java.awt.CardLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * "Log" panel showing the records of the engine's logger, one line each:
 * <code>time level message [logger | class::method]</code>, followed by the exception if any.
 */
public class LoggingPlugIn extends SmartPanel implements VisiblePlugIn {

	private CosyApplicationPanel parent;
	private Logger logger;
	private ReportTextArea area = new ReportTextArea();
	private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
	private Handler handler = new Handler() {
		public void publish(final LogRecord r) {
			final String s = format(r);
			// publish may be called from any thread, so the append is passed to the event dispatch
			// thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					area.append(s);
				}
			});
		}

		// Nothing is buffered, so flush and close have nothing to do.
		public void flush() {
		}

		public void close() {
		}
	};

	/**
	 * Creates the panel.
	 */
	public LoggingPlugIn() {
		super("Log", "Log", IconHelper.createIcon("Resources/icons/general/Information16.gif"));
	}

	/**
	 * Shows the panel and starts listening to the engine's logger.
	 * @throws PlugInException if the panel's application is not a VelranoEngine
	 */
	public void installPlugIn(PlugInManager manager) throws PlugInException {
		if (!(parent.getApplication() instanceof VelranoEngine))
			throw new PlugInException(this, "LoggingPlugIn can only listen to a VelranoEngine.", getClass(), null);
		JPanel p = new JPanel(new CardLayout(6, 6));
		p.add(new JScrollPane(area), "Log");
		p.setBorder(CosyUIElements.getPlainBorder(true));
		setContentPane(p);
		parent.insertPlugInGUI(this, new Integer(4));
		// The handler is added only after the panel is in place, so no record arrives before there
		// is somewhere to show it.
		logger = ((VelranoEngine)parent.getApplication()).getLogger();
		logger.addHandler(handler);
	}

	/**
	 * Stops listening to the logger.
	 */
	public void destroy() {
		// logger is null when installPlugIn never reached the handler registration.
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

	private String format(LogRecord r) {
		// getMessage is the raw message, with its parameters not filled in; a line looks like
		// "12:03:04.005 INFO started [engine | Main::run]".
		return formatter.format(new Date(r.getMillis())) + " " + r.getLevel() + " " + r.getMessage()
			+ " [" + r.getLoggerName() + " | " + r.getSourceClassName() + "::" + r.getSourceMethodName() + "]"
			+ (r.getThrown() == null ? "" : "\n    " + r.getThrown()) + "\n";
	}
}
