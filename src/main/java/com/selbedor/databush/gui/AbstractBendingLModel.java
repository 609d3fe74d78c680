package com.selbedor.databush.gui;

import com.selbedor.databush.AbstractBending;
import com.selbedor.databush.PackedDBException;

/**
 * List model for AbstractBending elements.
 */
public class AbstractBendingLModel extends CalMagnetLModel {
        /** number of new actions */
        protected int size = 3;
        SetterFrame sFrame;
/**
 * @param el AbstractBending
 * @param sf frame used for setting values
 */
public AbstractBendingLModel(AbstractBending  el, SetterFrame sf) {
        super(el);
        sFrame = sf;
}
/**
 * Returns the list entry; the last three entries are the added actions.
 */
public Object getElementAt(int index) {
  // With n = super.getSize(), index n is applyField(), n+1 is k and n+2 is DipoleField. For n = 5
  // that means indices 5, 6 and 7, and getSize returns 8.
  if (index==super.getSize()+2)
    return ("DipoleField = " + Double.toString(((AbstractBending)el).getDipoleField()));
  else if (index==super.getSize()+1){
    return ("k = " + Double.toString(((AbstractBending)el).getQuadrupoleStrength()));
  } else if (index == super.getSize())
    return ("applyField()");
  else return super.getElementAt(index);
 
}
/**
 * @return int
 */
public int getSize() {
	// size must equal the number of extra entries handled in getElementAt and performAction.
	return size+super.getSize(); 
}

/**
 * @param index int
 */
public void performAction(int index) throws PackedDBException,IllegalAccessException {
	sFrame.dispose();
    if (index==super.getSize()+2){
  	  try {
		Class[] cl = {Double.TYPE};
		// Looks up the public setter that takes a primitive double.
		sFrame.init(el, el.getClass().getMethod("setDipoleField", cl));
		sFrame.setUnit("Vs/m^2");
	  } catch (Throwable t) {
		sFrame.dispose();
	  }
	  sFrame.setValue(((AbstractBending)el).getDipoleField());
  	  sFrame.show();
    } else if (index==super.getSize()+1){
	  try {
		Class[] cl = {Double.TYPE};
		sFrame.init(el, el.getClass().getMethod("setQuadrupoleStrength", cl));
		sFrame.setUnit("m^-2");
	  } catch (Throwable t) {
		sFrame.dispose();
	  }
	  sFrame.setValue(((AbstractBending)el).getQuadrupoleStrength());
  	  sFrame.show();
    } else if (index==super.getSize()){
	  ((AbstractBending)el).applyField();
    } else super.performAction(index);
}
}
