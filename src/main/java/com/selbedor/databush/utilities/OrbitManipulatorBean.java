package com.selbedor.databush.utilities;

import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.ControlSystemException;
import com.selbedor.databush.CorrectorIterator;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.HorCorrector;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.PackedDBException;
import com.selbedor.databush.RFGenerator;
import com.selbedor.databush.SetDoubleAction;
import com.selbedor.datatypes.DataExchangeException;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

/**
 * Holds proposed orbit corrections for horizontal and vertical correctors
 * and applies them to the machine.
 */
public class OrbitManipulatorBean extends AbstractManipulatorBean {

	/**
	* Proposed correction vectors, per orientation.
	*/
    private SetDoubleAction[][] correction = new SetDoubleAction[2][0];
    /**
     * Scalled corrections vectors.
     */
    private SetDoubleAction[][] scaledCorrection = new SetDoubleAction[2][0];
    /**
     * Scale for proposed corrector change.
     */
    private double[] scale = { 1, 1 };
    /**
     * Maximum step used when applying correction incrementally.
     */
    private double[] maxStep = { .1, .1 };
    /**
     * Maximum allowed correction value. Is used when scaledByMaxAllowed = true.
     */
    private double[] maxAllowedCorrection = { 0, 0 };
    /**
     * Scale used for last scaling.
     */
    private double[] usedScale = { 0, 0 };
    /**
     * Is correction scaled by max allowed correction considering scale.
     */
    private boolean[] scaledByMaxAllowed = { false, false };
    /**
     * Elements managed by this manipulator.
     */
    private AbstractCorrector[][] correctors = new AbstractCorrector[2][];
    /**
	* Correctors of the machine, split by orientation.
	* Filled by rebuild.
	*/
    private ElementList[] correctorsList = { new ElementList(40), new ElementList(40)};

    /**
	 * A property used for correction event, which means 
	 * correstion was changed.
	 */
    public static final String PROPERTY_CORRECTION = "CORRECTION";

    /**
	 * A property used for horizontal correction event, which means 
	 * correstion was changed.
	 */
    public static final String PROPERTY_CORRECTION_HOR = "CORRECTION_HOR";

    /**
	 * A property used for vertical correction event, which means 
	 * correstion was changed.
	 */
    public static final String PROPERTY_CORRECTION_VER = "CORRECTION_VER";

    /**
	 * A property used for scalling event,
	 * only scalling is changed and not the selection of correctos etc.
	 */
    public static final String PROPERTY_SCALLING = "SCALLING";

    /**
	 * A property used for horizontal scalling event, which means 
	 * scalling was changed.
	 */
    public static final String PROPERTY_SCALLING_HOR = "SCALLING_HOR";

    /**
	 * A property used for vertical scalling event, which means 
	 * scalling was changed.
	 */
    public static final String PROPERTY_SCALLING_VER = "SCALLING_VER";
    /**
     * Subset of correctors that are selected.
     */
    private ElementList[] selectedCorrectors = {
        new ElementList(40),
        new ElementList(40)};
    /**
     * If true then thre is request to stop incremental application.
     */
    private boolean abort = false;

    /**
	 * Returned when incremental application finished.
	 */
    public static final int SUCSEEDED = 0;

    /**
	 * Returned when incremental application was aborted or step back is not possible.
	 */
    public static final int ABORTED = -1;
    /**
     * Elements (correctos here) for which proposed correction value would exceed 
     * its range.
     */
    private ElementList[] outOfRangeList =
        { new ElementList(40), new ElementList(40)};

    /**
     * Is performing a step back on last corrections possible.
     */
    private boolean[] stepBackPossible = { false, false };
    /**
     * Corrector setings before the last correction was applied.
     */
    private SetDoubleAction[][] beforeLastCorrection =
        new SetDoubleAction[2][0];

    /**
	 * Creates the bean and builds the corrector lists from the data bush.
	 * @param db com.selbedor.databush.DataBush
	 */
    public OrbitManipulatorBean(DataBush db) {
        super(db);
        // rebuild() reads the correctors through getDataBush(), so it can only run after
        // super(db).
        rebuild();
    }

