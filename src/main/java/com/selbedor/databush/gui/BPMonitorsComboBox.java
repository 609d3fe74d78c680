/*
 * A Swing combo box that lists the beam-position monitors of a DataBush, showing each as a text
 * item made of the element index, an optional position and the name. The inner Model builds items
 * on demand from the outer dataBush and positionShown fields, so changing either takes effect the
 * next time the list is read. The selection is held twice, as the displayed string and as the
 * element name. Selecting by element formats the string, selecting by string recovers the name,
 * and getSelectedElement resolves the name back to a monitor through the DataBush.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.BPMonitor;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.OpticalElement;
import com.selbedor.util.PrintfFormat;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class BPMonitorsComboBox extends JComboBox
{
    /**
     * Positions are shown with one decimal, e.g. 12.345 becomes "12.3".
     */
    private PrintfFormat format = new PrintfFormat("%.1f");

    class Model extends AbstractListModel implements ComboBoxModel
    {
        /**
         * Name used to look the monitor up again; selectedItem is the exact string shown in the
         * box.
         */
        String selectedName = null;
        String selectedItem = null;

        public BPMonitor getSelectedElement()
        {
            // Resolves by name rather than caching the element, so the result follows whatever
            // monitor the current DataBush holds under that name, or null without a DataBush.
            return (dataBush != null) ?
                (BPMonitor)dataBush.getBPMonitors().get(selectedName) : null;
        }

        public void setSelectedElement(OpticalElement sel)
        {
            if(sel != null)
            {
                selectedName = sel.getName();
                selectedItem = formatItem(sel);
            }
            else
            {
                selectedName = null;
                selectedItem = null;
            }

            // Firing with both indices -1 tells JComboBox that the selection, not the list
            // contents, changed.
            fireContentsChanged(this, -1, -1);
        }

        public Object getSelectedItem()
        {
            return selectedItem;
        }

        public void setSelectedItem(Object sel)
        {
            // Any object is accepted and reduced to its string, so an item picked from the list
            // round-trips to the same text.
            selectedItem = (sel != null) ? sel.toString() : null;

            if(selectedItem == null)
            {
                selectedName = null;
            }
            else
            {
                // the element name is the last space-separated token of the item
                selectedName =
                    selectedItem.substring(1 + selectedItem.lastIndexOf(" "));
            }

            fireContentsChanged(this, -1, -1);
        }

        public int getSize()
        {
            if(dataBush == null)
            {
                return 0;
            }

            // An unset DataBush or any status other than 2 shows an empty list.
            if(dataBush.getStatus() == 2)
            {
                return dataBush.getBPMonitors().size();
            }
            else
            {
                return 0;
            }
        }

        public Object getElementAt(int index)
        {
            // Called only for indices below getSize, so dataBush is non-null here whenever the
            // combo box stays within the reported size.
            return formatItem(
                (BPMonitor)dataBush.getBPMonitors().get(index));
        }
    }

    private Model model = new Model();
    private DataBush dataBush;
    private boolean positionShown = false;

    public BPMonitorsComboBox()
    {
        super();
        setModel(model);
    }

    public BPMonitorsComboBox(boolean showPosition)
    {
        this();
        // Set after the model is installed; harmless because items are formatted lazily.
        positionShown = showPosition;
    }

    private String formatItem(OpticalElement element)
    {
        // Both separators are always appended, so a hidden position leaves two spaces between
        // index and name.
        return new StringBuffer().
                append(element.getIndex()).
                append(" ").
                append(positionShown ? format.sprintf(element.getPosition()) : "").
                append(" ").
                append(element.getName()).
                toString();
    }

    public DataBush getDataBush()
    {
        return dataBush;
    }

    public BPMonitor getSelectedElement()
    {
        return (model != null) ?
                model.getSelectedElement() : null;
    }

    private void handleException(Throwable t)
    {
    }

    public boolean isPositionShown()
    {
        return positionShown;
    }

    public void setDataBush(DataBush newValue)
    {
        // No model event is fired, so views pick up the new monitors only when they next query the
        // model.
        dataBush = newValue;
    }

    public void setPositionShown(boolean newPositionShown)
    {
        positionShown = newPositionShown;
    }

    public void setSelectedElement(BPMonitor newValue)
    {
        model.setSelectedElement(newValue);
    }
}
