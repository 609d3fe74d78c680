/*
 * Single-selection list of fixed group names for a DataBush; clicking a group loads that group's
 * elements into the linked DBCElementList. What it shows follows the DataBush status: a status
 * change calls reset, which lists the groups only at status 2 and otherwise empties both this list
 * and the element list.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushEvent;
import com.selbedor.databush.DataBushListener;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Group list for  DBConfigurator
 */
public class DBCGroupList extends JList implements MouseListener, DataBushListener{
    
    

    private DBCElementList eList=null;

	private DataBush db;
   
    /**
     * Order must match the cases in mouseClicked, where list index i selects the group accessor.
     */
    private String[] el = {"DataBushInfo","Optics","Transfers","Magnets","CalMagnets",
						   "Bendings","Correctors","BPMonitors","PowerSupplies"};
   
    /**
     * Starts at 1, so the first status event reporting anything else triggers a reset.
     */
    private int lastStatus=1;
    private JScrollPane scroll;

public DBCGroupList() {
    super();
    
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            addMouseListener(this);
	
}
public void beamChanged(DataBushEvent e) {}
public void fieldChanged(DataBushEvent e) {}
	public DataBush getDataBush() {
		return db;
	}
public void inconsistentData(DataBushEvent e) {}
public void machineFunctionsChanged(DataBushEvent e) {}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		java.awt.Frame frame;
			frame = new java.awt.Frame();
		DBCGroupList aDBCGroupList;
			aDBCGroupList = new DBCGroupList();
		frame.add("Center", aDBCGroupList);
		frame.setSize(aDBCGroupList.getSize());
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
     * Requires both the element list and the DataBush to be set; a click with nothing selected
     * only repaints, and the message prints only when the element list is missing.
     */
    public void mouseClicked(MouseEvent e) {
	if((eList!=null)&&
	   (getSelectedIndex()>=0)){
	    switch(getSelectedIndex()){
	    case(0):    // DataBushInfo						   
		   eList.reset(db.getDataBushInfo());
		break;
	    case(1):    // Optics
		   eList.reset(db.getOptics());
		break;
	    case(2):    // Transfers
		  eList.reset(db.getTransfers());
		break;
	    case(3):    // Magnets
		   eList.reset(db.getMagnets());
		break;
	    case(4):    // Calibrated Magnets
		  eList.reset(db.getCalMagnets());
		break;
	    case(5):    // Bendings
		  eList.reset(db.getBendings());
		break;
	    case(6):    // Correctors
		  eList.reset(db.getCorrectors());
		break;
	    case(7):    // BPMonitors
		  eList.reset(db.getBPMonitors());
		break;
	    case(8):    // Power Supplies
		  eList.reset(db.getPowerSupplies());
		break;
	    }
	}else

        if(eList==null)
	    System.out.print("ElementList null in GroupList\n");

        repaint();
    }
    
    public void mouseEntered(MouseEvent e) {
        
    }
    
    public void mouseExited(MouseEvent e) {
    }
    
    public void mousePressed(MouseEvent e) {
    }
    
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Emptying the element list also clears the property list through its own reset.
     */
    public synchronized void reset(){
        
		// status 2 means the DataBush is connected
		if((db != null)&&(db.getStatus()==2)){
			setListData(el);
		}else{
			setListData(new Object[0]);
			if(eList!=null)
				eList.reset();
			else
				System.out.print("ElementList null in GroupList\n");
		}

        repaint();
    }
public void rfChanged(DataBushEvent e) {}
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
     * Without this link, clicks and resets only print a message.
     */
    public void setElementList(DBCElementList l){
        eList = l;
    }
/**
 * @param newValue javax.swing.JScrollPane
 */
public void setScroll(javax.swing.JScrollPane newValue) {
	scroll = newValue;
}
/**
 * Resets only when the status actually differs from the last seen, so repeated events with the
 * same status do not rebuild the lists.
 */
public void statusChanged(DataBushEvent e) {
	if(db.getStatus()!=lastStatus){
		lastStatus = db.getStatus();
		reset();
	}
}
}