    /** 
	 * Recalculates the scaled correction.
	 *
	 * When it's called? <p>
	 * At setScale(), setMaxAllowedCorrection(), after correction changed,
	 * on setScaledByMaxAllowed(), after selection changed.
	 */
    private void _updateScalling(Orientation orientation) {
        // In this mode the user scale is ignored. The correction is shrunk only when its largest
        // magnitude exceeds maxAllowedCorrection. For example, a largest value of 0.5 with a limit
        // of 0.2 gives usedScale 0.4. An empty correction gives usedScale 1.
        if (scaledByMaxAllowed[orientation.value()]) {
            double max = 0;
            for (int i = 0; i < correction[orientation.value()].length; i++) {
                if (Math.abs(correction[orientation.value()][i].getValue())
                    > max)
                    max = Math.abs(correction[orientation.value()][i].getValue());
            }
            if (max <= maxAllowedCorrection[orientation.value()])
                usedScale[orientation.value()] = 1;
            else
                usedScale[orientation.value()] =
                    maxAllowedCorrection[orientation.value()] / max;
        } else
            usedScale[orientation.value()] = scale[orientation.value()];

        // A new array is allocated only when the length changes. Otherwise the existing actions
        // are updated in place, so an array already returned by getScaledCorrection shows the new
        // values.
        if (scaledCorrection[orientation.value()].length != correction[orientation.value()].length) {
            int len = correction[orientation.value()].length;
            scaledCorrection[orientation.value()] = new SetDoubleAction[len];
            for (int i = 0; i < len; i++)
                scaledCorrection[orientation.value()][i] =
                    new SetDoubleAction(
                        correction[orientation.value()][i].getTarget(),
                        usedScale[orientation.value()]
                            * correction[orientation.value()][i].getValue());
        } else {
            int len = correction[orientation.value()].length;
            for (int i = 0; i < len; i++) {
                // The target is copied again because a correction of the same length may address
                // different elements.
                scaledCorrection[orientation.value()][i].setTarget(
                    correction[orientation.value()][i].getTarget());
                scaledCorrection[orientation.value()][i].setValue(
                    usedScale[orientation.value()]
                        * correction[orientation.value()][i].getValue());
            }
        }

    }

    /** 
	 * Call this method to cause interrupt of a long running method like apply incrementaly 
	 */
    public void abort() {
        // This is only a request. The incremental loop checks it between steps, so a step already
        // started is completed.
        abort = true;
    }

