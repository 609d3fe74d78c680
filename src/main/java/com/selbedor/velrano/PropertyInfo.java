/*
 * Shows one TypelessProperty as a bold title above a read-only two-column table of its
 * characteristics and identifier fields. The table has a right-click menu whose "Update" entry
 * reloads it. setPropertyName looks the property up by name and delegates to setProperty, which
 * sets the title and calls update to refill the table model.
 */
package com.selbedor.velrano;

import velrano.datatypes.TypelessProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.gui.components.introspection.MapTableModel;
import com.selbedor.gui.components.util.CosyUIElements;
import com.selbedor.gui.components.util.PopupManageable;
import com.selbedor.gui.components.util.PopupManager;
import com.selbedor.introspection.DataFormatter;
import com.selbedor.util.ArrayHelper;
import com.selbedor.util.CommonException;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalLabelUI;

/**
 * Also implements PopupManageable, so its PopupManager is built with this panel and serves mouse
 * hooks to the table and the scroll pane.
 */
public class PropertyInfo extends JPanel implements PopupManageable {
    
    /**
     * Guards initialize() so the components are added only once.
     */
    private boolean initialized = false;
    
    private PopupManager popupManager;

    /**
     * Description of component.
     */
    private JLabel title = null;

    /**
     * Property information table model.
     */
    private MapTableModel tableModel = null;

    /**
     * Property for which this component shows information.
     */
    private TypelessProperty property;

    /**
     * Constructor.
     */
    public PropertyInfo() {
        initialize();
    }
    
    /**
     * Inits the panel.
     */
    private void initialize() {
        // A second call returns at once; without this the layout would get a duplicate title and
        // table.
        if(initialized)
            return;
        initialized = true;
        
        setLayout(new GridBagLayout());
        setBorder(CosyUIElements.getPlainBorder(true));
        
        GridBagConstraints c = new GridBagConstraints();
        
        title = new JLabel();
        title.setHorizontalAlignment(SwingConstants.CENTER);
        title.setHorizontalTextPosition(SwingConstants.CENTER);
        
        // bold
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        // truncate long titles at the start instead of the end
        title.setUI(new MetalLabelUI()
        {
            // The text is reversed before the standard clipping and reversed back after it, so the
            // ellipsis lands at the start. For example, "abcdef" becomes "fedcba", clips to
            // "fed...", and comes back as "...def".
            protected String layoutCL(
                                      JLabel label,
                                      FontMetrics fontMetrics,
                                      String text,
                                      Icon icon,
                                      Rectangle viewR,
                                      Rectangle iconR,
                                      Rectangle textR)
            {
                char[] chars = text.toCharArray();
                ArrayHelper.flip(chars);
                String prevText = String.copyValueOf(chars);
                String modText = super.layoutCL(label, fontMetrics, prevText, icon, viewR, iconR, textR);
                chars = modText.toCharArray();
                ArrayHelper.flip(chars);
                return String.copyValueOf(chars);
            }
        });

        // Row 0 holds the title: it stretches horizontally but has weighty 0, so it keeps its
        // preferred height.
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(4,4,2,4);
        add(title, c);

        // Neither column can be edited; the table only shows what update() puts in the map.
        tableModel = new MapTableModel(new String[] { "property", "value" } );
        tableModel.setValueEditable(false);
        tableModel.setKeyEditable(false);
        
        JScrollPane scroll = new JScrollPane();
        JTable table = new JTable(tableModel);
        scroll.setViewportView(table);
        // The hook is added to both the table and the scroll pane, so right-clicking the empty
        // viewport below the rows also opens the popup.
        table.addMouseListener(getPopupManager().getMouseHook());
        scroll.addMouseListener(getPopupManager().getMouseHook());
        
        // Row 1 takes all the extra vertical space (weighty 1), so the table grows with the panel.
        c.gridy = 1;
        c.weighty = 1;
        c.insets = new Insets(0,4,4,4);
        add(scroll, c);
        
        revalidate();
    }
    
    /**
     * Returns popup manager.
     * @return popup manager
     */
    public PopupManager getPopupManager()
    {
        // Created on first call, which happens during initialize(). The one "Update" action it
        // holds calls update() on this panel.
        if(popupManager == null) {
            popupManager = new PopupManager(this, true);
            popupManager.addAction(new AbstractAction("Update") {
                public void actionPerformed(ActionEvent e) {
                    update();
                }
            });
        }
        return popupManager;
    }

    /**
     * Gets the property.
     * @return property for which this component shows information
     */
    public TypelessProperty getProperty() {
        return property;
    }

    /**
     * Sets the property.
     * @param property property to set
     */
    public void setProperty(TypelessProperty property) {

        // A null property is rejected before any state changes, so title and table keep their old
        // content.
        if (property == null) throw new NullPointerException("property");
        this.property = property;

        // set title
        title.setText(property.getUniqueName());

        // update table
        update();

    }
    
    /**
     * Sets the property by its name.
     * @param name property name
     * @throws CommonException create property remote object failed
     */
    public void setPropertyName(java.lang.String name) throws CommonException
    {
        if (name == null) new NullPointerException("name");

        try
        {
            // Any Exception from the lookup or from setProperty is wrapped in a CommonException
            // with the original as its cause.
            TypelessProperty prop = DefaultDataTypeView.getDataTypeView().getProperty(name);
            setProperty(prop);
            
        } catch (Exception e)
        {
            throw new CommonException(this, "Failed to create remote object.", e);
        }
        
    }

    /**
     * Updates property information table.
     */
    public void update() {
        
        // Expects a property to have been set, since it reads property directly. A fresh map
        // replaces the whole table each time, so rows from a previous property do not linger.
        Map map = new HashMap();
        try {
            Map charsMap = property.getCharacteristics(null);
            map.putAll(charsMap);
        } catch (DataExchangeException dee) {
            map.put("getCharacteeristics() throws", dee.getMessage());
        }

        // These entries are put after putAll, so they replace any characteristic that has the same
        // key.
        map.put("[type]", DataFormatter.toString(property.getClass()));
        map.put("identifier.name", property.getIdentifier().getName());
        map.put("identifier.shotrName", property.getIdentifier().getShortName());

        tableModel.setMap(map);
        revalidate();
        repaint();
    }

    /**
     * Gets the title.
     * @return java.lang.String
     */
    public String getTitle()
    {
        return title.getText();
    }

    /**
     * Sets the title.
     * @param label The title to set
     */
    public void setTitle(String label)
    {
        // The old text is read before the change so that listeners of "title" get both the old and
        // the new value.
        String old = title.getText();
        title.setText(label);
        firePropertyChange("title", old, label);
    }

} /* end of class */
