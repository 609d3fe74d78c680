/*
 * Static helpers, never instantiated, that submit a request to a database after a destroyed check
 * and read a double from a response.
 */
package velrano.models;

import velrano.engine.Database;
import velrano.engine.DoubleResponse;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.Response;
import velrano.engine.SimpleRequest;

/**
 * Helpers for the requests the models put.
 */
public final class RequestUtilities {

	private RequestUtilities() {
	}

	/**
	 * Submits the request to the database; a blocking request returns when it has ended.
	 */
	public static void doSubmit(Database db, SimpleRequest sr) throws RequestException {
		// A destroyed database is refused with the request attached to the exception, before
		// submitRequest is called.
		if (db.isDestroyed())
			throw new RequestException(RequestUtilities.class, "Database is destroyed.", sr);
		db.submitRequest(sr);
	}

	/**
	 * Returns the double value carried by the response.
	 */
	public static double extractDouble(Response rp) {
		if (rp instanceof DoubleResponse)
			return ((DoubleResponse) rp).getValue();
		// Otherwise the value object must be a Number; for example an Integer 3 yields 3.0.
		return ((Number) rp.getValueAsObject()).doubleValue();
	}

	/**
	 * Returns the double value carried by the last response of the request.
	 */
	public static double extractDouble(Request r) {
		return extractDouble(r.getLastResponse());
	}
}