    /** Apply passed correction to the correctos of the selected orientation.
	 * 
	 * Might be time consuming so should be run in separate thread
	 * with appropriate waiting window on GUI.
	 * 
	 * Applies correction incrementally, in steps no larger than maxStep,
	 * and remembers the settings before the correction for a step back.
	 *
	 * @returns SUCSEEDED, ABORTED or the positive code returned by applyFast.
	 * @see #abort(). See this.maxStep.
	 */
    private int applyCorrectorsIncrementally(
        SetDoubleAction[] corr,
        Orientation orient,
        JProgressBar progress)
        throws
            PackedDBException,
            InconsistentDataException,
            ControlSystemException,
            DataExchangeException {
        final int orientation = orient.value();
        // Clearing the flag here keeps an earlier request from cancelling this run. A call to
        // abort() made before this line is lost.
        abort = false;
        //prepare parallel arrays for direct access
        double a = 0;
        for (int i = 0; i < corr.length; i++) {
            if (Math.abs(corr[i].getValue()) > a)
                a = Math.abs(corr[i].getValue());
        }
        // From here on, a holds the step count. For example, a largest value of 0.25 with maxStep
        // 0.1 gives 3 steps, each at most 0.1 in magnitude.
        a = Math.ceil(a / maxStep[orientation]);
        final int steps = (int) a;
        if (progress != null)
            progress.setMinimum(0);
        if (progress != null)
            progress.setMaximum(steps);
        if (progress != null)
            progress.setValue(0);

        final double[] inc = new double[corr.length];
        final double[] ang = new double[corr.length];

        // The array is reallocated only on a length change. Entries are reused and overwritten
        // below.
        if (beforeLastCorrection[orientation].length != corr.length)
            beforeLastCorrection[orientation] =
                new SetDoubleAction[corr.length];

        // Each increment is the value divided by the step count, so after all steps the element
        // has moved by exactly its value. With all values zero there are no steps and no increment
        // is used.
        for (int i = 0; i < inc.length; i++) {
            inc[i] = corr[i].getValue() / a;
        }
        ElementList set = new ElementList();
        int j = 0;
        // Starting values are read under the data bush lock. ang keeps the running value that each
        // step adds to. Targets that are neither correctors nor RF generators are neither recorded
        // nor set.
        synchronized (getDataBush().getSynchronizationLock()) {
            for (j = 0; j < corr.length; j++) {
                if (corr[j].getTarget() instanceof AbstractCorrector) {
                    if (beforeLastCorrection[orientation][j] == null)
                        beforeLastCorrection[orientation][j] =
                            new SetDoubleAction(
                                corr[j].getTarget(),
                                (ang[j] =
                                    ((AbstractCorrector) corr[j].getTarget())
                                        .getAngle()));
                    else {
                        beforeLastCorrection[orientation][j].setValue(
                            (ang[j] =
                                ((AbstractCorrector) corr[j].getTarget())
                                    .getAngle()));
                        beforeLastCorrection[orientation][j].setTarget(
                            corr[j].getTarget());
                    }
                    set.add(corr[j].getTarget());
                } else if (corr[j].getTarget() instanceof RFGenerator) {
                    if (beforeLastCorrection[orientation][j] == null)
                        beforeLastCorrection[orientation][j] =
                            new SetDoubleAction(
                                corr[j].getTarget(),
                                (ang[j] =
                                    ((RFGenerator) corr[j].getTarget())
                                        .getFrequency()));
                    else {
                        beforeLastCorrection[orientation][j].setValue(
                            (ang[j] =
                                ((RFGenerator) corr[j].getTarget())
                                    .getFrequency()));
                        beforeLastCorrection[orientation][j].setTarget(
                            corr[j].getTarget());
                    }
                    set.add(corr[j].getTarget());
                }
            } //for
        }
        // Step back is enabled before any step is sent, so an aborted or failed run can still be
        // reverted to the recorded settings.
        stepBackPossible[orientation] = true;

        for (int i = 0; i < steps; i++) {
            // On ABORTED the machine stays at an intermediate setting. Only the steps already
            // applied have taken effect.
            if (abort == true)
                return ABORTED;
            synchronized (getDataBush().getSynchronizationLock()) {
                for (j = 0; j < corr.length; j++) {
                    if (corr[j].getTarget() instanceof AbstractCorrector) {
                        ((AbstractCorrector) corr[j].getTarget()).setAngle(
                            ang[j] += inc[j]);
                    } else if (corr[j].getTarget() instanceof RFGenerator) {
                        ((RFGenerator) corr[j].getTarget()).setFrequency(
                            ang[j] += inc[j]);
                    }
                }
                // A positive code from applyFast ends the run at once and is returned unchanged.
                // Later steps are not applied.
                if ((j = getDataBush().applyFast(set)) > 0)
                    return j;
            }
            // The progress bar is updated outside the lock, after the step has been applied.
            if (progress != null)
                progress.setValue(i + 1);
        }
        return SUCSEEDED;
    }

    /**
	 * Applies the scaled correction of the given orientation incrementally.
	 */
    public int applyCorrectorsIncrementally(
        Orientation orientation,
        JProgressBar progress)
        throws
            PackedDBException,
            InconsistentDataException,
            ControlSystemException,
            DataExchangeException {
        int i =
            applyCorrectorsIncrementally(
                scaledCorrection[orientation.value()],
                orientation,
                progress);
        return i;
    }

