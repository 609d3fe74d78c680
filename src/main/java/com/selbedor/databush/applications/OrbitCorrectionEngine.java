/*
 * Brings a DataBush up for orbit correction. The sequence is initDB, an optional switch of every
 * BPMonitor to virtual, connect, update, and then the settings for normal running, with lifecycle
 * events fired around the whole sequence. When connect fails with a packed exception, the user is
 * shown which devices failed and may continue without them. In that case the DataBush is cleared,
 * rebuilt from the remaining devices and connected again. Any exception escaping this sequence,
 * including a refused or repeated connection failure, ends in a logged message and an error
 * dialog, and the initialized event is then not fired.
 */
package com.selbedor.databush.applications;

import com.selbedor.databush.BPMonitorIterator;
import com.selbedor.databush.DataBushElement;
import com.selbedor.databush.DataBushInitializationException;
import com.selbedor.databush.ElementIterator;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.MagnetIterator;
import com.selbedor.databush.MagnetList;
import com.selbedor.databush.OpticalElement;
import com.selbedor.databush.OpticsIterator;
import com.selbedor.databush.PackedDBException;
import com.selbedor.databush.PowerSupply;
import com.selbedor.databush.PowerSupplyIterator;
import com.selbedor.databush.utilities.OrbitManipulatorBean;
import com.selbedor.lifecycle.LifecycleReporterSupport;
import com.selbedor.util.CommonException;
import com.selbedor.util.PrintfFormat;

import javax.swing.JOptionPane;

public class OrbitCorrectionEngine extends DBApplicationEngine {
	
    private PrintfFormat format = new PrintfFormat("%.3f");
    
	/**
	 * Method for formatting decimal numbers.
	 * @param value value to be formated
	 * @return formated value
	 */
	private String format(double value) {
		return format.sprintf(value);
	}
	
	/** If true, all BPMonitors are switched to virtual mode during initialization.
	  */
	public static boolean enableSimulation = false;
	
	private OrbitManipulatorBean orbitManipulatorBean;
	
