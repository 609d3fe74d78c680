/*
 * Swing panel of nine wheel switches that shows and edits a databush's start parameters: energy,
 * beta, alpha and Q in x and z, and dispersion with its derivative. setDatabush attaches two
 * listeners: a change listener copies the databush values into the wheels, and a lifecycle
 * listener recomputes which wheels are enabled. A user edit on a wheel goes through
 * ListenerEngine, which writes the matching pair into the databush info and recomputes the linear
 * optics. The updating flag keeps values copied from the databush into the wheels from being
 * written straight back. While the orbit is closed, only the energy is written.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushAdapter;
import com.selbedor.databush.DataBushEvent;
import com.selbedor.databush.DataBushListener;
import com.selbedor.gui.components.LabelledWheelswitch;
import com.selbedor.lifecycle.LifecycleAdapter;
import com.selbedor.lifecycle.LifecycleEvent;
import com.selbedor.lifecycle.LifecycleListener;
import com.selbedor.util.CommonException;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Window for displaying Twiss parameters. Listens to the current
 * databush to fetch them.
 */
public class StartParametersEditor extends JPanel
{
	DataBush databush;

	DataBushListener dbListener;
	LifecycleListener life;

	LabelledWheelswitch energyWheel;
	LabelledWheelswitch bxWheel, bzWheel;
	LabelledWheelswitch axWheel, azWheel;
	LabelledWheelswitch qxWheel, qzWheel;
	LabelledWheelswitch dWheel, dpWheel;

	private JFrame frame = null;

	ListenerEngine listener;

	/**
	 * Sends a wheel's value change to the setter for its parameter. The event source is compared
	 * by identity with each wheel field, so only the wheels created in initialize are recognised.
	 */
	class ListenerEngine implements PropertyChangeListener
	{
	  public void propertyChange(PropertyChangeEvent evt)
	  {
		// Edits are dropped when no databush is set, and while _setToWheels is loading values.
		// Without this, each programmatic setValue would be written back and would start its own
		// optics recalculation.
		if(databush!=null&&updating==false)
		{
			if(evt.getPropertyName().equals("value"))
			{
				// Energy
				if(evt.getSource()==energyWheel)
					_setEnergyToDB();

				// With a closed orbit only the energy is written and the Twiss values are not;
				// _reinitialize also disables those wheels in that case.
				if(databush.getDataBushInfo().isOrbitClosed())
					return;

				// Beta
				if(evt.getSource()==bxWheel || evt.getSource()==bzWheel)
					_setBetaToDB();

				// Alpha
				if(evt.getSource()==axWheel || evt.getSource()==azWheel)
					_setAlphaToDB();

				// Q
				if(evt.getSource()==qxWheel || evt.getSource()==qzWheel)
					_setQToDB();

				// D
				if(evt.getSource()==dWheel || evt.getSource()==dpWheel)
					_setDToDB();
			}
		}
	  }
	}

	// Recalculates the linear optics with the update mode temporarily set to 0.
	private void _updateOptics()
	{
		// The previous mode is kept so the finally block can restore it whether or not the
		// recalculation throws. Errors are printed, not passed to the caller.
		int i=databush.getUpdateMode();
		try
		{
			databush.setUpdateMode(0);
			databush.getDataBushInfo().updateLinearOptics();
		}
		catch(Exception e)
		{
			System.out.println("Failed to update Databush optics: "+e);
			e.printStackTrace();
		}
		finally
		{
			databush.setUpdateMode(i);
		}
	}

	private void _setEnergyToDB()
	{
		databush.getDataBushInfo().setEnergy(energyWheel.getValue());
		_updateOptics();
	}

	/**
	 * Both planes are written together, so a change on either wheel also resends the other wheel's
	 * current value; alpha, Q and dispersion work the same way.
	 */
	private void _setBetaToDB()
	{
		databush.getDataBushInfo().setBeta(bxWheel.getValue(), bzWheel.getValue());
		_updateOptics();
	}

	/**
	 * Energy, beta, alpha, Q and dispersion each trigger an optics recalculation once stored.
	 */
	private void _setAlphaToDB()
	{
		databush.getDataBushInfo().setAlpha(axWheel.getValue(), azWheel.getValue());
		_updateOptics();
	}

	private void _setQToDB()
	{
		databush.getDataBushInfo().setQ(qxWheel.getValue(), qzWheel.getValue());
		_updateOptics();
	}

	private void _setDToDB()
	{
		databush.getDataBushInfo().setDispersion(dWheel.getValue(), dpWheel.getValue());
		_updateOptics();
	}

	/**
	 * isDoubleBuffered goes to the JPanel constructor; both constructors then run the same
	 * initialize.
	 */
	public StartParametersEditor(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
		initialize();
	}