    /**
	 * Updates selected correctors and scalling, disables step back
	 * and notifies listeners.
     */
    public void fireSelectionChanged(Orientation orientation) {
        // Order matters. The selection list is rebuilt before rescaling, and listeners are
        // notified last, so they see the updated data. Any change of selection disables step back.
        stepBackPossible[orientation.value()] = false;
        resetSelectedElements(orientation);
        resetCorrection(orientation);
        updateScalling(orientation);
        super.fireSelectionChanged(orientation);
    }

    /** 
	 * @returns corrections at the correctors before the last correction was applied.
	 */
    public SetDoubleAction[] getBeforeLastCorrection(Orientation orientation) {
        // This is the internal array. It is rewritten in place by each incremental application.
        return beforeLastCorrection[orientation.value()];
    }

    public SetDoubleAction[] getCorrection(Orientation orientation) {
        // This is the same array that was passed to setCorrection. It is not a copy.
        return correction[orientation.value()];
    }

    /** 
	 * Should not be modified.
     */
    public AbstractCorrector[] getCorrectors(Orientation orientation) {
        return correctors[orientation.value()];
    }

    public ElementList getCorrectorsList(Orientation orientation) {
        return correctorsList[orientation.value()];
    }

    public double getMaxAllowedCorrection(Orientation orientation) {
        return maxAllowedCorrection[orientation.value()];
    }

    public double getMaxAllowedStep(Orientation orientation) {
        return maxStep[orientation.value()];
    }

    /** 
	 * Timestamp of the oldest element in orbit.
     */
    public long getOldestRecivedTimestamp(Orientation orientation) {
        // The search starts from the current time, so with no non-virtual correctors the current
        // time is returned. Virtual correctors are skipped.
        long l = System.currentTimeMillis();
        long a;
        for (int i = 0; i < elementCount[orientation.value()]; i++) {
            if (!(correctors[orientation.value()][i].isVirtual())
                && l > (a = correctors[orientation.value()][i].getFieldServer().getLatestValueUpdateTimestamp()))
                l = a;
        }
        return l;
    }

    /** 
	 * @return com.selbedor.databush.ElementList
     */
    public ElementList getOutOfRangeList(Orientation orientation) {
        return outOfRangeList[orientation.value()];
    }

    public double getScale(Orientation orientation) {
        return scale[orientation.value()];
    }

    public boolean[] getScaledByMaxAllowed() {
        // This is the internal array. Writing to it changes the flags without rescaling or firing
        // events.
        return scaledByMaxAllowed;

    }

    public SetDoubleAction[] getScaledCorrection(Orientation orientation) {
        return scaledCorrection[orientation.value()];
    }

    /**
	 * Currentlly selected correctos.
     */
    public ElementList getSelectedCorrectors(Orientation orientation) {
        return selectedCorrectors[orientation.value()];
    }

    public double getUsedScale(Orientation orientation) {
        return usedScale[orientation.value()];
    }

    /**
	 * Exception handler called when an uncaught exception occurs
     *
     * @param exception java.lang.Throwable
     */
    private void handleException(java.lang.Throwable exception) {
        // The exception is only printed, and the caller carries on.
        System.out.println("OrbitCorrectonPanel> --- UNCAUGHT EXCEPTION ---");
        exception.printStackTrace();
    }

    public boolean isStepBackPossible(Orientation orientation) {
        return stepBackPossible[orientation.value()];
    }

