/*
 * Runs automatic orbit correction on a background thread, steered by one status field that both
 * the calling thread and the worker read and write. start or startTestCorrection sets status to
 * ST_ACTIVE and starts a thread. That thread runs executeThread, which repeats correction loops
 * until stopped, or executeTestThread, which runs a single loop. Subclasses supply
 * executeCorrectionLoop, waitForNextCorrection and updateVisualComponent. A correction step
 * calculates with the selected model for one orientation, hands the result to the
 * OrbitManipulatorBean and applies it, checking status between phases so that abort can cut in.
 * Listeners receive timestamped started, stopped, aborted and progress messages.
 */
package com.selbedor.databush.utilities;

import com.selbedor.datatypes.DataExchangeException;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JProgressBar;

public abstract class AbstractAOCModel implements AutomaticOrbitCorrectionModel {
	protected String name = "Automatic Orbit Correction";
	/**
	 * Both arrays have two slots indexed by Orientation.value(), so that value must be 0 or 1; a
	 * slot stays null until its setter is called.
	 */
	protected Vector listeners = new Vector(3);
	// preference list for Available OC Models
	protected ArrayList avaliableOCModels[] = new ArrayList[2];
	// currently active OC Model
	protected OrbitCorrectionModel selectedOCModel[] = new OrbitCorrectionModel[2];
	// Bean responsible for interpretation of the Beam Profile and BPM requests!
	protected BeamAnalyzerBean beamAnalyzer;
	protected OrbitManipulatorBean orbitManipulator;
	
	public static final int ST_CALCULATING = 1;
	public static final int ST_APPLYING = 2;

	/**
	 * The worker thread polls this between phases; abort and start change it from the caller's
	 * thread.
	 */
	protected int status;

	// the following statuses support thread
	public static final int ST_INACTIVE = 0;
	public static final int ST_ACTIVE = 3;
	// thread is usually stopped by calling thread = null
	protected Thread thread;

	/**
	 * Prefix for every listener message: day:month-hour:minute:second in parentheses, followed by
	 * a space.
	 */
	public java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("(dd:MM-HH:mm:ss) ");