	private Thread initThread;
	/**
	 * Its initializing and initialized events bracket userInitializeDataBushAsync; listeners reach
	 * it through getDatabushInitializationReporter.
	 */
	private LifecycleReporterSupport databushInitializationReporter = new LifecycleReporterSupport(true);
	/**
	 * Initializes, connects and updates the DataBush.
	 */  
	protected void userInitializeDataBushAsync() {
	    logit("DataBush initialization started!");
	    
	    // A failure to notify listeners is only printed, so it never stops initialization.
	    try {
		databushInitializationReporter.fireInitializing();
	    } catch (CommonException ce) {
		ce.printStackTrace();
	    }
	    
		try {
		        getDBInitializer().initDB();
		    // virtual mode
		    if (enableSimulation) {
		      // Access mode is 1 only while the monitors are made virtual, and is put back to 0
		      // afterwards.
		      getDataBush().setAccessMode(1);
		      BPMonitorIterator it = getDataBush().getBPMonitors().elementIterator();
		      while (it.hasNext())
		      { it.next().setVirtual(true); }
		      getDataBush().setAccessMode(0);
		    }
		        getDataBush().setUpdateMode(0);
			// On a partial connection failure the helper may reinitialize the DataBush with fewer
			// devices before the update below runs; if the helper throws, control goes straight to
			// the outer catch.
			try {
				getDataBush().connect();
			} catch(PackedDBException pe) {
				connectToConnectableDevices(pe);
			}
			// Set again after the connection step, so update() runs in mode 0 whichever path
			// connect took.
			getDataBush().setUpdateMode(0);
			getDataBush().update();
			
			// Property-set events are switched off and update mode 1 is chosen only after the
			// first full update has completed.
			getDataBush().setProperySetFiresEvent(false);
			getDataBush().setUpdateMode(1);
			logit("DataBush initialization done!");
			
			try {
			    databushInitializationReporter.fireInitialized();
			} catch (CommonException ce) {
			    ce.printStackTrace();
			}
		} catch (Exception e) {
			// Any exception above lands here, including a PackedDBException rethrown by the
			// helper; the dialog tells the user to restart.
			logit("Exception occured initializating DataBush!");
			logit("-> Correct input file and run again.");
			logit("-> "+e);
			e.printStackTrace();
            JOptionPane.showMessageDialog(
                    null,
                    "DataBush initialization failed:\n" + formatLongDialogMessage(e.toString()) +
                    "\n\n" + "Close application, resolve the problem and run again!",
                    "DataBush initialization failed",
                    JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public String getName() {
		return "OrbitCorrection";
	}
	
	protected void userAllInitializationsDone() {

	}
	
	public LifecycleReporterSupport getDatabushInitializationReporter() {
	    return databushInitializationReporter;
	}

	/**
	 * Collects every optical element and power supply, plus the RF generator and the DataBushInfo
	 * when they are not null. Each device reported in pe is removed from that list, and so are the
	 * depending magnets of a failed power supply. The user is then asked whether to go on without
	 * them, and pe is thrown back if the dialog ends with anything but OK.
	 */
	private void connectToConnectableDevices(PackedDBException pe) throws DataBushInitializationException,PackedDBException {
		logit("DataBush connection failed!");
		ElementList allDevices = new ElementList();
		OpticsIterator 			oI 		= getDataBush().getOptics().elementIterator();
		PowerSupplyIterator 	psI 	= getDataBush().getPowerSupplies().elementIterator();
		
		while (oI.hasNext()) allDevices.add(oI.next());
		while (psI.hasNext()) allDevices.add(psI.next());
		if ( getDataBush().getRFGenerator()!= null) allDevices.add( getDataBush().getRFGenerator());
		if ( getDataBush().getDataBushInfo() !=null) allDevices.add( getDataBush().getDataBushInfo());

		String massage = "OC can not connect to following devices:\n";
		int i, length = 0;
		ElementList connectionFailedDevices = new ElementList();
		// Each entry of pe.packed names one failed source. Every name is prefixed with a comma,
		// and a newline follows once the summed name lengths reach 100. For example, names of 40,
		// 40 and 30 characters give 110 after the third, so a line break is added and the count
		// restarts at 0.
		for (i=0;i<pe.packed.length;i++) {
			DataBushElement connectionFailedDevice = pe.packed[i].getSource();
			allDevices.remove(connectionFailedDevice);
			connectionFailedDevices.add(connectionFailedDevice);
			massage += "," + connectionFailedDevice.getName();
			length += connectionFailedDevice.getName().length();
			if (length >= 100) {
				massage += "\n";
				length = 0;
			}
			// magnets powered by a failed power supply are dropped as well
			if (connectionFailedDevice instanceof PowerSupply) {
				MagnetList dependingMagnets = ((PowerSupply)connectionFailedDevice).getDependingMagnets();
				MagnetIterator dmI = dependingMagnets.elementIterator();
				while (dmI.hasNext()) {
					DataBushElement dependingMagnet = dmI.next();
					allDevices.remove(dependingMagnet);
					connectionFailedDevices.add(dependingMagnet);
					massage += "," + dependingMagnet.getName();
					length += dependingMagnet.getName().length();
					if (length >= 100) {
						massage += "\n";
						length = 0;
					}
				}
			}
		}
		
		massage += "\n" + "Press Ok to continue without this devices or" + "\n" +
					"cancel, resolve problems and restart application.";
		// Cancel or closing the dialog returns something other than OK_OPTION, so pe is rethrown
		// to the caller.
		if (JOptionPane.OK_OPTION != JOptionPane.showConfirmDialog(null, massage, "Connection Failed!",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE)) {
			throw pe;
		}

		// The DataBush is emptied before init receives the surviving devices.
		getDataBush().clear();
		
		DataBushElement el;
	    for (ElementIterator it = allDevices.iterator(); it.hasNext(); ) {
				el = it.next();
				// Each remaining optical element has its relFrom reference set to null before the
				// list is passed to init.
				if (el instanceof OpticalElement) ((OpticalElement)el).setRelFrom(null);
		}
	    // reinitializes the DataBush with the remaining devices only
	    getDataBush().setUpdateMode(0);
	    logit("REInitializing DataBush!");
		getDataBush().init(allDevices);
	    System.out.println("REConnecting!");
	    // A second connection failure is not caught here and propagates as PackedDBException to
	    // the outer catch.
	    getDataBush().connect();
	}
	
}
