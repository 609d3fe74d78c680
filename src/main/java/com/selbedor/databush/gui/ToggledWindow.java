/*
 * Frame whose visibility is kept in step with a toggle button. setToggleButton creates three
 * listeners once and reuses them. An action listener shows the frame when the button becomes
 * selected and disposes it when the button is deselected. A mouse listener raises the frame on a
 * press while the button is selected. A window listener marks the button selected when the frame
 * opens or activates, and deselected when the user closes it. Replacing the button moves the
 * action and mouse listeners from the old button to the new one.
 */
package com.selbedor.databush.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Constructor;

import javax.swing.JFrame;
import javax.swing.JToggleButton;

/**
 * <code>ToggledWindow</code> is an utility window which opens/closes
 * together with the selection of its toggle button.
 */
public class ToggledWindow extends JFrame
{
	private JToggleButton fieldToggleButton;
	private ActionListener actionL;
	private WindowListener windowL;
	private MouseListener mouseL;

  public ToggledWindow()
  {
  }

  public ToggledWindow(String title)
  {
    super(title);
  }
  
	/**
	 * @return Returns the toggleButton.
	 */
	public JToggleButton getToggleButton()
	{
		return fieldToggleButton;
	}
	
  /**
   * Starts the application.
   * @param args an array of command-line arguments
   */
  public static void main(java.lang.String[] args)
  {
    try
    {
      ToggledWindow aToggledWindow = new ToggledWindow();
      
      try
      {
      	// A window closer class is looked up by name and built with this window as its argument.
      	// Any failure, including an absent class, is ignored and the window is shown anyway.
      	Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
      	// The Window class is loaded once and cached in the static windowClass.
      	Class[] parmTypes = { windowClass==null ? (windowClass=loadClass("java.awt.Window")) : windowClass };
		      Object[] parms = { aToggledWindow };
		      Constructor aCtor = aCloserClass.getConstructor(parmTypes);
		      aCtor.newInstance(parms);
      }
      catch(Throwable exc)
      {}
      aToggledWindow.setVisible(true);
    }
    catch (Throwable exception)
    {
      System.err.println("Exception occurred in main() of javax.swing.JFrame");
      exception.printStackTrace(System.out);
    }
  }
  
	/**
	 * Safe JFrame.show()
	 */
	public void safeShow()
	{
		// Shows a hidden window, or raises one that is already showing instead of calling show
		// again.
		if(!isShowing())
			show();
		else
			toFront();
	}
 	

	
	/**
	 * @param toggleButton The toggleButton to set.
	 */
	public void setToggleButton(JToggleButton toggleButton)
	{
		// Each listener is created on the first call and kept, so the same instances can be
		// removed from the old button and added to the next one.
		if(mouseL==null)
		{
			mouseL=new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					// A press on a selected button raises the window again, for example when it is
					// open but behind other windows.
					if(fieldToggleButton.isSelected())
						safeShow();
				}
			};
		}
		if(actionL==null)
		{
			actionL=new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(fieldToggleButton.isSelected())
						safeShow();
					else
						dispose();
				}
			};
		}
		
		if(windowL==null)
		{
			// Added to this frame only once. It reads fieldToggleButton when an event arrives, so
			// it always follows the button currently set.
			addWindowListener(windowL=new WindowAdapter()
			{
				public void windowActivated(WindowEvent e)
				{fieldToggleButton.setSelected(true);}
				
				public void windowClosing(WindowEvent e)
				{fieldToggleButton.setSelected(false);}
				
				public void windowOpened(WindowEvent e)
				{fieldToggleButton.setSelected(true);}
			});
		}
		
		if(fieldToggleButton!=null)
		{
			// Detaching first stops the previous button from still opening or closing this window.
			fieldToggleButton.removeActionListener(actionL);
			fieldToggleButton.removeMouseListener(mouseL);
		}
		
		
		this.fieldToggleButton = toggleButton;
		
		if(fieldToggleButton!=null)
		{
			fieldToggleButton.addActionListener(actionL);
			fieldToggleButton.addMouseListener(mouseL);
		}
	}
	
	static Class windowClass;
	static Class loadClass(String className)
	{
	    try
	    {
	        return Class.forName(className);
	    }
	    catch(ClassNotFoundException e)
	    {
	        // A missing class becomes an unchecked NoClassDefFoundError that carries the original
	        // exception as its cause, so callers need no checked handling.
	        throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
	    }
	}

}
