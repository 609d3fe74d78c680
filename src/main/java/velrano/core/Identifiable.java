package velrano.core;

/**
 * An object with an {@link Identifier}.
 */
public interface Identifiable {

	/** @return the identifier of this object. */
	Identifier getIdentifier();
}
