/*
 * Collects DataBush exceptions in a chain where each new PackedDBException copies the array of the
 * previous one and appends its new exception, so earlier instances keep their own arrays. The
 * packed exception's own source, message and code are those of the newest exception. toString
 * gives the count, then each packed exception on its own indented line.
 */
package com.selbedor.databush;

/**
 * Chain of DataBush exceptions collected during an operation on many elements.
 */
public class PackedDBException extends DataBushException {
	/**
	 * All packed exceptions, the oldest first.
	 */
	public DataBushException[] packed;

	/**
	 * Packs a new exception for the element.
	 */
	public PackedDBException(DataBushElement source, String message, int code) {
		this(null, new DataBushException(source, message, code));
	}

	/**
	 * Packs a new exception for the element after the previous ones.
	 */
	public PackedDBException(PackedDBException previous, DataBushElement source, String message, int code) {
		this(previous, new DataBushException(source, message, code));
	}

	/**
	 * Packs the given exception.
	 */
	public PackedDBException(DataBushException e) {
		this(null, e);
	}

	/**
	 * Packs the given exception after the previous ones.
	 */
	public PackedDBException(PackedDBException previous, DataBushException e) {
		// The newest exception's source, message and code become this exception's own, so a
		// catcher that reads only these sees the last failure.
		super(e.getSource(), e.getMessage(), e.getCode());
		// With no previous exception the array has one slot. A previous chain holding 2 exceptions
		// gives an array of 3, with the new one at index 2.
		int n = previous == null ? 0 : previous.packed.length;
		packed = new DataBushException[n + 1];
		if (n > 0)
			System.arraycopy(previous.packed, 0, packed, 0, n);
		packed[n] = e;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(getClass().getName()).append(": ").append(packed.length).append(" exception(s)");
		for (int i = 0; i < packed.length; i++)
			sb.append("\n  ").append(packed[i]);
		return sb.toString();
	}
}
