package com.selbedor.objectexplorer.velrano;

import velrano.datatypes.TypelessProperty;

import com.selbedor.objectexplorer.core.GUIRepository;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.naming.Binding;
import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * @version $id$
 */
public class VelranoGUIRepository implements GUIRepository
{
	/**
	 * These are the panel modes. setPanelMode accepts any int, and every value other than TABLE
	 * gives property panels.
	 */
	public static final int PROPERTY_PANELS = 0;
	public static final int TABLE = 1;
	
	/**
	 * At most this many disposed panels of each kind are kept for reuse.
	 */
	private static final int CACHE_SIZE = 8;
	
	private ArrayList propertyPanelCache = new ArrayList();
	private ArrayList tablePanelCache = new ArrayList();
	private int panelMode = PROPERTY_PANELS;
	
	private JMenu panelModeMenu;
	
	/**
	 * Every instance must be a TypelessProperty, or the cast below throws ClassCastException. A
	 * cached panel is taken from the end of its list when one exists; otherwise a new one is
	 * built.
	 */
	public JComponent getInstancePanel(Object[] instances, Binding[] keys, Throwable[] exceptions)
	{
		if (panelMode  == TABLE)
		{
			TablePanel p;
			if(tablePanelCache.size()>0)
				p = ((TablePanel)tablePanelCache.remove(tablePanelCache.size()-1));
			else
				p = new TablePanel();
			TypelessProperty[] pr = new TypelessProperty[instances.length];
			for (int i=0;i<pr.length;i++)
				pr[i]=(TypelessProperty)instances[i];
			p.init(pr, exceptions);
			return p;
		}
		else
		{
			PropertyPanel p;
			if(propertyPanelCache.size()>0)
				p=((PropertyPanel)propertyPanelCache.remove(propertyPanelCache.size()-1));
			else
				p=new PropertyPanel();
			TypelessProperty[] pr = new TypelessProperty[instances.length];
			for (int i=0;i<pr.length;i++)
				pr[i]=(TypelessProperty)instances[i];
			p.init(pr, exceptions);
			return p;
		}
	}
	

	/**
	 * The application is about to exit.
	 * This is a very indefinite method, because in this stage windows are no longer visible
	 * and will soon be garbage collected. No more use of windows except for its removal
	 * should not occur normally after this call.
	 */
	public void destroy() {
		propertyPanelCache.clear();
		tablePanelCache.clear();
	}
	
	/**
	 * After component is in use, when it goes out of use
	 * and can be disposed, this method should be called
	 * to dispose of this component. It may be put in cache
	 * waiting for getInstancePanel() to get it back.
	 * @param disp component to dispose
	 */
	public void dispose(JComponent disp) {
		// Panels are cleared before they are cached. Once a cache holds CACHE_SIZE panels, further
		// panels of that kind are not kept.
		if(disp instanceof PropertyPanel && propertyPanelCache.size()<CACHE_SIZE) {
			PropertyPanel p = ((PropertyPanel)disp);
			p.clear();
			propertyPanelCache.add(p);
		}
		else if(disp instanceof TablePanel && tablePanelCache.size()<CACHE_SIZE) {
			TablePanel p = ((TablePanel)disp);
			p.clear();
			tablePanelCache.add(p);
		}
	}
	
	public int getPanelMode()
	{
		return panelMode;
	}
	
	public void setPanelMode(int i)
	{
		panelMode=i;
	}
	
	public JMenu getPanelModeMenu()
	{
		// The menu is built once and reused. "Single Panels" starts selected to match the default
		// mode PROPERTY_PANELS, and the ButtonGroup keeps the two items exclusive.
		if(panelModeMenu==null)
		{
			panelModeMenu=new JMenu("GUI Repository Widget Mode");
			ButtonGroup bg=new ButtonGroup();
			JRadioButtonMenuItem item=
				new JRadioButtonMenuItem(
					new AbstractAction("Single Panels")
					{
						public void actionPerformed(ActionEvent e)
						{
							setPanelMode(VelranoGUIRepository.PROPERTY_PANELS);}
					});
			item.setSelected(true);
			bg.add(item);
			panelModeMenu.add(item);
			item=
				new JRadioButtonMenuItem(
					new AbstractAction("Table")
					{
						public void actionPerformed(ActionEvent e)
						{
							setPanelMode(VelranoGUIRepository.TABLE);
						}
					});
			bg.add(item);
			panelModeMenu.add(item);
		}
		return panelModeMenu;
	}
}