	public StartParametersEditor()
	{
		initialize();
	}

	/**
	 * Initialize the class.
	 */
	private void initialize()
	{
		// The listener must exist before the wheels register it below.
		listener=new ListenerEngine();

		setLayout(new GridBagLayout());

		energyWheel=new LabelledWheelswitch(0, "%5.4f", "Energy", "GeV");
		energyWheel.setEnhanced(false);

		bxWheel=new LabelledWheelswitch(0, "%6.4f", "Beta X", "m  ");
		bxWheel.setEnhanced(false);
		bzWheel=new LabelledWheelswitch(0, "%6.4f", "Beta Z", "m  ");
		bzWheel.setEnhanced(false);
		axWheel=new LabelledWheelswitch(0, "%6.4f", "Alpha X", "rad");
		axWheel.setEnhanced(false);
		azWheel=new LabelledWheelswitch(0, "%6.4f", "Alpha Z", "rad");
		azWheel.setEnhanced(false);
		qxWheel=new LabelledWheelswitch(0, "%6.4f", "Q X   ", "   ");
		qxWheel.setEnhanced(false);
		qzWheel=new LabelledWheelswitch(0, "%6.4f", "Q Z   ", "   ");
		qzWheel.setEnhanced(false);
		// The dispersion wheels can later switch from this fixed-point format to an exponential
		// one in _setToWheel.
		dWheel=new LabelledWheelswitch(0, "%6.4f", "Disp X", "m  ");
		dWheel.setEnhanced(false);
		dpWheel=new LabelledWheelswitch(0, "%6.4f", "Disp' X", "   ");
		dpWheel.setEnhanced(false);

		energyWheel.setBorder(new EtchedBorder()); bxWheel.setBorder(new EtchedBorder());
		bzWheel.setBorder(new EtchedBorder()); axWheel.setBorder(new EtchedBorder());
		azWheel.setBorder(new EtchedBorder()); qxWheel.setBorder(new EtchedBorder());
		qzWheel.setBorder(new EtchedBorder()); dWheel.setBorder(new EtchedBorder());
		dpWheel.setBorder(new EtchedBorder());

		// Only the value property is observed, which matches the name check in ListenerEngine.
		energyWheel.addPropertyChangeListener("value", listener);

		bxWheel.addPropertyChangeListener("value", listener);
		bzWheel.addPropertyChangeListener("value", listener);
		axWheel.addPropertyChangeListener("value", listener);
		azWheel.addPropertyChangeListener("value", listener);
		qxWheel.addPropertyChangeListener("value", listener);
		qzWheel.addPropertyChangeListener("value", listener);
		dWheel.addPropertyChangeListener("value", listener);
		dpWheel.addPropertyChangeListener("value", listener);

		// One column, rows 0 to 8 in creation order, all sharing extra space equally. The first
		// and last rows get an 11-pixel outer margin; inner rows get 2 pixels above and below.
		add(energyWheel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 2, 11), 0, 0));
		add(bxWheel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 11, 2, 11), 0, 0));
		add(bzWheel, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 11, 2, 11), 0, 0));
		add(axWheel, new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 11, 2, 11), 0, 0));
		add(azWheel, new GridBagConstraints(0, 4, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 11, 2, 11), 0, 0));
		add(qxWheel, new GridBagConstraints(0, 5, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 11, 2, 11), 0, 0));
		add(qzWheel, new GridBagConstraints(0, 6, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 11, 2, 11), 0, 0));
		add(dWheel, new GridBagConstraints(0, 7, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 11, 2, 11), 0, 0));
		add(dpWheel, new GridBagConstraints(0, 8, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 11, 11, 11), 0, 0));

		// Every wheel stays disabled until a databush is set and _reinitialize enables them.
		energyWheel.setEnabled(false);
		enableTwissWheels(false);
	}

	private void enableTwissWheels(boolean enabled)
	{
		bxWheel.setEnabled(enabled);
		bzWheel.setEnabled(enabled);
		axWheel.setEnabled(enabled);
		azWheel.setEnabled(enabled);
		qxWheel.setEnabled(enabled);
		qzWheel.setEnabled(enabled);
		dWheel.setEnabled(enabled);
		dpWheel.setEnabled(enabled);
	}

	/**
	 * Gets the dataBush
	 * @return Returns a DataBush
	 */
	public DataBush getDatabush()
	{
		return databush;
	}

	/**
	 * Sets the dataBush
	 * @param databush The dataBush to set
	 */
	public void setDatabush(DataBush databush)
	{
		// Listeners are removed from the previous databush first, so it no longer refreshes or
		// re-enables this panel after the switch.
		if(this.databush!=null)
		{
			this.databush.removeDataBushListener(dbListener);
			this.databush.removeLifecycleListener(life);
		}

		this.databush=databush;

		if(databush!=null)
		{
			// The anonymous listeners are kept in dbListener and life because the same instances
			// are needed for removal on the next call.
			databush.addDataBushListener(dbListener=new DataBushAdapter()
			{
				public void machineFunctionsChanged(DataBushEvent e)
				{
					// Any machine-function change reloads all nine wheels from the databush info.
					_setToWheels();
				}
			});

			databush.addLifecycleListener(life=new LifecycleAdapter()
			{
			  public void destroying(LifecycleEvent event) throws CommonException
			  {
			  	// Teardown and initialization both re-run _reinitialize, which reads isInitialized
			  	// at that moment to choose between reloading and disabling the wheels.
			  	_reinitialize();
			  }
			  public void initialized(LifecycleEvent event) throws CommonException
			  {
	         _reinitialize();
			  }
			});
		}

		// Also runs for a null argument, which disables every wheel.
		_reinitialize();
	}

  /**
   * Set and cleared by _setToWheels and read by ListenerEngine to ignore the resulting value
   * events.
   */
  private boolean updating=false;

	/**
	 * Requires a non-null databush; the lock is held on this panel for the whole reload.
	 */
	private synchronized void _setToWheels()
	{
		updating=true;
		energyWheel.setValue(databush.getDataBushInfo().getEnergy());
		bxWheel.setValue(databush.getDataBushInfo().getBeta().x());
		bzWheel.setValue(databush.getDataBushInfo().getBeta().z());
		axWheel.setValue(databush.getDataBushInfo().getAlpha().x());
		azWheel.setValue(databush.getDataBushInfo().getAlpha().z());
		qxWheel.setValue(databush.getDataBushInfo().getQ().x());
		qzWheel.setValue(databush.getDataBushInfo().getQ().z());
		// Dispersion goes through _setToWheel because its values can be too large or not finite
		// for the fixed format.
		_setToWheel(dWheel, databush.getDataBushInfo().getDispersion().d());
		_setToWheel(dpWheel, databush.getDataBushInfo().getDispersion().dp());
		updating=false;
	}

	private void _setToWheel(LabelledWheelswitch wh, double value)
	{
		// Example: 2500 or NaN selects the exponential format. A later 12.5 then finds an 'e' in
		// that format, in either case, and restores %6.4f. Only the upper bound is tested, so
		// negative values of any size keep the fixed format.
		if(value>1000 || Double.isInfinite(value) || Double.isNaN(value))
		{
			wh.setFormat("%4.2E2");
			wh.setValue(value);
		}
		else
		{
			if(wh.getFormat().toLowerCase().indexOf('e')!=-1)
				wh.setFormat("%6.4f");
			wh.setValue(value);
		}
	}

	/**
	 * The energy wheel is enabled only for a virtual databush, otherwise its state is left as it
	 * was. The Twiss wheels are enabled only when the orbit is not closed. A null or uninitialized
	 * databush disables all wheels.
	 */
	private void _reinitialize()
	{
		if(databush!=null)
		{
			if(databush.isInitialized())
			{
				if(databush.getDataBushInfo().isVirtual())
					energyWheel.setEnabled(databush.isInitialized());
				enableTwissWheels(!databush.getDataBushInfo().isOrbitClosed());
				_setToWheels();
			}
			else
			{
				energyWheel.setEnabled(false);
				enableTwissWheels(false);
			}
		}
		else
		{
			energyWheel.setEnabled(false);
			enableTwissWheels(false);
		}
	}

	public JFrame getFrame()
	{
		// Built on the first call and reused afterwards, so every call returns the same frame
		// holding this panel.
		if(frame==null)
		{
			frame=new JFrame("Start Parameters Editor");
			frame.setSize(350, 400);
			frame.getContentPane().setLayout(new BorderLayout());
			frame.getContentPane().add(this, BorderLayout.CENTER);
		}
		return frame;
	}

	public static void main(String[] args)
	{
		try
		{
			// Runs without a databush. setEnabled(true) unlocks the wheels, but ListenerEngine
			// ignores their edits while databush is null.
			StartParametersEditor par=new StartParametersEditor();
			par.setEnabled(true);
			par.getFrame().setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			par.getFrame().show();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	public void setEnabled(boolean b)
	{
	  // Sets every wheel to b directly, so it can enable wheels that _reinitialize would keep
	  // disabled, until the next _reinitialize call resets them.
	  super.setEnabled(b);
	  enableTwissWheels(b);
	  energyWheel.setEnabled(b);
	}
}
