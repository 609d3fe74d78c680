package velrano.datatypes;

import velrano.core.Identifiable;
import velrano.core.Root;
import velrano.core.defaults.AuthenticationService;
import velrano.core.defaults.ExceptionHandlerService;
import velrano.core.defaults.MessageLogEntry;
import velrano.core.defaults.User;

import com.selbedor.datatypes.DataExchangeException;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Definition of the velrano instance DataExchange exception class.
 * It allows storing of arbitrary data (i.e. values) and associates with it the
 * current thread, host, caughtIn and user name.
 * In addition it notifies the ExceptionHandlerService, or the message log if that
 * service is not available.
 */
public class VelranoDataExchangeException extends DataExchangeException {
	
	/**
	 * Recursion control member.
	 */
	private boolean recursing = false;

	/** 
	 * Creates a new instance of VelranoDataExchangeException.
	 */
	public VelranoDataExchangeException(Object instance, String msg) {
		super(instance, msg);
		assert instance != null;
		assert msg != null;
	}
	
	/** 
	 * Creates a new instance of VelranoDataExchangeException with a cause.
	 */
	public VelranoDataExchangeException(Object instance, String msg, Throwable cause) {
		super(instance, msg, cause);
		assert instance != null;
		assert msg != null;
	}
	
	/**
	 * Initializes all non-final properties. If a derived class overrides this method,
	 * it has to call super.initialize() as a very first statement.
	 */
	protected void initialize() {
		
		// Everything is caught so that a failure during service lookup or logging is printed to
		// standard output. Otherwise it would escape from building this exception.
		try {
			
			super.initialize();	// CALL FIRST !
			
			// username
			if (Root.isInitialized()) {
				// The class is resolved once and cached in the static field. A race on first use
				// only repeats the same lookup.
				AuthenticationService as = (AuthenticationService)Root.getComponentManager().getComponent(authenticationServiceClass != null ? authenticationServiceClass : (authenticationServiceClass = classForName("velrano.core.defaults.AuthenticationService")));
				if (as != null) {
					User user = as.getUser();
					if (user != null) username = user.getName();
				}
			}
			// Falls back to the JVM user.name when Root is not initialized, there is no
			// authentication service, or the service has no user.
			if (username == null) {
				username = System.getProperty("user.name");
			}
	
			// inform ExceptionHandlerService
			if (Root.isInitialized()) {
				ExceptionHandlerService ehs = null;
				// If the lookup fails, ehs stays null and the exception is reported through the
				// message log instead.
				try {
	                ehs = (ExceptionHandlerService)Root.getComponentManager().getComponent(exceptionHandlerServiceClass != null ? exceptionHandlerServiceClass : (exceptionHandlerServiceClass = classForName("velrano.core.defaults.ExceptionHandlerService")));
				} catch (Exception ee) { /* noop */ }
				if (ehs != null)
					ehs.exceptionInstantiated(this);
				else {
					// The instance must be Identifiable or this cast throws. The outer catch then
					// prints that failure.
					Identifiable source = (Identifiable)instance;
					if (source == null) source = Root.getRoot();
					new MessageLogEntry(
						source,
						"ExceptionHandlerService is not available, reporting exception through MessageLogService.",
						this
					).dispatch();
				}
			}
			
		} catch (Exception e) {
			System.out.println("Exception while instantiating CoreException, reporting through error stream to avoid recursion: " + e);
		}
		
	}
	
	/**
	 * Converts this exception object to human readable string.
	 */
	public String toString() {

		// getMessage, values or the cause may format this object again. The flag makes such a
		// nested call return only super.toString().
		if (recursing) {
			return super.toString();
		}

		recursing = true;

		StringBuffer sbuff = new StringBuffer(1000);
		
		sbuff.append(this.getClass().getName());
		sbuff.append(" = { ");
		sbuff.append("message='"); sbuff.append(getMessage());
		sbuff.append("' values="); sbuff.append(values);
		sbuff.append(" instance=");
		if (getInstance() instanceof Identifiable)
			sbuff.append(((Identifiable)getInstance()).getIdentifier().getQualifiedLongName());
		else
			sbuff.append(getInstance());
		sbuff.append(" thread="); sbuff.append(getThread());
		sbuff.append(" host="); sbuff.append(getHost());
		sbuff.append(" caughtIn="); sbuff.append(getCaughtIn());
		// Seconds and milliseconds are dropped; the timestamp is shown to the minute.
		sbuff.append(" timestamp="); sbuff.append((new SimpleDateFormat("yyyy-MM-dd'T'HH:mm")).format(new Date(getTimestamp())));
		sbuff.append(" user='"); sbuff.append(getUsername());
		sbuff.append("' }");
		if (getCause() != null) {
			sbuff.append (" Cause = { "); sbuff.append(getCause()); sbuff.append(" }");
		}
		
		recursing = false;

		return new String(sbuff);
	
	}
	
	// cached class lookups
	static Class authenticationServiceClass;
	static Class exceptionHandlerServiceClass;
	static Class velranoDataExchangeExceptionClass;
	static Class classForName(String name) {
		// A missing class becomes an unchecked NoClassDefFoundError, with the
		// ClassNotFoundException kept as its cause.
		try { return Class.forName(name); } catch (ClassNotFoundException e) { throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e); }
	}
	
}
