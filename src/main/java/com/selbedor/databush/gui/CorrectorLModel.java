/*
 * Adds four corrector rows after the rows of CalMagnetLModel: applyAngle(), the current angle, and
 * the minimum and maximum angle. The constructor points the shared SetterFrame at the element's
 * setAngle(double) method by reflection, in mRad. Clicking the angle row opens that frame preset
 * with the current angle, and clicking applyAngle() calls the corrector directly.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.PackedDBException;

/**
 * Class to display correctors
 */

public class CorrectorLModel extends CalMagnetLModel {

	/**
	 * Declares its own size, so getSize here counts four rows on top of CalMagnetLModel's total
	 * rather than the six of the field it hides.
	 */
	protected int size = 4;
	/**
	 * Setter window handed in by the caller and shared across models; this class configures, shows
	 * and disposes it but does not create it.
	 */
	SetterFrame sFrame;

	public CorrectorLModel(AbstractCorrector el,SetterFrame sf) {
		super(el);
		sFrame = sf;
		// Must run after sFrame is assigned, because initialize configures that frame.
		initialize();
	}

	public Object getElementAt(int arg1) {
		if (arg1 == super.getSize() + 3)
			return "max angle = " + getMaxValue();
		if (arg1 == super.getSize() + 2)
			return "min angle = " + getMinValue();
		if (arg1 == super.getSize() + 1)
			return "angle = "
					+ Double.toString(((AbstractCorrector) el).getAngle());
		if (arg1 == super.getSize())
			return "applyAngle()";

		return super.getElementAt(arg1);
	}

	/**
	 * Any exception from getMaxAngle becomes "N/A", so drawing the list never fails on this row;
	 * getMinValue does the same.
	 */
	private String getMaxValue(){
		try{
			return String.valueOf(((AbstractCorrector)el).getMaxAngle());
		}catch(Exception e){
			return "N/A";
		}
	}

	private String getMinValue(){
		try{
			return String.valueOf(((AbstractCorrector)el).getMinAngle());
		}catch(Exception e){
			return "N/A";
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbedor.databush.gui.LimitedModel#getSize()
	 */
	public int getSize() {
		return size + super.getSize();
	}

	/**
	 * Looks up the public setAngle(double) on the element's runtime class; if the lookup or setup
	 * throws anything, the frame is disposed.
	 */
	private void initialize() {
		try {
			Class[] cl = { double.class };
			sFrame.init(el, el.getClass().getMethod("setAngle", cl));
			sFrame.setUnit("mRad");
		} catch (Throwable e) {
			sFrame.dispose();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbedor.databush.gui.DBElementLModel#performAction(int)
	 */
	public void performAction(int i) throws PackedDBException,
			IllegalAccessException {
		// Disposing on every click means choosing any other row closes an open setter; only the
		// angle row below shows it again.
		sFrame.dispose();

		// The min and max rows have no branch and go to the parent's performAction.
		if (i == super.getSize() + 1) {
			sFrame.setValue(((AbstractCorrector) el).getAngle());
			sFrame.show();
		} else if (i == super.getSize())
			((AbstractCorrector) el).applyAngle();
		else
			super.performAction(i);
	}
}
