/*
 * List model for a power supply that adds four rows after the parent's rows: an applyCurrent()
 * action, the current, and the maximum and minimum current. Choosing the current row opens a
 * setter frame bound by reflection to setCurrent(double). Choosing the action row applies the
 * current.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.PackedDBException;
import com.selbedor.databush.PowerSupply;

public class PowerSupplyLModel extends ConnectedElementLModel
{


protected int size = 4;
	SetterFrame sFrame;
/**
 * PowerSupplyLModel constructor.
 * @param el com.selbedor.databush.PowerSupply
 * @param sf frame used to set the current
 */
public PowerSupplyLModel(com.selbedor.databush.PowerSupply el,
							SetterFrame sf) 
{
	super(el);
	sFrame = sf;
	initialize();
}
	public Object getElementAt(int index)
	{
		if(index == super.getSize() + 3) 
			return "min current = " + getMinValue();
		if(index == super.getSize() + 2) 
			return "max current = " + getMaxValue();  
		if(index == super.getSize() + 1 ) 
			return "current = " + Double.toString(((PowerSupply)el).getCurrent());
		else if(index == super.getSize() ) 
			return "applyCurrent()";
		else
			return super.getElementAt(index);
	}
	/**
	 * Any exception while reading the limit yields "N/A", so the row still renders.
	 */
	private String getMaxValue() 
	{
		try
		{
			return String.valueOf(((PowerSupply)el).getMaxCurrent());
		}
		catch(Exception e)
		{
			return "N/A";
		}
	}
	private String getMinValue()
	{
		try
		{
			return String.valueOf(((PowerSupply)el).getMinCurrent());
		}
		catch(Exception e)
		{
			return "N/A";
		}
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
			// Binds the frame to setCurrent(double), found by reflection; any failure, such as a
			// missing method, disposes the frame instead.
			sFrame.init(el, el.getClass().getMethod("setCurrent", cl));
			sFrame.setUnit("A");
		}
		catch(Throwable e)
		{
			sFrame.dispose();
		}
	}
	public void performAction(int index) throws PackedDBException, IllegalAccessException
	{
		// The frame is hidden on every action, so only the current row leaves it open, prefilled
		// with the present current.
		sFrame.dispose();
		if(index == super.getSize() + 1 ) 
		{
			sFrame.setValue(((PowerSupply)el).getCurrent());
			sFrame.show();
		}
		else if(index == super.getSize() ) 
			((PowerSupply)el).applyCurrent();
		else
			super.performAction(index);
	}
}
