package com.selbedor.databush;

/**
 * Event carrying an int report code and, optionally, packed exceptions.
 */
public class ActionReportEvent extends DataBushEvent {
	
	private int code;
	private PackedDBException exceptions;
	
	/**
	 * Constructor for a dBush action event.
	 * @param source the source of this event
	 * @param message the event message
	 */
	public ActionReportEvent(DataBush source, String message, int code) {
		// Constructors without ex leave exceptions null, which getExceptions() reports as "none".
		super(source, message);
		this.code = code;
	}
	
	/**
	 * Constructor for a dBush action event.
	 * @param source the source of this event
	 * @param message the event message
	 * @param code event code (DataBush.AR_ACTIONPERFORMED,...)
	 * @param ex
	 */
	public ActionReportEvent(DataBush source, String message, int code, PackedDBException ex) {
		super(source, message);
		this.code = code;
		this.exceptions = ex;
	}

	/**
	 * Constructor for a dBush action event.
	 * @param source the source of this event
	 * @param message the event message
	 */
	public ActionReportEvent(DataBushElement source, String message, int code) {
		super(source, message);
		this.code = code;
	}
	
	/**
	 * Constructor for a dBush action event.
	 * @param source the source of this event
	 * @param message the event message
	 */
	public ActionReportEvent(DataBushElement source, String message, int code, PackedDBException ex) {
		super(source, message);
		this.code = code;
		this.exceptions = ex;
	}

	/**
	 * @return the packed exceptions, or null if there are none
	 */
	public PackedDBException getExceptions() {
		return exceptions;
	}

	/**
	 * Returns the code for this event
	 * @return DataBush.AR_ACTIONPERFORMED or int code
	 */
	public int getReportCode() {
		return code;
	}
	
	/**
	 * Package private, so only com.selbedor.databush classes can change the code after
	 * construction.
	 */
	void setReportCode(int value) {
		code = value;
	}
	
	public String toString() {
		// The bracketed name appears only if sourceEl is non-null, and the exceptions only if
		// present. Example: "ActionReportEvent[PS1]: done code: 0".
		return "ActionReportEvent" + (sourceEl != null ? ("[" + sourceEl.getName() + "]") : "") + ": " + message + " code: " + code+(exceptions==null ? "":(" "+exceptions));
	}
}