	public static final int ST_STOPPING = 4;
	public static final int ST_ABORTING = 5;
	public static final int ST_IDLE = 6;
	protected java.lang.String abortMessage = "";

public void abort()
{
	// During application the manipulator is also told to stop the incremental change in progress;
	// otherwise only the flag is set, and the worker sees it at its next status check.
	if (status == ST_APPLYING)
	{
		status = ST_ABORTING;
		orbitManipulator.abort();
	}
	else
		status = ST_ABORTING;
}

public void addAutomaticOrbitCorrectionListener(AutomaticOrbitCorrectionListener listener)
{
	listeners.add(listener);
}

/**
 * Executes a single orbit correction step/iteration.
 */
protected void executeCorectionStep(Orientation ori, JProgressBar prog) throws com.selbedor.databush.InconsistentDataException, com.selbedor.databush.PackedDBException, com.selbedor.databush.ControlSystemException, DataExchangeException
{
	// A step runs only from ST_ACTIVE. After each phase, a status other than the one just set
	// means an abort came in, so the step returns and leaves ST_ABORTING for the thread loop to
	// handle.
	if (status != ST_ACTIVE)
		return;
	status = ST_CALCULATING;
	selectedOCModel[ori.value()].calculateCorrection();
	orbitManipulator.setCorrection(ori, selectedOCModel[ori.value()].getCorrection());
	if (status != ST_CALCULATING)
		return;
	status = ST_APPLYING;
	orbitManipulator.applyCorrectorsIncrementally(ori, prog);
	if (status != ST_APPLYING)
		return;
	// Back to ST_ACTIVE so that the next step or loop iteration may run.
	status = ST_ACTIVE;
}

protected abstract void executeCorrectionLoop();

/**
 * Executes correction loop in a single thread.
 */
protected void executeTestThread()
{
	// Listeners always get a started event, even when a missing bean causes an immediate abort.
	fireStarted("TEST");
	if (orbitManipulator == null)
	{
		status = ST_INACTIVE;
		abortMessage = "OrbitManipulatorBean is missing!";
		fireAborted();
		return;
	}
	if (beamAnalyzer == null)
	{
		status = ST_INACTIVE;
		abortMessage = "BeamAnalizerBean is missing!";
		fireAborted();
		return;
	}

	try	{
		executeCorrectionLoop();
	} catch (Throwable e) {
		e.printStackTrace();
		status = ST_ABORTING;
		abortMessage = "- Unhandled ERROR "+e;
		System.out.println("--- Unhandled Error in "+ name +" ---");
		e.printStackTrace();
		System.out.println("--- * ---");
	}
	if (status == ST_ABORTING)
		fireAborted();
	else
		fireStopped("TEST");
	status = ST_INACTIVE;
}

protected void executeThread()
{
	fireStarted("");
	if (orbitManipulator == null)
	{
		status = ST_INACTIVE;
		abortMessage = "OrbitManipulatorBean is missing!";
		fireAborted();
		return;
	}
	if (beamAnalyzer == null)
	{
		status = ST_INACTIVE;
		abortMessage = "BeamAnalizerBean is missing!";
		fireAborted();
		return;
	}
	
	// The loop ends once thread no longer refers to this thread, for example after thread = null
	// or a second start, and in that case no final event is fired.
	while (thread == Thread.currentThread())
	{
		switch (status)
		{
			case ST_ACTIVE:
				try	{
					executeCorrectionLoop();
					// Waits only if the loop left the engine active, so a stop or abort is handled
					// on the next pass without delay.
					if (status == ST_ACTIVE)
						waitForNextCorrection();
					}
				catch (Throwable e)
				{
					e.printStackTrace();
					status = ST_ABORTING;
					abortMessage = "- Unhandled ERROR "+e;
					System.out.println("--- Unhandled Error in "+ name +" ---");
					e.printStackTrace();
					System.out.println("--- * ---");
				}
				break;
			case ST_STOPPING:
				fireStopped("");
				status = ST_INACTIVE;
				return;
			case ST_ABORTING:
				fireAborted();
				status = ST_INACTIVE;
				return;
			// Any other status, such as one left at ST_CALCULATING or ST_APPLYING, is reported as
			// an internal inconsistency and aborts.
			default:
				abortMessage = "internal inconsistance, status "+status;
				fireAborted();
				status = ST_INACTIVE;
				return;
	  }
	}
}

protected void fireAborted()
{
	// Each fire method walks the listener Vector and prefixes its message with printNow().
	for (java.util.Enumeration e = listeners.elements(); e.hasMoreElements();)
		((AutomaticOrbitCorrectionListener)e.nextElement()).aborted(printNow()+name + " ABORTED "+abortMessage);
}

protected void fireProgressReported(double Progress, String Message)
{
	for (java.util.Enumeration e = listeners.elements(); e.hasMoreElements();)
		((AutomaticOrbitCorrectionListener)e.nextElement()).progressReported(Progress, printNow()+Message);
}

protected void fireStarted(String message)
{
	for (java.util.Enumeration e = listeners.elements(); e.hasMoreElements();)
		((AutomaticOrbitCorrectionListener)e.nextElement()).started(printNow()+ name + " STARTED "+message);
}

protected void fireStopped(String message)
{
	for (java.util.Enumeration e = listeners.elements(); e.hasMoreElements();)
		((AutomaticOrbitCorrectionListener)e.nextElement()).stopped(printNow()+ name + " STOPPED "+message);
}

public ArrayList getAvaliableOCModels(Orientation orientation)
{
	// Returns the stored list itself, not a copy; it is null if the slot was never set.
	return avaliableOCModels[orientation.value()];
}

public BeamAnalyzerBean getBeamAnalyzer()
{
	return beamAnalyzer;
}

public String getName()
{
	return name;
}

public OrbitManipulatorBean getOrbitManipulator()
{
	return orbitManipulator;
}

public OrbitCorrectionModel getSelectedOCModel(Orientation orientation)
{
	return selectedOCModel[orientation.value()];
}

/**
 * @return information about the current external status of the correction engine.
 */
public int getStatus()
{
	return status;
}

public String printNow() {
	return dateFormat.format(new java.util.Date());
}

public void removeAutomaticOrbitCorrectionListener(AutomaticOrbitCorrectionListener listener)
{
	listeners.remove(listener);
}

public void setAvaliableOCModels(Orientation orientation, ArrayList list)
{
	// Every setter of the configuration refreshes the visual component right after storing its
	// value.
	avaliableOCModels[orientation.value()] = list;
	updateVisualComponent();
}

/**
 * Sets the BeamAnalyzerBean object to be used in this model.
 * @param newBeamAnalyzer com.selbedor.databush.utilities.BeamAnalyzerBean
 */
public void setBeamAnalyzer(BeamAnalyzerBean newBeamAnalyzer) {
	beamAnalyzer = newBeamAnalyzer;
	updateVisualComponent();
}

/**
 * @param newName is the human readable name of this model.
 */
protected void setName(String newName)
{
	name = newName;
}

public void setOrbitManipulator(OrbitManipulatorBean newOrbitManipulator)
{
	orbitManipulator = newOrbitManipulator;
	updateVisualComponent();
}

public void setSelectedOCModel(Orientation orientation, OrbitCorrectionModel oc)
{
	selectedOCModel[orientation.value()] = oc;
	updateVisualComponent();
}

public void start()
{
	abortMessage = "";
	// Status is set before the thread starts, so executeThread sees ST_ACTIVE on its first pass
	// and runs a loop at once.
	status = ST_ACTIVE;
	thread = new Thread() {
		public void run()
		{
			executeThread();
		}};
	thread.start();
}

public void startTestCorrection()
{
	abortMessage = "";
	// Same set-up as start, but the thread runs a single correction loop instead of repeating
	// loops.
	status = ST_ACTIVE;
	thread = new Thread() {
		public void run()
		{
			executeTestThread();
		}};
	thread.start();
}

public String toString()
{
	return name;
}

/**
 * Update the visual component.
 */
protected abstract void updateVisualComponent();

/**
 * Waits before the next correction is started.
 */
protected abstract void waitForNextCorrection();

}
