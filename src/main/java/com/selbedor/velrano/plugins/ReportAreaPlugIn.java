package com.selbedor.velrano.plugins;

import velrano.framework.ApplicationContext;
import velrano.framework.ReportEvent;
import velrano.framework.ReportListener;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.gui.components.ReportTextArea;
import com.selbedor.gui.components.smart.SmartPanel;
import com.selbedor.gui.components.util.CosyUIElements;
import com.selbedor.gui.components.util.IconHelper;
import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;
import com.selbedor.gui.core.VisiblePlugIn;
import com.selbedor.gui.framework.Application;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Plug-in that shows the reports of the application contexts in a text area
 * on the panel.
 */
public class ReportAreaPlugIn extends SmartPanel implements VisiblePlugIn
{
	/**
	 * Must be set through setCosyPanelParent before installPlugIn, which uses it directly.
	 */
	private CosyApplicationPanel panel = null;
	private ReportListenerImpl rli = new ReportListenerImpl();
	/**
	 * Assigned only by a successful installPlugIn; destroy uses it without a check.
	 */
	private ApplicationContext ctx = null;
	private ReportTextArea sta = null;
	private HashSet apps = new HashSet();
	/**
	 * Time of day only, e.g. message "Started" from originator "App" is shown as "Started [App]
	 * (14:03:27)".
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

	private JButton clearButton;
	private JButton saveButton;

	static Class titledPanelClass;

	/**
	 * Creates a new ReportAreaPlugIn object.
	 */
	public ReportAreaPlugIn()
	{
		// The icon is resolved through the class loader of TitledPanel.
		super("Report Area", "Report Area", new ImageIcon((titledPanelClass == null ? (titledPanelClass = classForName("com.selbedor.gui.components.TitledPanel")) : titledPanelClass).getClassLoader().getResource("Resources/icons/general/Edit16.gif")));
	}

	private JButton getClearButton()
	{
		if (clearButton == null)
		{
			clearButton = new JButton(IconHelper.createIcon("Resources/icons/general/Delete16.gif"));

			clearButton.setToolTipText("Clear all messages");
			clearButton.addActionListener(new ActionListener()
				{
					/**
					 * Invoked when an action occurs.
					 *
					 * @param e the action event
					 */
					public void actionPerformed(ActionEvent e)
					{
						if (sta != null)
							sta.setText("");
					}

				});

		}

		return clearButton;
	}

	private JButton getSaveButton()
	{
		if (saveButton == null)
		{
			saveButton = new JButton(IconHelper.createIcon("Resources/icons/general/Save16.gif"));
			saveButton.setToolTipText("Save all messages to a file");
			saveButton.addActionListener(new ActionListener()
				{
					/**
					 * Invoked when an action occurs.
					 *
					 * @param e the action event
					 */
					public void actionPerformed(ActionEvent e)
					{
						if (sta != null)
							sta.saveTextToFile();

					}

				});

		}

		return saveButton;
	}

	private String getReportString(ReportEvent evt)
	{
		return evt.getMessage() + " ["
			   + evt.getOriginator().getIdentifier().getName()
			   + "] " + "(" + formatter.format(evt.getTimestamp())
			   + ")";
	}

	/**
	 * Registers the report area on the panel and starts listening to the
	 * reports of the application context.
	 *
	 * @param manager the plug-in manager
	 */
	public void installPlugIn(PlugInManager manager) throws PlugInException
	{
		if (manager == null)
		{
			throw new NullPointerException("manager");
		}

		// register GUI component
		panel.insertPlugInGUI(this, new Integer(4));

		Application app = panel.getApplication();

		if (app instanceof VelranoEngine)
		{
			this.ctx = ((VelranoEngine)app).getApplicationContext();

			this.ctx.addReportListener(rli);

			sta = new ReportTextArea();
			// Drag and drop is switched off on the area, its scroll pane and the panel.
			sta.setDropTarget(null);

			JScrollPane jsp = new JScrollPane(sta);
			jsp.setDropTarget(null);

			JPanel p = new JPanel(new CardLayout(6, 6));
			p.setDropTarget(null);
			p.add(jsp, "ReportArea");
			p.setBorder(CosyUIElements.getPlainBorder(true));
			this.setContentPane(p);

			this.addTitleBarButton(getClearButton());
			this.addTitleBarButton(getSaveButton());
		}
		else
		{
			throw new PlugInException(this,
									  "ReportAreaPlugIn can only communicate with VelranoEngine.",
									  this.getClass(), null);
		}
	}

	public CosyApplicationPanel getCosyPanelParent()
	{
		return this.panel;
	}

	/**
	 * Removes the report listener from the application context.
	 */
	public void destroy()
	{
		this.ctx.removeReportListener(rli);
	}

	/**
	 * Just set the panel as a parent.
	 *
	 * @param panel CosyApplicationPanel - the panel.
	 */
	public void setCosyPanelParent(CosyApplicationPanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Starts showing the reports of the given application context.
	 *
	 * @param c the application context
	 */
	public void addApplicationContext(ApplicationContext c)
	{
		// Guards against registering the listener twice, which would print every report twice. The
		// context from installPlugIn is not recorded in this set.
		if (apps.contains(c))
		{
			return;
		}

		c.addReportListener(rli);
		apps.add(c);
	}

	/**
	 * Stops showing the reports of the given application context.
	 *
	 * @param c the application context
	 */
	public void removeApplicationContext(ApplicationContext c)
	{
		if (!apps.contains(c))
		{
			return;
		}

		c.removeReportListener(rli);
		apps.remove(c);
	}

	public JComponent getGUIPanel()
	{
		return this;
	}

	static Class classForName(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T)thrown;
	}

	/**
	 * Appends the received reports to the text area.
	 */
	private class ReportListenerImpl implements ReportListener
	{
		public void reportStatus(final ReportEvent re)
		{
			// Reports may arrive on any thread, so appending is moved onto the Swing event thread.
			// sta must be set by the time this runs.
			SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						sta.append(getReportString(re));
						sta.append("\n");
					}
				});
		}
	}
}
