/*
 * List model for a quadrupole that adds two rows after the parent's rows: an applyField() action
 * and the strength k. Choosing the k row opens a setter frame bound to
 * setQuadrupoleStrength(double) in m^-2. Choosing the action row calls applyQuadrupoleStrength.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.PackedDBException;
import com.selbedor.databush.Quadrupole;

public class QuadrupoleLModel extends CalMagnetLModel
{

	protected int size = 2;
	SetterFrame sFrame;
/**
 * QuadrupoleLModel constructor.
 * @param el com.selbedor.databush.Quadrupole
 * @param sf frame used to set the quadrupole strength
 */
public QuadrupoleLModel(com.selbedor.databush.Quadrupole el, SetterFrame sf) 
{
	super(el);
	sFrame = sf;
	initialize();
}
	public Object getElementAt(int index)
	{
		if(index == super.getSize() + 1 ) 
			return "k = " + Double.toString(((Quadrupole)el).getQuadrupoleStrength());
		else if(index == super.getSize() ) 
			return "applyField()";
		else
			return super.getElementAt(index);
	}
	public int getSize()
	{
		return size + super.getSize();
	}
	private void initialize()
	{
		try
		{

			Class [] cl = new Class[1];
			cl[0] =  double.class;
			// Any failure finding the setter disposes the frame rather than throwing from the
			// constructor.
			sFrame.init(el, el.getClass().getMethod("setQuadrupoleStrength", cl));
			sFrame.setUnit("m^-2");
		}
		catch(Throwable e)
		{
			sFrame.dispose();
		}
	}
	public void performAction(int index) throws PackedDBException, IllegalAccessException
	{
		// Disposing first means the frame stays open only when the k row is chosen, prefilled with
		// the present strength.
		sFrame.dispose();
		if(index == super.getSize() + 1 ) 
		{
			sFrame.setValue(((Quadrupole)el).getQuadrupoleStrength());
			sFrame.show();
		}
		else if(index == super.getSize() ) 
			((Quadrupole)el).applyQuadrupoleStrength();
		else
			super.performAction(index);
	}
}
