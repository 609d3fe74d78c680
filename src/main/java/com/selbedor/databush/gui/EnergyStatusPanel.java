/*
 * Read-only number field showing the beam energy of a DataBush. Until init gets a DataBush, or
 * while that DataBush is not initialized, it shows "Energy" in GeV with 0.0. init attaches three
 * listeners: machine-function changes update only the value, while lifecycle and connection events
 * refresh title, units and value together through updateStaticData.
 */
package com.selbedor.databush.gui;

import java.awt.Dimension;

import javax.swing.JFrame;

public class EnergyStatusPanel extends com.selbedor.gui.components.LabelledNumberField
{
	private com.selbedor.databush.DataBush dataBush;

	public EnergyStatusPanel()
	{
		initialize();
	}
	public com.selbedor.databush.DataBush getDataBush() {
		return dataBush;
	}
	private void handleException(Throwable exception)
	{
		System.out.println("MFDisplay> --- UNCAUGHT EXCEPTION ---");
		exception.printStackTrace(System.out);
	}
	/**
	 * May be called once; a second call throws IllegalStateException. Ends with updateStaticData
	 * so the display matches the DataBush without waiting for an event.
	 */
	public void init(com.selbedor.databush.DataBush db)
	{
		if (dataBush != null) throw new IllegalStateException("Allready initialized");
		dataBush = db;
		
		dataBush.addDataBushListener(new com.selbedor.databush.DataBushAdapter() {
			public void machineFunctionsChanged(com.selbedor.databush.DataBushEvent event) {
				setDoubleValue(getDataBush().getDataBushInfo().getEnergy());
			}
			public void inconsistentData(com.selbedor.databush.DataBushEvent e) {}
		});
		dataBush.addLifecycleListener(new com.selbedor.lifecycle.LifecycleAdapter() {
			public void destroying(com.selbedor.lifecycle.LifecycleEvent event) throws com.selbedor.util.CommonException {
				updateStaticData();
			}
			public void initialized(com.selbedor.lifecycle.LifecycleEvent event) throws com.selbedor.util.CommonException  {
				updateStaticData();
			}
		});
		dataBush.addConnectionListener(new com.selbedor.databush.ConnectionAdapter() {
			public void connected(com.selbedor.databush.ConnectionReportEvent e) {
				updateStaticData();
			}			
		});
		updateStaticData();
	}
	/**
	 * updateStaticData runs here before any DataBush is set, so it writes the placeholder title,
	 * units and zero.
	 */
	private void initialize()
	{
		try
		{
			setNumberType(Double.class);
			setEditable(false);
			setPreferredSize(new Dimension(290, 28));
			setMinimumSize(new Dimension(290, 28));
			setMaximumSize(new Dimension(290, 28));
			updateStaticData();
			setFormat("%6.4f");
		}
		catch (Throwable exc) 
		{
			handleException(exc);
		}
	}
	public static void main(java.lang.String[] args) 
	{
		try 
		{
			JFrame frame = new JFrame();
			EnergyStatusPanel aEnergyStatusPanel;
			aEnergyStatusPanel = new EnergyStatusPanel();
			frame.setContentPane(aEnergyStatusPanel);
			frame.setSize(aEnergyStatusPanel.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() 
			{
				public void windowClosing(java.awt.event.WindowEvent e) { System.exit(0); };
			});
			frame.show();
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} 
		catch (Throwable exception) 
		{
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}
	/**
	 * The title shows whether the energy is virtual. Units come from the energy server only while
	 * connected, otherwise the previous units stay; a DataExchangeException shows "?" instead.
	 */
	private void updateStaticData()
	{
		if (getDataBush() == null || !getDataBush().isInitialized())
		{
			setTitle("Energy");
			setUnits("GeV");
			setDoubleValue(0.0);
			return;
		}

		if (getDataBush().getDataBushInfo().getVirtual())
		{
			setTitle("Energy (virtual)");
		}
		else
		{
			setTitle("Energy from InfoServer");
		}
		
		try
		{
			if (getDataBush().getDataBushInfo().isConnected())
				setUnits(getDataBush().getDataBushInfo().getEnergyServer().getUnits());
		}
		catch (com.selbedor.datatypes.DataExchangeException e)
		{
			e.printStackTrace();
			setUnits("?");
		}
		
		setDoubleValue(getDataBush().getDataBushInfo().getEnergy());
	}
}
