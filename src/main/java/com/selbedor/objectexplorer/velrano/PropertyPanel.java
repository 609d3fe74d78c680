/*
 * Shows a column of PropertyPanelDisplayer widgets, one per property, inside a titled SmartPanel.
 * It also offers a title-bar "Switch Display" menu built from each displayer's popup actions.
 * Displayers are kept in a list and reused across init calls, and clear empties them so the panel
 * can be pooled. getState and setState save and restore each displayer's state by index.
 */
package com.selbedor.objectexplorer.velrano;

import velrano.datatypes.TypelessProperty;

import com.selbedor.velrano.displayers.PropertyPanelDisplayer;
import com.selbedor.application.state.State;
import com.selbedor.application.state.StateFactory;
import com.selbedor.application.state.StateOriginator;
import com.selbedor.gui.components.smart.SmartPanel;
import com.selbedor.gui.components.util.ActionList;
import com.selbedor.gui.components.util.CosyUIElements;
import com.selbedor.gui.components.util.IconHelper;
import com.selbedor.gui.components.util.PopupManageable;
import com.selbedor.objectexplorer.gui.ExceptionDisplay;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * @version $id$
 */
public class PropertyPanel extends SmartPanel implements StateOriginator
{
	/**
	 * Displayers by property index; init grows or trims this list to match the property count.
	 */
	private ArrayList disp;
	
	JPanel pane=new JPanel();
	
	private ActionList actions;
	
	/**
	 * Menu entry for one property that groups that displayer's popup actions under the property's
	 * short name.
	 */
	private class DisplayerAction extends ActionList
	{
		public DisplayerAction(String name, Action[] act)
		{
			putValue(Action.NAME, name);
			putValue(Action.SMALL_ICON, IconHelper.createIcon("Resources/icons/navigation/Forward16.gif"));
			for(int i=0;i<act.length;i++)
				addAction(act[i]);
		}
	}
	
	public PropertyPanel()
	{
		super("Property Panel","Property Panel",null);
		disp=new ArrayList(0);
		setContentPane(pane);
		pane.setLayout(new CosyUIElements.FillingGridLayout(0,1));
		actions=new ActionList("Switch Display", IconHelper.createIcon("Resources/icons/navigation/Down16.gif"));
	}
	
	public void init(TypelessProperty[] prop, Throwable[] ex)
	{
		// Reuses the displayer at index i and creates one only when the list is shorter. With
		// three properties and five cached displayers, the loop reuses three and the while loop
		// below drops the last two.
		for(int i=0;i<prop.length;i++)
		{
			if(i>=disp.size())
				disp.add(new PropertyPanelDisplayer());
			PropertyPanelDisplayer p = ((PropertyPanelDisplayer)disp.get(i));
			try {
				p.setProperty(prop[i]);
				pane.add(p);
				if(p instanceof PopupManageable)
					actions.addAction(new DisplayerAction(prop[i].getIdentifier().getShortName(),((PopupManageable)p).getPopupManager().getActions()));
			}
			catch(Exception e)
			{
				e.printStackTrace();
				ExceptionDisplay ed=new ExceptionDisplay();
				ed.setData(e);
				pane.add(ed);
			}
			// Removing before adding keeps the action list from being added to the title bar more
			// than once.
			removeTitleBarAction(actions);
			addTitleBarAction(actions);
		}
		while(disp.size() > prop.length)
		{
			disp.remove(disp.size()-1);
		}
	}
	
	public void clear() {
		pane.removeAll();
		for(Iterator it=disp.iterator();it.hasNext();)
		{
			PropertyPanelDisplayer element = (PropertyPanelDisplayer)it.next();
			element.clear();
			element.clearAllStates();
		}
		removeTitleBarAction(actions);
		// A new list is needed because the old one still holds the previous displayers' actions.
		actions=new ActionList("Switch Display", IconHelper.createIcon("Resources/icons/navigation/Down16.gif"));
	}
	
	public State getState()
	{
		State st=StateFactory.createState();
		st.putInt("compLength", disp.size());
		for(int i=0;i<disp.size();i++)
		{
			if(disp.get(i) instanceof StateOriginator) // check just to be sure
				st.addChild("comp"+i, ((StateOriginator)disp.get(i)).getState());
		}
		return st;
	}
	
	public void setState(State target)
	{
		// Applies only as many entries as both the saved count and the current list allow, so a
		// state saved with more components than are now shown is applied only in part.
		int len=target.getInt("compLength", 0);
		for(int i=0;i<len && i<disp.size();i++)
		{
			State st=target.getChild("comp"+i);
			if(st!=null)
				((StateOriginator)disp.get(i)).setState(st);
		}
	}
}
