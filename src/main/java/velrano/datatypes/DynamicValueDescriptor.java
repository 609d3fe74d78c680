package velrano.datatypes;

import velrano.models.meta.ModelingElementDescriptor;
import velrano.models.meta.NamespaceRealization;
import velrano.models.meta.TargetPart;
import velrano.pluggable.simulator.Entity;
import velrano.pluggable.simulator.Property;

import com.selbedor.datatypes.DoubleAccess;
import com.selbedor.datatypes.LongAccess;
import com.selbedor.datatypes.ObjectAccess;
import com.selbedor.datatypes.StringAccess;
import com.selbedor.datatypes.ntuples.DoubleSeqAccess;
import com.selbedor.datatypes.ntuples.LongSeqAccess;
import com.selbedor.datatypes.ntuples.ObjectSeqAccess;
import com.selbedor.datatypes.ntuples.StringSeqAccess;

/**
 * Describes a dynamic value modeling element: the data access
 * types that can represent it, the data types it holds and
 * whether it can be set.
 */
public class DynamicValueDescriptor extends ModelingElementDescriptor
	implements NamespaceRealization {

	/**
	 * Data access classes that can represent this value.
	 */
	protected Class[] dataAccessTypes	= null;

	/**
	 * Classes that DataAccessType classes read/write values of.
	 */
	// it is the enclosed class extended w/ array dimensions
	protected Class[] dataTypes		= null;

	/**
	 * Specifies if property can be set.
	 */
	protected boolean settable		= false;

	/**
	 * Constructor.
	 *
	 * Sets targetPart to <code>TargetPart.PATHCOMPONENT</code>.
	 * @param dataAccessTypes classes that can implement the behavior of
	 *		this type.
	 * @param dataTypes classes of data which dataAccessTypes can
	 *		hold/represent (can be extended with array dimensions)
	 * @param settable if value can be set or not.
	 */
	public DynamicValueDescriptor(Class[] dataAccessTypes, Class[] dataTypes, boolean settable) {
		super(TargetPart.PATHCOMPONENT);
		
		// These checks run only with assertions enabled, and they test only the first element of
		// each array for null. toString calls getName on every element, so every entry must be
		// non-null and both arrays must be non-empty.
		assert (dataAccessTypes != null);
		assert (dataTypes != null);
		assert (dataTypes.length >= 1);
		assert (dataAccessTypes.length >= 1);
		assert (dataTypes[0] != null);
		assert (dataAccessTypes[0] != null);
	
		this.dataAccessTypes		= dataAccessTypes;
		this.dataTypes			= dataTypes;
		this.settable			= settable;
	}

	/**
	 * The construtor.
	 * Takes
	 * <code>velrano.pluggable.simulator.Property</code>
	 * as a parameter.
	 * Datatype represented by <code>getDataTypes()</code> is
	 * taken from the property's type; the data access type
	 * is chosen to match it (double, long, string, their
	 * sequences, or object access otherwise).
	 * Settability is taken from the property's writability.
	 * @param simulated
	 *		<code>velrano.pluggable.simulator.Property</code>
	 * to describe
	 */
	protected DynamicValueDescriptor(Entity simulated) {

		super(TargetPart.PATHCOMPONENT);

		assert(simulated != null);
		// The parameter is typed Entity but must be a Property. Any other entity fails this cast
		// with a ClassCastException.
		Property p		= (Property)simulated;

		Class dataAccessType	= null;

		// Class objects are compared by identity, so wrapper classes such as Double.class do not
		// match Double.TYPE and fall through to ObjectAccess. Float is widened to double access,
		// and int, long, byte, short, char and boolean all map to long access.
		if (p.getType().equals(Double.TYPE))
			dataAccessType = DoubleAccess.class;
		else if (p.getType().equals(Float.TYPE))
			dataAccessType = DoubleAccess.class;
		else if (p.getType().equals(Integer.TYPE))
			dataAccessType = LongAccess.class;
		else if (p.getType().equals(Long.TYPE))
			dataAccessType = LongAccess.class;
		else if (p.getType().equals(Byte.TYPE))
			dataAccessType = LongAccess.class;
		else if (p.getType().equals(Short.TYPE))
			dataAccessType = LongAccess.class;
		else if (p.getType().equals(Character.TYPE))
			dataAccessType = LongAccess.class;
		else if (p.getType().equals(Boolean.TYPE))
			dataAccessType = LongAccess.class;
		else if (p.getType().equals(String.class))
			dataAccessType = StringAccess.class;
		else if (p.getType().isArray()) {
			// map array types to the matching sequence access
			if (p.getType().equals(double[].class))
				dataAccessType = DoubleSeqAccess.class;
			else if (p.getType().equals(float[].class))
				dataAccessType = DoubleSeqAccess.class;
			else if (p.getType().equals(int[].class))
				dataAccessType = LongSeqAccess.class;
			else if (p.getType().equals(long[].class))
				dataAccessType = LongSeqAccess.class;
			else if (p.getType().equals(short[].class))
				dataAccessType = LongSeqAccess.class;
			else if (p.getType().equals(byte[].class))
				dataAccessType = LongSeqAccess.class;
			else if (p.getType().equals(char[].class))
				dataAccessType = LongSeqAccess.class;
			else if (p.getType().equals(boolean[].class))
				dataAccessType = LongSeqAccess.class;
			else if (p.getType().equals(String[].class))
				dataAccessType = StringSeqAccess.class;
			else
				dataAccessType = ObjectSeqAccess.class;
		}
		else
			// any other non [X type Access
			dataAccessType = ObjectAccess.class;

		// Only one-dimensional primitive arrays and String[] get a typed sequence access.
		// Integer[], double[][] and any other array get ObjectSeqAccess. Both arrays here always
		// hold exactly one element, which meets the rules the public constructor asserts.
		this.dataAccessTypes		= new Class[] { dataAccessType };
		this.dataTypes			= new Class[] { p.getType() };
		this.settable			= p.isWritable();
	}

	/**
	 * Gets the dataAccessTypes.
	 * @return the dataAccessTypes
	 */
	public Class[] getDataAccessTypes() {
		// The field array itself is returned, not a copy, so changes made by the caller alter this
		// descriptor.
		return(this.dataAccessTypes);
	}

	/**
	 * Gets the dataTypes.
	 * For array values the data types are the array classes.
	 *
	 * @return	the data types this descriptor represents.
	 */
	public Class[] getDataTypes() {
		// As with getDataAccessTypes, the internal array is returned directly.
		return(this.dataTypes);
	}

	/**
	 * If property is settable - by default, <code>false</code>.
	 *
	 * @return boolean <code>true</code> if property
	 * can be set, <code>false</code> otherwise.
	 */
	public boolean isSettable() {
		return(settable);
	}

	/**
	 * Generates a human-readable string representation of
	 * the descriptor.
	 * @return the string.
	 */
	public String toString() {
		StringBuffer sbuff = new StringBuffer(300);
		sbuff.append("DynamicValueDescriptor = { dataAccessTypes='");
		for (int i = 0; i < dataAccessTypes.length; i++) {
			sbuff.append(dataAccessTypes[i].getName());
			// Entries are separated by single spaces, with none after the last. For example,
			// {DoubleAccess.class, LongAccess.class} gives 'com.selbedor.datatypes.DoubleAccess
			// com.selbedor.datatypes.LongAccess'.
			if (i != dataAccessTypes.length-1) sbuff.append(" ");
		}
		sbuff.append("\' dataTypes='");
		for (int i = 0; i < dataTypes.length; i++) {
			sbuff.append(dataTypes[i].getName());
			if (i != dataTypes.length-1) sbuff.append(" ");
		}
		sbuff.append("\' settable=");
		sbuff.append(settable);
		sbuff.append(" } ");
		sbuff.append(super.toString());
		return(new String(sbuff));
	}

	/**
	 * Defines if this namespace is a leaf.
	 * @return always <code>false</code>.
	 */
	public boolean isLeaf() {
		return(false);
	}
}
