/*
 * Swing table model that shows one row per observed property, with columns for name, value, units,
 * minimum, maximum and format. addProperty picks a row class from the property's runtime type
 * through createRow. Each row registers itself as link and value listener on its property, and on
 * those callbacks asks the outer model to fire a cell or row update. The non-value columns are
 * separate cells refreshed by synchronize when a link comes up, while the value column is the row
 * object itself, which reads the property's latest received value on demand. Code that changes or
 * searches the rows list synchronizes on it.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.LongProperty;
import velrano.datatypes.ObjectProperty;
import velrano.datatypes.StringProperty;
import velrano.datatypes.TypelessProperty;
import velrano.models.LinkEvent;
import velrano.models.LinkListener;

import com.selbedor.datatypes.AbstractDynamicValueEvent;
import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.DynamicValueListener;
import com.selbedor.gui.components.table.cells.AbstractPropertyCell;
import com.selbedor.gui.components.table.cells.DefaultDoubleCell;
import com.selbedor.gui.components.table.cells.DefaultStringCell;
import com.selbedor.gui.components.table.cells.DoubleCell;
import com.selbedor.gui.components.table.cells.DoublePropertyCell;
import com.selbedor.gui.components.table.cells.LongPropertyCell;
import com.selbedor.gui.components.table.cells.PatternCell;
import com.selbedor.gui.components.table.cells.PropertyCell;
import com.selbedor.gui.components.table.cells.StringCell;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class PropertyTableModel extends AbstractTableModel 
{
	/**
	 * Column indexes into both names and each row's values array; their order fixes the on-screen
	 * column order.
	 */
	private static final int NAME_IDX = 0;
	private static final int VALUE_IDX = 1;
	private static final int UNITS_IDX = 2;
	private static final int MIN_IDX = 3;
	private static final int MAX_IDX = 4;
	private static final int FORMAT_IDX = 5;
	
	/**
	 * Six columns, so any new column index must stay below N_COLS or widen it.
	 */
	private static final int N_COLS = FORMAT_IDX + 1;
	
	/**
	 * Column headers indexed by the *_IDX constants, filled in the constructor.
	 */
	private String[] names;
	/**
	 * Holds PropertyRow objects in display order; list index equals table row index.
	 */
	private List rows = new ArrayList();
	
	/**
	 * Chooses the row class by the property's runtime type, checked in order; both string and
	 * object properties get the string row. Any other type, and null, yield null, which
	 * addProperty turns into an exception.
	 */
	private PropertyRow createRow(TypelessProperty tp) {
		if (tp == null) return null;
		
		if (tp instanceof DoubleProperty) 
			return new VelranoDoublePropertyCell(tp);
		
		if (tp instanceof LongProperty) 
			return new VelranoLongPropertyCell(tp);
		
		if (tp instanceof velrano.datatypes.StringProperty) 
			return new VelranoStringPropertyCell(tp);
		
		if (tp instanceof ObjectProperty)
			return new VelranoStringPropertyCell(tp);
			
		return null;
	}
	
	/**
	 * Base for one table row bound to one property: it is at once the value cell and the listener
	 * that turns property events into table notifications.
	 */
	private abstract class PropertyRow extends AbstractPropertyCell 
		implements LinkListener, DynamicValueListener {

		/**
		 * One cell per column; slot VALUE_IDX holds the row itself, and createCells fills the
		 * others.
		 */
		protected final PropertyCell[] values = new PropertyCell[N_COLS];
		
		public PropertyRow(TypelessProperty p) {
			super(p, p.getUniqueName());
			
			if (p == null)
				throw new NullPointerException("Property parameter cannot be null.");

			// create the cells
			createCells();
			
			// add listeners
			p.addLinkListener(this);
			p.addDynamicValueListener(this);
			  
			// A property that is already linked gets its name and metadata filled at once;
			// otherwise the row starts in timeout until a link event arrives.
			if (p.isLinked()) {
				synchronize();
			} else {
				setTimeout(true);
			}
		}
		
		/**
		 * The data provider passed to super is the property, so this cast holds for every row.
		 */
		protected TypelessProperty getProperty() {
			return (TypelessProperty)getDataProvider();
		}
		
		/**
		 * Undoes both registrations made in the constructor, so the property stops calling back
		 * into this row.
		 */
		public void destroy() {
			getProperty().removeLinkListener(this);
			getProperty().removeDynamicValueListener(this);
		}

		/**
		 * Cell for one column; the index is not checked here, and the model's getValueAt checks it
		 * before calling.
		 */
		public Object getValueAt(int index) {
			return values[index];
		}

		private final String separator = "://";
		
		protected void synchronize() {
			// makes name shorter by removing channel type at the beginning of the name	
			String name = getProperty().getUniqueName();
			int index = name.indexOf(separator); 
			if (index > -1) {
				index += separator.length();
				if (index < name.length())
					name = name.substring(index);
			}
			((StringCell)values[NAME_IDX]).setValue(name);
		}
		
		/**
		 * Typed write from a table edit; each subclass converts the object to its property's type
		 * before writing.
		 */
		protected abstract void setValue(Object value);
		
		/**
		 * Fills the name and value slots; subclasses add the remaining columns. Runs from the
		 * PropertyRow constructor, before any subclass constructor body.
		 */
		protected void createCells() {
			values[NAME_IDX] = new DefaultStringCell("");
			values[VALUE_IDX] = this;
		}
		
		/* LinkListener interface: */
		public void linkableResumed(LinkEvent e) {
			// Metadata is refreshed before the timeout is cleared, so the row update fired next
			// shows current values.
			synchronize();
			setTimeout(false);
			PropertyTableModel.this.fireLinkStatus(this);			
		}
		
		public void linkableSuspended(LinkEvent e) {
			setTimeout(true);
			PropertyTableModel.this.fireLinkStatus(this);			
		}
		
		public void linkEstablished(LinkEvent e) {
			synchronize();
			setTimeout(false);
			PropertyTableModel.this.fireLinkStatus(this);			
		}
		
		public void linkLost(LinkEvent e) {
			setTimeout(true);
			PropertyTableModel.this.fireLinkStatus(this);			
		}

		/* DynamicValueListener interface: */
		public void valueChanged(AbstractDynamicValueEvent event) {
			// A new value only affects the value column, so only that cell is repainted.
			PropertyTableModel.this.fireValueChange(this);
		}

		public void valueErrorResponse(AbstractDynamicValueEvent event) {
			// Error and timelag events fire a whole-row update rather than only the value cell.
			PropertyTableModel.this.fireLinkStatus(this);
		}

		public void valueTimelagStarts(AbstractDynamicValueEvent event) {
			PropertyTableModel.this.fireLinkStatus(this);
		}

		public void valueTimelagStops(AbstractDynamicValueEvent event) {
			PropertyTableModel.this.fireLinkStatus(this);
		}

		/**
		 * Marks the row itself through super and then every other cell, so every slot except
		 * VALUE_IDX must be non-null, which means createCells must have run first.
		 */
		public void setTimeout(boolean how) {
			super.setTimeout(how);
			
			// set the timeout on all cells except the value cell,
			// which is this row itself
		    for (int i = 0; i < values.length; i++)
		    	if (i != VALUE_IDX) values[i].setTimeout(how);
		}

        public void valueTimeoutStarts(AbstractDynamicValueEvent event)
        {
            setTimeout(true);
            PropertyTableModel.this.fireLinkStatus(this);
        }

        public void valueTimeoutStops(AbstractDynamicValueEvent event)
        {
            setTimeout(false);
            PropertyTableModel.this.fireLinkStatus(this);
        }

        public void valueUpdated(AbstractDynamicValueEvent event)
        {
            PropertyTableModel.this.fireValueChange(this);
        }
	}
	
	/**
	 * Row for a DoubleProperty: minimum and maximum are numeric cells defaulting to NaN, and units
	 * and format are strings.
	 */
	public class VelranoDoublePropertyCell extends PropertyRow
		implements DoublePropertyCell {
		    	    	
	    public VelranoDoublePropertyCell(TypelessProperty p) {
	    	super(p);
	        // createRow only passes a DoubleProperty here, so this check guards direct
	        // construction.
	        if (!(p instanceof DoubleProperty)) 
	        	throw new RuntimeException("Incompatible type for DoublePropertyCell: " + p.getClass());
	    }
	    
		protected void createCells() {
		    super.createCells();
			values[UNITS_IDX] = new DefaultStringCell("");
			values[FORMAT_IDX] = new DefaultStringCell("");
			values[MIN_IDX] = new DefaultDoubleCell(Double.NaN);
			values[MAX_IDX] = new DefaultDoubleCell(Double.NaN);
		}
		
		public String getFormat() {
			return ((StringCell)values[FORMAT_IDX]).getValue();
		}
		
		public double getMax() {
			return ((DoubleCell)values[MAX_IDX]).getValue();
		}
		
		public double getMin() {
			return ((DoubleCell)values[MIN_IDX]).getValue(); 
		}
		
		public double getValue() {
		    // Reads the latest value received from the property, not a cached cell; a null or
		    // non-numeric object yields NaN.
		    Object val = getProperty().getLatestReceivedValueAsObject();
		    return val instanceof Number ? ((Number)val).doubleValue() : Double.NaN;
		}
		
		/**
		 * A DataExchangeException on write is dropped, so a failed edit leaves no trace and the
		 * cell keeps showing the last received value.
		 */
		public void setValue(double value) {
			try { 
				((DoubleProperty)getProperty()).setValue(value);
			} catch (DataExchangeException ex) {
			}
		}
		
		protected void synchronize() {
		    super.synchronize();
		    
			// Each metadata read falls back on its own: units and format to an empty string,
			// minimum and maximum to NaN, so one failing query does not blank the others.
			DoubleProperty dp = (DoubleProperty)getProperty();
			
			String s;
			try {
				s = dp.getUnits();
			} catch (DataExchangeException ex) {
				s = "";
			}
			((StringCell)values[UNITS_IDX]).setValue(s);
			
			try {
				s = dp.getFormat();
			} catch (DataExchangeException ex) {
				s = "";
			}
			((StringCell)values[FORMAT_IDX]).setValue(s);
			
			double x;
			try {
				x = dp.getMinimum_2();
			} catch (DataExchangeException ex) {
				x = Double.NaN;
			}
			((DoubleCell)values[MIN_IDX]).setValue(x);
			
			try {
				x = dp.getMaximum_2();
			} catch (DataExchangeException ex) {
				x = Double.NaN;
			}
			((DoubleCell)values[MAX_IDX]).setValue(x);
		}
		
		/**
		 * Orders two double cells by value; an argument that is not a DoubleCell, or a NaN value,
		 * compares as equal because neither > nor < holds.
		 */
		public int compare(Object o1, Object o2) {
			if (!(o1 instanceof DoubleCell)) 
				return 0;
			if (!(o2 instanceof DoubleCell))
				return 0;
			double a = ((DoubleCell)o1).getValue();
			double b = ((DoubleCell)o2).getValue();
			if (a > b) return 1;
			else if (a < b) return -1;
			else return 0;			
		}

		/**
		 * Input that is not a Number is ignored; a Number is narrowed through doubleValue().
		 */
		protected void setValue(Object value) {
			if (value instanceof Number)
				setValue(((Number)value).doubleValue()); 
		}

		/**
		 * True only strictly between the bounds; a value equal to a bound, or NaN in any of the
		 * three, gives false.
		 */
		public boolean inBounds() {
			return (getValue() > getMin() && getValue() < getMax());
		}
	}
	
	/**
	 * Row for a LongProperty; its minimum and maximum are kept as text, "N/A" when unavailable,
	 * and parsed back on demand.
	 */
	public class VelranoLongPropertyCell extends PropertyRow
		implements LongPropertyCell {
		        
	    public VelranoLongPropertyCell(TypelessProperty p) {
	    	super(p);
	        if (!(p instanceof LongProperty)) 
	        	throw new RuntimeException("Incompatible type for LongPropertyCell: " + p.getClass());
	    }
	      
		protected void createCells() {
		    super.createCells();
			values[UNITS_IDX] = new DefaultStringCell("");
			values[FORMAT_IDX] = new DefaultStringCell("");
			values[MIN_IDX] = new DefaultStringCell("N/A");
			values[MAX_IDX] = new DefaultStringCell("N/A");
		}
		
		/**
		 * The format cell is always blank for long rows; each bound is stored as its decimal
		 * string, or as "N/A" if the query fails.
		 */
		protected void synchronize() {
		    super.synchronize();
		    
			LongProperty lp = (LongProperty)getProperty();
			
			String s;
			try {
				s = lp.getUnits(); 
			} catch (DataExchangeException ex) {
				s = "";
			}
			((StringCell)values[UNITS_IDX]).setValue(s);
			((StringCell)values[FORMAT_IDX]).setValue("");
			
			try {
				s = String.valueOf(lp.getMinimum());
			} catch (DataExchangeException ex) {
				s = "N/A";
			}
			((StringCell)values[MIN_IDX]).setValue(s);
			
			try {
				s = String.valueOf(lp.getMaximum());
			} catch (DataExchangeException ex) {
				s = "N/A";
			}
			((StringCell)values[MAX_IDX]).setValue(s);
		}
		
		/**
		 * Null or non-numeric objects read as 0.
		 */
		private long getLongVal(Object val) {
		    return val instanceof Number ? ((Number)val).longValue() : 0; 
		}
		
		/**
		 * "N/A" maps to Long.MAX_VALUE, so an unknown upper bound never limits inBounds; a cell
		 * holding "250" returns 250.
		 */
		public long getMaximum() {
			String s = ((StringCell)values[MAX_IDX]).getValue();
			return s.equals("N/A") ? Long.MAX_VALUE : Long.parseLong(s);
		}
		
		/**
		 * "N/A" maps to Long.MIN_VALUE, so an unknown lower bound never limits inBounds.
		 */
		public long getMinimum() {
			String s = ((StringCell)values[MIN_IDX]).getValue();
			return s.equals("N/A") ? Long.MIN_VALUE : Long.parseLong(s);
		}
		
		public long getValue() {
		    return getLongVal(getProperty().getLatestReceivedValueAsObject());
		}
		
		public void setValue(long newValue) {
			LongProperty lp = (LongProperty)getProperty();
			try { 
				lp.setValue(newValue);
			} catch (DataExchangeException ex) {
			}
		}
		
		public int compare(Object o1, Object o2) {
			// TODO to be implemented...
			return 0;
		}

		protected void setValue(Object value) {
			if (value instanceof Number)
				setValue(((Number)value).longValue());
		}

		/**
		 * Strict comparison: a value equal to either bound is out of bounds.
		 */
		public boolean inBounds() {
			return (getValue() > getMinimum() && getValue() < getMaximum());
		}

	}

	/**
	 * Row for string and object properties; the value is the toString of the latest received
	 * object, and only string properties accept edits.
	 */
	public class VelranoStringPropertyCell extends PropertyRow
		implements StringCell {
		
	    public VelranoStringPropertyCell(TypelessProperty p) {
	    	super(p);
	        if (!(p instanceof StringProperty) && !(p instanceof ObjectProperty)) 
	        	throw new RuntimeException("Incompatible type for StringPropertyCell: " + p.getClass());
	    }
	    
	    private String getStringVal(Object o) {
	        // A null value shows as an empty string.
	        return o != null ? o.toString() : "";
	    }

		public String getValue() {
		    return getStringVal(getProperty().getLatestReceivedValueAsObject());
		}
		
		public void setValue(String newValue) {
			// Object properties cannot be written from here, so the edit is dropped.
			if (!(getProperty() instanceof StringProperty)) return;
			StringProperty sp = (StringProperty)getProperty();
			try { 
				sp.setValue(newValue);
			} catch (DataExchangeException ex) {
				ex.printStackTrace();
			}
		}
		
		public int compare(Object o1, Object o2) {
			// TODO to be implemented...
			return 0;
		}

		protected void setValue(Object value) {
			// The model's setValueAt rejects null before reaching here, so toString has a non-null
			// target.
			setValue(value.toString());
		}

		/**
		 * These rows have no numeric metadata, so the four remaining columns stay empty strings;
		 * synchronize is not overridden, so only the name is refreshed.
		 */
		protected void createCells() {
			super.createCells();
			values[UNITS_IDX] = new DefaultStringCell("");
			values[FORMAT_IDX] = new DefaultStringCell("");
			values[MIN_IDX] = new DefaultStringCell("");
			values[MAX_IDX] = new DefaultStringCell("");
		}

	}
	
	/**
	 * Row for pattern cells that supplies no colours, descriptions or cells of its own; createRow
	 * never produces this class.
	 */
	public class VelranoPatternPropertyCell extends PropertyRow
		implements PatternCell {

	    public VelranoPatternPropertyCell(TypelessProperty p) {
	    	super(p);
	    }
	    
	    /* (non-Javadoc)
         * @see com.selbedor.gui.components.table.cells.PatternCell#getColors()
         */
        public Color[] getColors() {
            return null;
        }

	    /* (non-Javadoc)
         * @see com.selbedor.gui.components.table.cells.PatternCell#getDescriptions()
         */
        public String[] getDescriptions() {
            return null;
        }

	    public int compare(Object o1, Object o2) {
            return 0;
        }

        protected void setValue(Object value) {
        }

        protected void createCells() {
        }

	}
	
	// constructor

	public PropertyTableModel() {
		// Headers are assigned by index constant rather than in order, so Minimum, Maximum and
		// Format land at positions 3, 4 and 5.
		names = new String[N_COLS];
	    names[NAME_IDX] = "Name";
	    names[VALUE_IDX] = "Value";
	    names[UNITS_IDX] = "Units";
		names[FORMAT_IDX] = "Format";
	    names[MIN_IDX] = "Minimum";
	    names[MAX_IDX] = "Maximum";
	}
	
	// property manipulation

	/**
	 * Adds a property to the list of properties whose status is presented/modifier by this table.
	 * @param p The property to be added.
	 * @throws Exception If the property parameter is already (being) observed.
	 */
	public void addProperty(TypelessProperty p) throws Exception {
	    // A null or unsupported property yields a null row; the checks below report which case
	    // applies.
	    PropertyRow row = createRow(p);
	    
		if (p == null) 
			throw new NullPointerException("Cannot add null property");
		if (row == null)
			throw new Exception("Unsupported property type " + p.getClass());
		
		synchronized (rows) {
			if (rows.contains(row)) 
				throw new Exception("Already displaying property " + p.getUniqueName());
			addRow(row);
		}
	}
	
	public void clear() {
		synchronized (rows) {
			// Always removes the current first row's property; removeProperty deletes that row, so
			// the list shrinks by one each pass. Holding the rows lock here works because the
			// nested synchronized blocks re-enter the same monitor.
			while (rows.size() > 0) {
				try { 
					removeProperty(((PropertyRow)rows.get(0)).getProperty()); 
				} catch (Exception ex) {
				}
			}
		}
	}
	
	/**
	 * Snapshot of the bound properties in row order, sized from getRowCount().
	 */
	public TypelessProperty[] toArray() {
	    TypelessProperty[] result = new TypelessProperty[getRowCount()];
	    for(int i=0; i < result.length; i++) {
	        result[i] = ((PropertyRow)rows.get(i)).getProperty();
	    }
	    return result;
	}
	
	private int getRowIndex(PropertyRow row) {
		synchronized (rows) {
			return rows.indexOf(row); 
		}
	}
	
	private PropertyRow getRow(int rowIndex) {
		synchronized (rows) {
			return validRow(rowIndex) ? 
				(PropertyRow)rows.get(rowIndex) : null;
		}
	}
	
	/**
	 * getRowIndex gives -1 for a row that is no longer listed, and validRow then skips the event.
	 */
	protected void fireValueChange(PropertyRow row) {
		int index = getRowIndex(row);
		if (validRow(index))
			fireTableCellUpdated(index, VALUE_IDX);
	}

	/**
	 * Link and timeout changes touch every column, so the whole row is redrawn.
	 */
	protected void fireLinkStatus(PropertyRow row) {
	    int index = getRowIndex(row);
	    if (validRow(index))
	        fireTableRowsUpdated(index, index);
	}

	/**
	 * The caller holds the rows lock; the insert event names the new last index, for example rows
	 * 3 to 3 when the size becomes 4.
	 */
	private void addRow(PropertyRow p)  {
        rows.add(p);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

	/**
	 * Removes a property from the list of properties whose status is presented/modifier by this table.
	 * Does nothing if the property is not shown in this table.
	 * @param p The property to be removed.
	 */
	public void removeProperty(TypelessProperty p) throws Exception {
		synchronized (rows) {
			   removeRow(p);		
		}
	}

    /**
     * Matches by identity (==), removes only the first match and fires a delete for that index; a
     * property that is not listed changes nothing.
     */
    private void removeRow(TypelessProperty p) {
        synchronized (rows) {
			for(int i=0; i < rows.size(); i++) {
				TypelessProperty property = ((PropertyRow)rows.get(i)).getProperty();
				if (property == p) {
				    rows.remove(i);
					fireTableRowsDeleted(i, i); 
					return;
				}
			}		
		}
    }
    
	
	// TableModel interface

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return N_COLS;
	}
	
	public int getRowCount() {
		return rows.size();
	}
	
	private boolean validRow(int rowIndex) {
		return ((rowIndex >= 0) && (rowIndex < getRowCount()));
	}
	
	private boolean validColumn(int columnIndex) {
		return ((columnIndex >= 0) && (columnIndex < getColumnCount())); 
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Out-of-range coordinates give an empty string rather than an exception.
		Object result = "";
		if (validRow(rowIndex)) {
			PropertyRow row = (PropertyRow)rows.get(rowIndex);
			if (validColumn(columnIndex) && (row != null))
				result = row.getValueAt(columnIndex);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		return validColumn(column) ? names[column] : "";
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the value column is editable; the name and metadata cells are display-only.
		return columnIndex == VALUE_IDX;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Null edits and edits to any other column are dropped; getRow returns null for an
		// out-of-range index.
		if (aValue == null) return;
		if (columnIndex == VALUE_IDX) {
			PropertyRow row = getRow(rowIndex);
			if (row != null)
				row.setValue(aValue);
		}
	}
}