    /**
	  * Should be called when correctos or correctorsPositions
	  * are modified.
      */
    public void rebuild() {
    	CorrectorIterator cit;
        correctorsList[0].clear();
        correctorsList[1].clear();
    	AbstractCorrector cor;

        cit = getDataBush().getCorrectors().elementIterator();
        while (cit.hasNext()){
        	cor = cit.next();
			// Everything that is not a HorCorrector is counted as vertical.
			if(cor instanceof HorCorrector) {
			 	correctorsList[Orientation._HORIZONTAL].add(cor);
			}
			else
				correctorsList[Orientation._VERTICAL].add(cor);
        }

        // The counts are set before super.rebuild(). elementsPositions is filled only after that
        // call, with indices up to these counts.
        elementCount[0] = correctorsList[0].size();
        elementCount[1] = correctorsList[1].size();

        super.rebuild();

        // correctors keeps the order of correctorsList. testValuesInRange relies on this when it
        // uses indexOf on the list to index correctors and selected.
        correctors[0] = new AbstractCorrector[elementCount[0]];
        correctors[1] = new AbstractCorrector[elementCount[1]];
        AbstractCorrector corr;
        for (int i = 0; i < elementCount[0]; i++) {
        	corr = ((AbstractCorrector) correctorsList[0].get(i));
            correctors[0][i] = corr;
            elementsPositions[0][i] =
                correctors[0][i].getPosition();
        }
        for (int i = 0; i < elementCount[1]; i++) {
            correctors[1][i] = ((AbstractCorrector) correctorsList[1].get(i));
            elementsPositions[1][i] =
                correctors[1][i].getPosition();
        }

        resetCorrection(Orientation.HORIZONTAL);
        resetCorrection(Orientation.VERTICAL);

        resetSelectedElements(Orientation.HORIZONTAL);
        resetSelectedElements(Orientation.VERTICAL);

        firePropertyChange(ALL_DATA);
    }

    /**
	 * Does nothing and does NOT fire PROPERTY_SCALLING.
	 * Called on rebuild and selection change.
     */
    private void resetCorrection(Orientation orientation) {
    }

    /** 
	 * Rebuilds the list of selected correctors from the selection flags.
     */
    private void resetSelectedElements(Orientation orientation) {
        selectedCorrectors[orientation.value()].clear();
        for (int i = 0; i < elementCount[orientation.value()]; i++) {
            // The selected list keeps the order of correctors.
            if (selected[orientation.value()][i] == true)
                selectedCorrectors[orientation.value()].add(
                    correctors[orientation.value()][i]);
        }
    }

    /**
     * Selects correctors whose names end with an even digit.
     */
    public void selectEvenNamed(Orientation orientation) {
        for (int i = 0; i < elementCount[orientation.value()]; i++) {
            // Only the last character of the name is tested. A name not ending in a digit is
            // deselected by both this method and selectOddNamed.
            selected[orientation.value()][i] =
                new Boolean(
                    correctors[orientation.value()][i]
                        .getName()
                        .endsWith("0")
                        || correctors[orientation.value()][i]
                            .getName()
                            .endsWith("2")
                        || correctors[orientation.value()][i]
                            .getName()
                            .endsWith("4")
                        || correctors[orientation.value()][i]
                            .getName()
                            .endsWith("6")
                        || correctors[orientation.value()][i]
                            .getName()
                            .endsWith("8"));
        }
        // This also disables step back for this orientation.
        fireSelectionChanged(orientation);
    }

    /**
     * Selects correctors whose names end with an odd digit.
     */
    public void selectOddNamed(Orientation orientation) {
        for (int i = 0; i < elementCount[orientation.value()]; i++) {
            selected[orientation.value()][i] =
                new Boolean(
                    correctors[orientation.value()][i]
                        .getName()
                        .endsWith("1")
                        || correctors[orientation.value()][i]
                            .getName()
                            .endsWith("3")
                        || correctors[orientation.value()][i]
                            .getName()
                            .endsWith("5")
                        || correctors[orientation.value()][i]
                            .getName()
                            .endsWith("7")
                        || correctors[orientation.value()][i]
                            .getName()
                            .endsWith("9"));
        }
        fireSelectionChanged(orientation);
    }

    /**
     * Sets correction values for correction.
     * @param newCorrection com.selbedor.databush.SetDoubleAction[]
     */
    public void setCorrection(
        Orientation orientation,
        SetDoubleAction[] newCorrection) {
        // The array is stored by reference. Later changes to it are not rescaled until another
        // update.
        correction[orientation.value()] = newCorrection;
        updateScalling(orientation);
        // The orientation-specific event is fired before the general one.
        firePropertyChange(
            (orientation == Orientation.HORIZONTAL)
                ? PROPERTY_CORRECTION_HOR
                : PROPERTY_CORRECTION_VER);
        firePropertyChange(PROPERTY_CORRECTION);
    }

