/*
 * Fixed set of value types; the private constructor allows no others, so types compare by
 * identity. getForJava maps a Java class onto one of them, folding primitives and their wrappers
 * together.
 */
package velrano.engine;

/**
 * Type of the value a response carries.
 */
public final class ResponseType {

	/** double. */
	public static final ResponseType DOUBLE = new ResponseType("DOUBLE");
	/** long (and the smaller integer types). */
	public static final ResponseType LONG = new ResponseType("LONG");
	/** String. */
	public static final ResponseType STRING = new ResponseType("STRING");
	/** any other object. */
	public static final ResponseType OBJECT = new ResponseType("OBJECT");
	/** double[]. */
	public static final ResponseType DOUBLE_SEQ = new ResponseType("DOUBLE_SEQ");
	/** long[]. */
	public static final ResponseType LONG_SEQ = new ResponseType("LONG_SEQ");
	/** String[]. */
	public static final ResponseType STRING_SEQ = new ResponseType("STRING_SEQ");
	/** no value. */
	public static final ResponseType VOID = new ResponseType("VOID");

	private final String name;

	private ResponseType(String name) {
		this.name = name;
	}

	/**
	 * @param c Java type of a value
	 * @return the response type carrying it
	 */
	public static ResponseType getForJava(Class c) {
		// float and Float map to DOUBLE, so a float value is carried as a double.
		if (c == double.class || c == Double.class || c == float.class || c == Float.class)
			return DOUBLE;
		// Every integer primitive and wrapper up to long maps to LONG; char and boolean are not
		// listed and fall through to OBJECT.
		if (c == long.class || c == Long.class || c == int.class || c == Integer.class
			|| c == short.class || c == Short.class || c == byte.class || c == Byte.class)
			return LONG;
		if (c == String.class)
			return STRING;
		if (c == double[].class)
			return DOUBLE_SEQ;
		if (c == long[].class)
			return LONG_SEQ;
		if (c == String[].class)
			return STRING_SEQ;
		if (c == void.class || c == Void.class)
			return VOID;
		// Anything unmatched, such as int[] or Object[], ends as OBJECT; a null class also lands
		// here because every comparison fails.
		return OBJECT;
	}

	/** @return the name of the type. */
	public String toString() {
		return name;
	}
}
