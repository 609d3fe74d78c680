/*
 * Combo box listing the optical elements of a DataBush, each shown as its index, an optional
 * one-decimal position and its name, separated by spaces. The inner model reads rows from the data
 * bush on every call, so no rows appear until setDataBush is called. It remembers the selection
 * both as displayed text and as element name.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.OpticalElement;
import com.selbedor.util.PrintfFormat;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class OpticalElementsComboBox extends JComboBox {
	
	private PrintfFormat format = new PrintfFormat("%.1f");
	
	class Model extends AbstractListModel implements ComboBoxModel
	{
        /**
         * Element name used to look the selection up in the optics; kept in step with
         * selectedItem.
         */
        String selectedName = null;
        String selectedItem = null;
        
		public OpticalElement getSelectedElement()
		{
			// The element is fetched again by name on each call, so it comes from whichever data
			// bush is currently set.
			return dataBush != null ? dataBush.getOptics().get(selectedName) : null;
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
			
			// The -1,-1 range reports a change of selection rather than a change of list rows.
			this.fireContentsChanged(this, -1, -1);
		}
		
		public Object getSelectedItem() 
        {
            return selectedItem; 
        }    
 
        public void setSelectedItem(Object sel) 
		{
			// The name is the text after the last space, e.g. "5 12.3 Q1" gives "Q1"; text without
			// a space keeps the whole string, since lastIndexOf returns -1.
			selectedItem = sel != null ? sel.toString() : null;
			
			// the element name is the last space-separated part of the item
			if(selectedItem == null)
				selectedName = null;
			else
				selectedName = selectedItem.substring(1 + selectedItem.lastIndexOf(" "));
			
			this.fireContentsChanged(this, -1, -1);
		}
		
        public int getSize() 
        {
			if(dataBush != null)
			{
				// Rows appear only while getStatus() returns 2; otherwise the list is empty.
				if(dataBush.getStatus() == 2)
				{
					return dataBush.getOptics().size();
				}
				else
					return 0;
			}
			else
				return 0;
        }

        public Object getElementAt(int index)
		{
			return OpticalElementsComboBox.this.formatItem(dataBush.getOptics().get(index));
		}
    }
	
	private Model model = new Model();
	private DataBush dataBush;
	private boolean positionShown = false;

	public OpticalElementsComboBox() {
		super();
		this.setModel(model);
	}
	
	public OpticalElementsComboBox(boolean showPosition)
	{
		this();
		positionShown = showPosition;
	}
	
	/**
	 * With the position hidden the middle part is empty, giving two spaces, e.g. "5  Q1", and the
	 * name still follows the last space.
	 */
	private String formatItem(OpticalElement element) {
		
		return new StringBuffer()
				.append(element.getIndex())
				.append(" ")
				.append(positionShown?format.sprintf(element.getPosition()):"")
				.append(" ")
				.append(element.getName())
				.toString();
	}
	/**
	 * Returns the dataBush.
	 * @return DataBush
	 */
	public DataBush getDataBush() {
		return dataBush;
	}

	public com.selbedor.databush.OpticalElement getSelectedElement() {
		return model != null ? model.getSelectedElement() : null;
	}

	private void handleException(Throwable t) 
	{
	}

	public boolean isPositionShown() {
		return positionShown;
	}
	/**
	 * Sets the dataBush.
	 * @param newValue The dataBush to set
	 */
	public void setDataBush(DataBush newValue) {
		this.dataBush = newValue;
	}

	public void setPositionShown(boolean newPositionShown) {
		positionShown = newPositionShown;
	}

	public void setSelectedElement(OpticalElement newValue) {
		model.setSelectedElement(newValue);
	}
}