    public void setMaxAllowedCorrection(
        Orientation orientation,
        double newMaxAllowedCorrection) {
        // Setting an equal value fires no event. A new limit is applied only when scaling by max
        // allowed is on, since otherwise it is not used.
        if (maxAllowedCorrection[orientation.value()]
            != newMaxAllowedCorrection) {
            maxAllowedCorrection[orientation.value()] =
                newMaxAllowedCorrection;
            if (scaledByMaxAllowed[orientation.value()])
                updateScalling(orientation);
        }
    }

    public void setMaxAllowedStep(Orientation orientation, double newMaxStep) {
        // This takes effect on the next incremental application and fires no event.
        maxStep[orientation.value()] = newMaxStep;
    }

    /**
     * Sets scalling of proposed correction values.
     * @param newScale double
     */
    public void setScale(Orientation orientation, double newScale) {
        // The user scale is applied only when scaling by max allowed is off. Setting an equal
        // value fires no event.
        if (scale[orientation.value()] != newScale) {
            scale[orientation.value()] = newScale;
            if (!(scaledByMaxAllowed[orientation.value()]))
                updateScalling(orientation);
        }
    }

    public void setScaledByMaxAllowed(
        Orientation orientation,
        boolean newScaledByMaxAllowed) {
        if (scaledByMaxAllowed[orientation.value()]
            != newScaledByMaxAllowed) {
            scaledByMaxAllowed[orientation.value()] =
                newScaledByMaxAllowed;
            updateScalling(orientation);
        }
    }

    /**
     * Pops up an error message dialog
     *
     * @param c parent component
     * @param title title of the pop up dialog
     * @param message message to be displayed in the body of the pop up dialog
	 */
    private void showError(Component c, String title, String message) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Pops up an info dialog
     *
     * @param c parent component
     * @param title title of the pop up dialog
     * @param message message to be displayed in the body of the pop up dialog
	 */
    private void showInformation(Component c, String title, String message) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /** 
	 * Restores the settings from before the last correction, incrementally.
	 */
    public int stepBack(Orientation orientation, JProgressBar progress)
        throws
            PackedDBException,
            InconsistentDataException,
            ControlSystemException,
            DataExchangeException {
        // Step back is possible only after an incremental application and before any selection
        // change or earlier step back.
        if (!stepBackPossible[orientation.value()])
            return ABORTED;

        int i;
        // Each entry is the recorded value minus the current value, so applying it restores the
        // recorded setting. For example, a recorded 1.0 with a current 1.3 gives -0.3.
        SetDoubleAction[] corr =
            new SetDoubleAction[beforeLastCorrection[orientation.value()].length];
        synchronized (getDataBush().getSynchronizationLock()) {
            for (i = 0;
                i < beforeLastCorrection[orientation.value()].length;
                i++) {
                if (beforeLastCorrection[orientation.value()][i].getTarget()
                    instanceof AbstractCorrector)
                    corr[i] =
                        new SetDoubleAction(
                            beforeLastCorrection[orientation.value()][i].getTarget(),
                            beforeLastCorrection[orientation.value()][i].getValue()
                                - ((AbstractCorrector) beforeLastCorrection[orientation.value()][i]
                                    .getTarget())
                                    .getAngle());
                else if (
                    beforeLastCorrection[orientation.value()][i].getTarget()
                        instanceof RFGenerator)
                    corr[i] =
                        new SetDoubleAction(
                            beforeLastCorrection[orientation.value()][i].getTarget(),
                            beforeLastCorrection[orientation.value()][i].getValue()
                                - ((RFGenerator) beforeLastCorrection[orientation.value()][i]
                                    .getTarget())
                                    .getFrequency());
            }
        }
        // This run records the present settings as the new step-back state. The flag is then
        // cleared below.
        i = applyCorrectorsIncrementally(corr, orientation, progress);
        // This is cleared whatever the result, including ABORTED or an applyFast code, so a second
        // step back is refused.
        stepBackPossible[orientation.value()] = false;
        return i;
    }

