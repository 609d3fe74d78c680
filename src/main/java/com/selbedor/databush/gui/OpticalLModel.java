/*
 * List model for an optical element that adds two rows after the parent's rows: first its index,
 * then its position.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.OpticalElement;

public class OpticalLModel extends DBElementLModel
{

	protected int size = 2;
	


/**
 * OpticalLModel constructor.
 * @param el com.selbedor.databush.OpticalElement
 */
public OpticalLModel(com.selbedor.databush.OpticalElement el) 
{
	super(el);
}
	public Object getElementAt(int index)
	{
		// With three parent rows, row 3 shows the index and row 4 the position, and getSize
		// returns 5.
		if(index == super.getSize() + 1 ) 
			return "position = " + Double.toString(((OpticalElement)el).getPosition());
		else if(index == super.getSize() ) 
			return "index = " + Integer.toString(((OpticalElement)el).getIndex());
		else
			return super.getElementAt(index);
	}
	public int getSize()
	{
		return size + super.getSize();
	}
}
