/*
 * Extends the optical element list with four extra entries for a calibrated magnet, placed after
 * the parent's entries: the calibration entry, the invalidation flag, and two action rows that
 * call invalidateData() and update().
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.CalibratedMagnet;
import com.selbedor.databush.PackedDBException;

/**
 * Model for magnet usinf calibration.
 */
public class CalMagnetLModel extends OpticalLModel {
    protected int size = 4;
    /**
     * Creates the model for the given calibrated magnet.
     */
    public CalMagnetLModel(CalibratedMagnet el) {
        super(el);

    }

    /**
     * Extra rows are addressed relative to super.getSize(); with 10 parent rows, row 10 is the
     * calibration entry and row 13 is update().
     */
    public Object getElementAt(int index) {
        
        if(index == super.getSize()+3) return "update()";
        if(index == super.getSize()+2) return "invalidateData()";
        if(index == super.getSize()+1) return "idDataInvalidated = "+((CalibratedMagnet)el).isDataInvalidated();
        if(index == super.getSize()) return "calibration entry = "+((CalibratedMagnet)el).getCalibrationEntry();

        return super.getElementAt(index);
    }

    /**
     * Getter for a el size.
     */
    public int getSize() {
        return size + super.getSize();
    }

    /**
     * Only the two action rows act here; the calibration and flag rows fall through to the parent.
     */
    public void performAction(int i) throws PackedDBException, IllegalAccessException{
        // update BL current.
        if(i == super.getSize()+3)
            ((CalibratedMagnet)el).update();
        else if(i == super.getSize()+2)
            ((CalibratedMagnet)el).invalidateData();
        else
            super.performAction(i);
    }


}
