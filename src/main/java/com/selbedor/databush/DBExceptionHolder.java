package com.selbedor.databush;

/**
 * This class is used for accumulating {@link DataBushException}s while
 * performing an operation on a sequence of DataBush element list. The
 * exception that shold be reported to the user is supposed to be
 * the full chain of module-specific (or {@link DataBushException})
 * exceptions that were prompted by the underlying modules, such as
 * the communication module.
 */

class DBExceptionHolder {
	
	public PackedDBException packedDBException;
	
	public DBExceptionHolder() {
	}
	
	/**
	 * Each new exception wraps the previous one, so the holder keeps a single chain with the
	 * latest at its head. The code is returned so callers can pass it on directly.
	 */
	public int addPackedDBException(DataBushElement source, String message, int code) {
		if (packedDBException == null) {
			packedDBException = new PackedDBException(source, message, code);
		} else {
			packedDBException = new PackedDBException(packedDBException, source, message, code);
		}
		return code;
	}

	public int addPackedDBException(DataBushException ex) {
		if (packedDBException == null) {
			packedDBException = new PackedDBException(ex);
		} else {
			packedDBException = new PackedDBException(packedDBException, ex);
		}
		return ex.getCode();
	}
	
	/**
	 * Does nothing when nothing was added. The holder is not reset, so a second call throws again.
	 */
	public void throwIt() throws PackedDBException {
		if (packedDBException != null)
			throw packedDBException;
	}

}
