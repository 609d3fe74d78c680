/*
 * Single-selection list showing the names of one group of DataBush elements, filled through the
 * reset overloads. A click looks the selected name up in the DataBush and passes the element to
 * the linked DBCPropertyList. While attached to a DataBush it repaints on beam, field,
 * machine-function and rf events, and ignores status and inconsistent-data events.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.AbstractProtectedList;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushElement;
import com.selbedor.databush.DataBushEvent;
import com.selbedor.databush.DataBushInfo;
import com.selbedor.databush.DataBushListener;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Element List for DBConfigurator
 */

public class DBCElementList
	extends JList
	implements MouseListener, DataBushListener {
	private DBCPropertyList propList;
	private DataBush db;
	/**
	 * List model over an element array, with size kept equal to data.length by setData.
	 */
	private class MyModel extends AbstractListModel {
		DataBushElement[] data = new DataBushElement[0];
		int size = 0;
		/**
		 * Returns the value at the specified index.
		 * 
		 * @param i
		 *            the requested index
		 * 
		 */
		public Object getElementAt(int i) {
			// Returns the element's name, which mouseClicked later uses as the lookup key.
			return data[i].getName();
		}
		/**
		 * Returns the length of the list.
		 *  
		 */
		public int getSize() {
			return size;
		}
		
		/**
		 * Selection is cleared before the array is swapped so no old index points into the new
		 * data; an empty array fires the range 0 to -1.
		 */
		public void setData(DataBushElement[] d){
			DBCElementList.this.clearSelection();
			data = d;
			size = data.length;
			fireContentsChanged(this,0,size-1);
		}

	}

	private MyModel mod = new MyModel();

	public DBCElementList() {
		super();
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addMouseListener(this);
        setModel(mod);
    }
public void beamChanged(DataBushEvent e) {repaint();}
public void fieldChanged(DataBushEvent e) {repaint();}
public void inconsistentData(DataBushEvent e) {}
public void machineFunctionsChanged(DataBushEvent e) {repaint();}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// Shows an empty list in a plain AWT frame, since no DataBush or property list is attached.
	try {
		java.awt.Frame frame;
			frame = new java.awt.Frame();
		DBCElementList aDBCElementList;
			aDBCElementList = new DBCElementList();
		frame.add("Center", aDBCElementList);
		frame.setSize(aDBCElementList.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
			};
		});
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of com.ibm.uvm.abt.edit.DeletedClassView");
		exception.printStackTrace(System.out);
	}
}
    /**
     * Needs a property list, a selection and a DataBush before anything is shown; the element is
     * found by the displayed name. The null-property-list message prints whenever that link is
     * missing, selection or not.
     */
    public void mouseClicked(MouseEvent e) {
        if((propList != null)&&
           (getSelectedIndex()>=0) && db!=null)
            propList.reset(db.getElement((String)getSelectedValue()));
	if(propList == null)
	   System.out.print("PropertyList is null in ElementList\n"); 
        repaint();
    }
    
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    public void mousePressed(MouseEvent e) { }
    public void mouseReleased(MouseEvent e) {} 
    
    /**
     * Every reset overload replaces the data and also clears the property list, so it never shows
     * an element from the previous group.
     */
    public synchronized void reset(){
	mod.setData(new DataBushElement[0]);
	if(propList!=null)
	    propList.reset();
	else
	    System.out.print("PropertyList is null in ElementList\n");
	
        repaint();

    }
    
    /**
     * Shows every element of the given list, in the order of its toArray.
     */
    public synchronized void reset(AbstractProtectedList l){

	mod.setData(l.toArray());
	if(propList!=null)
	    propList.reset();
	else
	    System.out.print("PropertyList is null in ElementList\n");
	repaint();
}
/**
 * Wraps the single info element as a one-row list.
 */
public synchronized void reset(DataBushInfo el){
	DataBushElement[] dbInfo = new DataBushElement[1];
	dbInfo[0] = el;
	mod.setData(dbInfo);
	if(propList!=null)
	    propList.reset();
	else
	    System.out.print("PropertyList is null in ElementList\n");
	
        repaint();
}
public void rfChanged(DataBushEvent e) {repaint();}
/**
 * @param dBush com.selbedor.databush.DataBush
 */
public void setDataBush(DataBush dBush) {
	if (db != null)
		db.removeDataBushListener(this);
	db = dBush;
	if (db != null)
		db.addDataBushListener(this);	
}
    /**
     * Until this is set, clicks only print a message.
     */
    public void setPropertyList(DBCPropertyList l){
        propList = l;
    }
public void statusChanged(DataBushEvent e) {}
}
