/*
 * Describes a channel entry and names the Channel subclass that models it. The subclass is either
 * given directly or, for a simulated entity, chosen from the entity's first value type.
 */
package velrano.models.channel;

import velrano.datatypes.DynamicValueDescriptor;
import velrano.pluggable.simulator.Entity;

/**
 * Directory descriptor of a channel: its data access and value types, whether it is settable,
 * and the channel class that models it (getType()).
 */
public class ChannelDescriptor extends DynamicValueDescriptor {

	private String name;

	private Class type;

	/**
	 * Describes the channel name of the given model type.
	 */
	public ChannelDescriptor(String name, Class type, Class[] dataAccessTypes, Class[] dataTypes, boolean settable) {
		super(dataAccessTypes, dataTypes, settable);
		this.name = name;
		this.type = type;
	}

	/**
	 * Describes a simulated property; the channel type follows its value type.
	 */
	public ChannelDescriptor(Entity simulated) {
		super(simulated);
		this.name = simulated.getName();
		// Only the first inherited data type decides. For example, int maps to LongChannel and
		// float[] to DoubleSeqChannel, while boolean or String falls through to ObjectChannel.
		Class c = dataTypes[0];
		if (c == double.class || c == float.class)
			type = DoubleChannel.class;
		else if (c == long.class || c == int.class || c == short.class || c == byte.class)
			type = LongChannel.class;
		else if (c == double[].class || c == float[].class)
			type = DoubleSeqChannel.class;
		else if (c == long[].class || c == int[].class || c == short[].class || c == byte[].class)
			type = LongSeqChannel.class;
		else
			type = ObjectChannel.class;
	}

	/**
	 * Returns the channel class that models the described name.
	 */
	public Class getType() {
		return type;
	}

	/**
	 * Returns the descriptor with its name and type.
	 */
	public String toString() {
		return "ChannelDescriptor = { name='" + name + "' type='" + type.getName() + "' } " + super.toString();
	}
}
