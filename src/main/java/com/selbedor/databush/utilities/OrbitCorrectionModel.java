package com.selbedor.databush.utilities;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.SetDoubleAction;

import javax.swing.JComponent;

/**
 * Controller interface for DataBush corrector calculations.
 * This interface can be used for visual and non-visual corrector calculations
 * classes.
 *
 * @see   com.selbedor.databush.ElementList
 * @see   com.selbedor.databush.InconsistentDataException
 * @see   com.selbedor.databush.SetDoubleAction
 * 
 */
public interface OrbitCorrectionModel {
	/**
	 * Property name for the response matrix. Code that matches on this name must use this constant
	 * or the exact string "RESPONSE_MATRIX", because any other spelling will not match.
	 */
	public static final String RESPONSE_MATRIX_PROPERTY = "RESPONSE_MATRIX";
/**
 * Calculate orbit correction.
 */
SetDoubleAction[] calculateCorrection() throws InconsistentDataException;
/**
 * Get (corrected) Beam Position Monitors.
 * @return ElementList containing BPMDevices
 */
ElementList getBPMonitors();
/**
 * Get orbit correction values.
 * @return correction values (SetDoubleAction[]) for correction devices.
 */
SetDoubleAction[] getCorrection();
/**
 * Get correctors.
 * @return ElementList containing CorrectorDevice-s
 */
ElementList getCorrectors();
/**
 * Get DataBush attached.
 * @return the DataBush this corrector model is for
 */
DataBush getDataBush();
/**
 * Return maximal correction value for correctors.
 * @return maximal correction value.
 */
double getMaxCorrectionValue();
/**
 * Get closed orbit caclulation model name. Name can be any string that
 * represents corrector model, e.g pseudo inverse, SVD...
 * @return the closed orbit calculation model name.
 */
String getName();
/**
 * Return correction orientation.
 * @return orientation of the correction.
 * @see com.selbedor.databush.utilities.Orientation
 */
Orientation getOrientation();
/**
 * Return ResponseMatrix of the current orbit correction model.
 */
ResponseMatrix getResponseMatrix();
/**
 * Get closed orbit caclulation model visual component. If this model has
 * no visual component null should be returned.
 * @return the visual component or null if model is non visual.
 */
JComponent getVisualComponent();
/**
 * Set Beam Position Monitors.
 * @param newBPMonitors ElementList of new monitors.
 */
void setBPMonitors(ElementList newBPMonitors) throws InconsistentDataException;
/**
 * Set correctors.
 * @param newCorrectors ElementList of new correctors.
 */
void setCorrectors(ElementList newCorrectors) throws InconsistentDataException;
/**
 * Set DataBush.
 * @param newDataBush DataBush the corrector model is for
 */
void setDataBush(DataBush newDataBush);
}