    /**
     * Fills the out of range list with the selected elements whose proposed
     * correction at the current scale would exceed their range.
     *
     * @returns the smallest scale (rounded down to 0.001) that keeps
     * all checked elements in range, or 1 if none was checked.
     */
    public double testValuesInRange(Orientation orient) {

        final int orientation = orient.value();
        double s = 1;
        double sm = 1;
        int index;
        // The check uses the unscaled correction, the current settings, and the user scale, not
        // usedScale.
        outOfRangeList[orientation].clear();
        // k counts the checked elements. The first checked element replaces the initial 1, even if
        // its value is larger.
        int k = 0;

        for (int i = 0; i < correction[orientation].length; i++) {
            final SetDoubleAction action = correction[orientation][i];
            if (action.getTarget() instanceof AbstractCorrector) {
                index =
                    correctorsList[orientation].indexOf(
                        action.getTarget());
                // Unselected correctors are not checked. RF generators below are checked
                // regardless of selection.
                if (selected[orientation][index]) {
                    try {
                        // s is the distance to the limit in the direction of the change, divided
                        // by the change, which is the largest scale that stays in range. For
                        // example, a max of 2, an angle of 1.5 and a value of 0.25 give 2.0. A
                        // zero value uses the min limit.
                        if (action.getValue() > 0)
                            s =
                                (correctors[orientation][index].getMaxAngle()
                                    - correctors[orientation][index]
                                        .getAngle())
                                    / action.getValue();
                        else
                            s =
                                (correctors[orientation][index].getMinAngle()
                                    - correctors[orientation][index]
                                        .getAngle())
                                    / action.getValue();
                        // Rounding down to 0.001 keeps the result at or below the exact limit. For
                        // example, 0.12345 becomes 0.123. A zero change gives an infinite or NaN
                        // value, which is treated as unlimited.
                        s = Math.floor(Math.abs(s) * 1000) / 1000;
                        if (Double.isNaN(s) || Double.isInfinite(s))
                            s = Double.MAX_VALUE;
                        // Being exactly at the limit counts as in range.
                        if (s < scale[orientation])
                            outOfRangeList[orientation].add(correctors[orientation][index]);
                    } catch (Exception ex) {
                        // On failure the element is listed as out of range, and s keeps the value
                        // from the previous element for the minimum below.
                        outOfRangeList[orientation].add(correctors[orientation][index]);
                        handleException(ex);
                    }
                    //finds out minimum as real scale
                    if (k == 0)
                        sm = s;
                    else if (s < sm)
                        sm = s;
                    k++;
                }
            } else if (action.getTarget() instanceof RFGenerator) {
                try {
                    if (action.getValue() > 0)
                        s =
                            (((RFGenerator) action.getTarget()).getMaxFrequency()
                                - ((RFGenerator) action.getTarget())
                                    .getFrequency())
                                / action.getValue();
                    else
                        s =
                            (((RFGenerator) action.getTarget()).getMinFrequency()
                                - ((RFGenerator) action.getTarget())
                                    .getFrequency())
                                / action.getValue();
                    s = Math.floor(Math.abs(s) * 1000) / 1000;
                    if (Double.isNaN(s) || Double.isInfinite(s))
                        s = Double.MAX_VALUE;
                    if (s < scale[orientation])
                        outOfRangeList[orientation].add(action.getTarget());
                } catch (Exception ex) {
                    outOfRangeList[orientation].add(action.getTarget());
                    handleException(ex);
                }
                //finds out minimum as real scale
                if (k == 0)
                    sm = s;
                else if (s < sm)
                    sm = s;
                k++;
            }
        }
        return sm;
    }

    /** 
	 * Recalculates the scaled correction and fires the scalling properties.
	 * @param orientation Orientation
     */
    private void updateScalling(Orientation orientation) {
        // The events are fired even when the scaled values did not change.
        _updateScalling (orientation);
        firePropertyChange(
            (orientation == Orientation.HORIZONTAL)
                ? PROPERTY_SCALLING_HOR
                : PROPERTY_SCALLING_VER);
        firePropertyChange(PROPERTY_SCALLING);
    }
}
