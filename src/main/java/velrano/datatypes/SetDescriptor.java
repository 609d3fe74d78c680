/*
 * Describes a set query to the modeling layer. It is built from a simulated entity whose parent
 * must be a Property, and it records that property's type as the single request parameter type. It
 * answers every RequestRepresentable question with a fixed value: blocking, single response,
 * timed, not bufferable, changing remote state, and with no request properties.
 */
package velrano.datatypes;

import velrano.models.meta.DesignPatternRealization;
import velrano.models.meta.ModelingElementDescriptor;
import velrano.models.meta.RequestRepresentable;
import velrano.models.meta.TargetPart;
import velrano.pluggable.simulator.Entity;
import velrano.pluggable.simulator.Property;

/**
 * Directory descriptor of a set query: a blocking single request with the new value as its one
 * parameter, which changes the remote state.
 */
public class SetDescriptor extends ModelingElementDescriptor
	implements DesignPatternRealization, RequestRepresentable {

	/**
	 * Always holds exactly one element, the parent property's type; toString reads index 0 without
	 * a length check.
	 */
	private Class[] parameterTypes;

	/**
	 * Describes a simulated set query; the parameter has the type of its property.
	 */
	public SetDescriptor(Entity simulated) {
		super(TargetPart.QUERY);
		// The cast requires the entity's parent to be a Property, and any other parent throws
		// ClassCastException here. For example, a property of type Double gives { Double.class }.
		parameterTypes = new Class[] { ((Property) simulated.getParent()).getType() };
	}

	/**
	 * @see velrano.models.meta.RequestRepresentable#getRequestParameterTypes()
	 */
	public Class[] getRequestParameterTypes() {
		return parameterTypes;
	}

	/**
	 * @see velrano.models.meta.RequestRepresentable#getRequestPropertyNames()
	 */
	public String[] getRequestPropertyNames() {
		return EMPTY_STRING_LIST;
	}

	/**
	 * @see velrano.models.meta.RequestRepresentable#getRequestPropertyTypes()
	 */
	public Class[] getRequestPropertyTypes() {
		return EMPTY_CLASS_LIST;
	}

	/**
	 * @see velrano.models.meta.RequestRepresentable#isBlocking()
	 */
	public boolean isBlocking() {
		return true;
	}

	/**
	 * @see velrano.models.meta.RequestRepresentable#isBufferable()
	 */
	public boolean isBufferable() {
		return false;
	}

	/**
	 * @see velrano.models.meta.RequestRepresentable#isRemoteStateMutator()
	 */
	public boolean isRemoteStateMutator() {
		return true;
	}

	/**
	 * @see velrano.models.meta.RequestRepresentable#isSingleResponse()
	 */
	public boolean isSingleResponse() {
		return true;
	}

	/**
	 * @see velrano.models.meta.RequestRepresentable#isTimeoutTimed()
	 */
	public boolean isTimeoutTimed() {
		return true;
	}

	/**
	 * Returns the descriptor with its parameter type.
	 */
	public String toString() {
		return "SetDescriptor = { requestParameterTypes='" + parameterTypes[0].getName() + "' } " + super.toString();
	}
}
