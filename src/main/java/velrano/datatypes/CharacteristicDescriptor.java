/*
 * Describes a channel characteristic to the directory by passing its value type, with a matching
 * data access type, up to DynamicValueDescriptor, and adds a bufferable flag. Callers give that
 * flag directly, or it is taken from the writability of a simulated property.
 */
package velrano.datatypes;

import velrano.pluggable.simulator.Entity;
import velrano.pluggable.simulator.Property;

import com.selbedor.datatypes.DoubleAccess;
import com.selbedor.datatypes.LongAccess;
import com.selbedor.datatypes.ObjectAccess;
import com.selbedor.datatypes.StringAccess;

/**
 * Directory descriptor of a characteristic of a channel (minimum, units, ...): a value of one
 * type, settable or not, and bufferable when it does not change, so that it may be cached.
 */
public class CharacteristicDescriptor extends DynamicValueDescriptor {

	private boolean bufferable;

	/**
	 * Describes a characteristic with a value of the given type.
	 */
	public CharacteristicDescriptor(Class type, boolean settable, boolean bufferable) {
		// The access type follows from the value type, e.g. Integer.class gives LongAccess and
		// Float.class gives DoubleAccess; each goes up as a one-element array.
		super(new Class[] { accessTypeOf(type) }, new Class[] { type }, settable);
		this.bufferable = bufferable;
	}

	/**
	 * Describes a simulated property used as characteristic; it is bufferable if not writable.
	 */
	public CharacteristicDescriptor(Entity simulated) {
		super(simulated);
		// The entity must be a Property, or this cast throws ClassCastException; a read-only
		// property becomes bufferable and a writable one does not.
		bufferable = !((Property) simulated).isWritable();
	}

	/**
	 * Returns true if the value does not change and may be cached.
	 */
	public boolean isBufferable() {
		return bufferable;
	}

	/**
	 * A characteristic has no children.
	 */
	public boolean isLeaf() {
		return true;
	}

	private static Class accessTypeOf(Class type) {
		// Only the listed primitive and wrapper classes match; short, byte, boolean and char fall
		// through to ObjectAccess, like any other class.
		if (type == double.class || type == Double.class || type == float.class || type == Float.class)
			return DoubleAccess.class;
		if (type == long.class || type == Long.class || type == int.class || type == Integer.class)
			return LongAccess.class;
		if (type == String.class)
			return StringAccess.class;
		return ObjectAccess.class;
	}
}
