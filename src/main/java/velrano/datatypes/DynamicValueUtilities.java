package velrano.datatypes;

import velrano.core.AssertionFailed;
import velrano.core.Node;
import velrano.core.defaults.MessageLogEntry;
import velrano.engine.DoubleResponse;
import velrano.engine.LongResponse;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.RequestInterceptor;
import velrano.engine.RequestType;
import velrano.engine.Response;
import velrano.engine.ResponseType;
import velrano.engine.SimpleRequest;
import velrano.engine.StartRequestLock;
import velrano.models.RequestUtilities;
import velrano.models.ResponseMulticastingEvent;
import velrano.pluggable.Proxy;
import velrano.pluggable.RemoteException;
import velrano.pluggable.RemoteInfo;

import com.selbedor.datatypes.AsynchronousAccess;
import com.selbedor.datatypes.DataAccess;
import com.selbedor.datatypes.DynamicValueListener;
import com.selbedor.datatypes.HistoryConstraints;
import com.selbedor.datatypes.ResponseListener;
import com.selbedor.lifecycle.LifecycleListener;
import com.selbedor.util.NameValueList;

import java.util.BitSet;
import java.util.logging.Level;

/**
 * This class contains static utility methods for getting/setting dynamic data for dynamic
 * values (chananles, properties, fields...).
 *
 * @see BooleanProperty
 * @see Channel
 */
public final class DynamicValueUtilities {

	/**
	* Utility class, not to be instantiated.
	*/
	@SuppressWarnings("unused")
	private DynamicValueUtilities()
	{
	}

	/**
	 * Submits an velrano set request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static void setDoubleDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, double value)
		throws VelranoDataExchangeException {
		// The primitive is boxed because setDynamicValue takes an Object; it travels as a Double
		// parameter.
		setDynamicValue (source, target, timeout, checker, requestor, new Double (value));
	}

	/**
	 * Submits an velrano set request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API and which have a datatype in use.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set. This can either be a Java object
	 *                        which can be easily marshalled or an Velrano object.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static void setDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, Object value)
		throws VelranoDataExchangeException {
		assert source != null;
		assert target != null;
		// The asserts run only with assertions enabled. Otherwise a null requestor fails at
		// isDebug, a null source fails at createQuery, and a negative timeout goes straight to
		// setTimeoutDelta.
		assert timeout >= 0;
		assert requestor != null;
		// The debug entry is dispatched before the database check, so a call that then fails is
		// still logged with its arguments.
		if (requestor.isDebug())
			(new MessageLogEntry (requestor, "DynamicValueUtilities::setDynamicValue",
				new Object[] { source, target, new Long (timeout), checker, requestor, value })).dispatch();
		// A missing or destroyed database is reported as VelranoDataExchangeException, and no
		// request is created in that case.
		if (requestor.getDatabase() != null && !requestor.getDatabase().isDestroyed()) {
			try {
				// Synchronous requests are created with true; the asynchronous and history
				// requests pass false.
				SimpleRequest sr = requestor.getDatabase().createSimpleRequest(true);
				sr.setProxy(target);
				// Capacity 2 matches the at most two entries put below.
				NameValueList nvl = new NameValueList (2);

				// The requestor is stored under LATEST_REQUEST_KEY. The synchronous get stores it
				// under LATEST_VALUE_KEY instead.
				nvl.put("velrano.models.channel.LATEST_REQUEST_KEY", requestor);

				// "type" is set to VOID only when a value is given. A null value leaves "type"
				// unset and is still sent as the single parameter.
				if (value != null)
					nvl.put("type", ResponseType.VOID);

				sr.setProperties(nvl);
				sr.setTimeoutDelta(timeout);
				sr.setTarget(source.createQuery("set"));
				// This is always a one-element array, so a null value goes out as one null
				// parameter rather than as an empty parameter list.
				Object[] params = new Object[] { value };
				sr.setParameters(params);

				if (checker != null)
					checker.checkRequestBeforeSubmittal(sr);

				RequestUtilities.doSubmit (requestor.getDatabase(), sr);

				if (requestor.isDebug())
					new MessageLogEntry (requestor, "DynamicValueUtilities::setDynamicValue",
						"Set dynamic value to " + value + ".",
						Level.FINE).dispatch();
				// The after-submittal and error checks come after doSubmit, so they see the
				// outcome of the completed request. The checker is optional, and without one no
				// error check is made here.
				if (checker != null) {
					checker.checkRequestAfterSubmittal(sr);
					checker.checkRequestForErrors(sr, true);
				}

				if (requestor.isDebug())
					new MessageLogEntry (requestor,
						"DynamicValueUtilities::setDynamicValue", "Exiting.",
						Level.FINEST).dispatch();
			}
			catch (RequestException re) {
				// Only RequestException is wrapped. Runtime exceptions from the checker or the
				// engine propagate unchanged.
				throw new VelranoDataExchangeException(requestor, "Exception while executing Velrano Engine dynamic value set reqeust for dynamic value.", re);
			}
		} else
			throw new VelranoDataExchangeException(requestor, "Database is invalid while trying to set a dynamic value.");
	}

	/**
	 * Submits an velrano set request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static void setLongDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, long value)
		throws VelranoDataExchangeException {
		// The primitive is boxed because setDynamicValue takes an Object; it travels as a Long
		// parameter.
		setDynamicValue (source, target, timeout, checker, requestor, new Long (value));
	}

	/**
	 * Submits an velrano set request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static void setBitSetDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, BitSet value)
		throws VelranoDataExchangeException {
		// The BitSet itself becomes the request parameter; this method makes no copy of it.
		setDynamicValue (source, target, timeout, checker, requestor, value);
	}

	/**
	 * Submits an velrano set request to a remote peer asynchronously.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @return  asynchronous request to be responded.
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static Request setBitSetDynamicValueAsynchronous(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, BitSet value)
		throws VelranoDataExchangeException {
		return setDynamicValueAsynchronous (source, target, timeout, checker, requestor, value);
	}

	/**
	 * Submits an velrano set request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static void setStringDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, String value)
		throws VelranoDataExchangeException {
		setDynamicValue (source, target, timeout, checker, requestor, value);
	}

	/**	 * Submits an velrano set request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static void setDoubleSeqDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, double[] value)
		throws VelranoDataExchangeException {
		setDynamicValue (source, target, timeout, checker, requestor, value);
	}

	/**	 * Submits an velrano set request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static void setLongSeqDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, long[] value)
		throws VelranoDataExchangeException {
		setDynamicValue (source, target, timeout, checker, requestor, value);
	}

	/**	 * Submits an velrano set request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static void setStringSeqDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, String[] value)
		throws VelranoDataExchangeException {
		setDynamicValue (source, target, timeout, checker, requestor, value);
	}

	/**
	 * Submits an velrano get request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @return  the result of the request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static double getDoubleDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor)
		throws VelranoDataExchangeException {
		Response rp =
				internalGetDynamicValue (source, target, timeout, checker, requestor, ResponseType.DOUBLE);
		// This assumes that ResponseType.DOUBLE yields a DoubleResponse; any other response class
		// fails with ClassCastException.
		return ((DoubleResponse)rp).getValue();
	}

	/**
	 * This is the shared body of the typed synchronous getters. It builds one SINGLE_REQUEST "get"
	 * request for rt, submits it, runs the checker and returns the last response. Every caller
	 * dereferences the result, so it must never return null.
	 */
	private static Response internalGetDynamicValue (RemoteInfo source, Proxy target, long timeout, RequestInterceptor checker,
		TypelessProperty requestor, ResponseType rt) throws VelranoDataExchangeException {
		assert source != null;
		assert target != null;
		assert requestor != null;
		assert timeout >= 0;
		assert requestor.getDatabase() != null;
		assert rt != null;
		if (requestor.isDebug())
			(new MessageLogEntry (requestor, "DynamicValueUtilities::internalGetDynamicValue",
					new Object[] { source, target, new Long (timeout), checker, requestor, rt })).dispatch();
		// The assert on the database above only runs with assertions enabled. This check covers a
		// null database in either case, and also a destroyed one; nothing is submitted when it
		// fails.
		if (requestor.getDatabase() != null && !requestor.getDatabase().isDestroyed()) {
			try {
				SimpleRequest sr = requestor.getDatabase().createSimpleRequest(true);
				sr.setProxy(target);
				// rt is set both as the expected response type and as the "type" property. The
				// public getters rely on the response matching rt when they cast it.
				sr.setExpectedResponseType(rt);
				NameValueList nvl = new NameValueList (2);

				// The requestor goes under LATEST_VALUE_KEY here, while both asynchronous calls
				// use LATEST_REQUEST_KEY.
				nvl.put("velrano.models.channel.LATEST_VALUE_KEY", requestor);
				nvl.put("type",
					rt);

				sr.setProperties(nvl);
				sr.setRequestType(RequestType.SINGLE_REQUEST);
				sr.setTarget(source.createQuery("get"));
				sr.setTimeoutDelta(timeout);

				if (checker != null)
					checker.checkRequestBeforeSubmittal(sr);

				RequestUtilities.doSubmit (requestor.getDatabase(), sr);

				// Errors are checked before the response is read, so a failed request is reported
				// by the checker before getLastResponse is used.
				if (checker != null) {
					checker.checkRequestAfterSubmittal(sr);
					checker.checkRequestForErrors(sr, true);
				}

				// Only the assert catches a missing response. With assertions off, a null here
				// fails in the debug message or in the caller's dereference instead.
				Response rp = sr.getLastResponse();
				assert rp != null;
				if (requestor.isDebug()) {
					new MessageLogEntry (requestor, "DynamicValueUtilities::internalGetDynamicValue",
						"Dynamic value is " + rp.getValueAsObject() + ".",
						Level.FINE).dispatch();
					new MessageLogEntry (requestor,
						"DynamicValueUtilities::internalGetDynamicValue", "Exiting.",
						Level.FINEST).dispatch();
				}

				return rp;
			}
			catch (RequestException re) {
				throw new VelranoDataExchangeException(requestor, "Exception while executing Velrano Engine dynamic value get reqeust for dynamic value.", re);
			}
		} else
			throw new VelranoDataExchangeException(requestor, "Database is invalid while trying to get a dynamic value.");
	}

	/**
	 * Submits an velrano get request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API and which have a data type defined.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @return  the result of the request. This will either be an Java object or an
	 *            Velrano object, and will be specified by the data type used.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static Object getDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor)
		throws VelranoDataExchangeException {
		Response rp =
				internalGetDynamicValue (source, target, timeout, checker, requestor, ResponseType.OBJECT);

		// The value is returned as delivered, without conversion. Its class depends on the data
		// type in use.
		return rp.getValueAsObject();
	}

	/**
	 * Submits an velrano get request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @return  the result of the request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static BitSet getBitSetDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor)
		throws VelranoDataExchangeException {
		Response rp =
				internalGetDynamicValue (source, target, timeout, checker, requestor, ResponseType.OBJECT);
		// The value is requested as OBJECT, so the cast only succeeds if the peer delivers a
		// BitSet. A null value passes the cast and is returned as null.
		return (BitSet)rp.getValueAsObject();
	}

	/**
	 * Submits an velrano get request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @return  the result of the request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static long getLongDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor)
		throws VelranoDataExchangeException {
		Response rp =
				internalGetDynamicValue (source, target, timeout, checker, requestor, ResponseType.LONG);
		// This assumes that ResponseType.LONG yields a LongResponse; any other response class
		// fails with ClassCastException.
		return ((LongResponse)rp).getValue();
	}

	/**
	 * Submits an velrano get request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @return  the result of the request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static String getStringDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor)
		throws VelranoDataExchangeException {
		Response rp =
				internalGetDynamicValue (source, target, timeout, checker, requestor, ResponseType.STRING);
		// The cast fails with ClassCastException unless the STRING response carries a String or
		// null.
		return (String)rp.getValueAsObject();
	}

	/**
	 * Submits an velrano get request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @return  the result of the request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static double[] getDoubleSeqDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor)
		throws VelranoDataExchangeException {
		Response rp =
				internalGetDynamicValue (source, target, timeout, checker, requestor, ResponseType.DOUBLE_SEQ);
		// The cast fails unless the DOUBLE_SEQ response carries a double[] or null.
		return (double[])rp.getValueAsObject();
	}

	/**
	 * Submits an velrano get request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @return  the result of the request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static long[] getLongSeqDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor)
		throws VelranoDataExchangeException {
		Response rp =
				internalGetDynamicValue (source, target, timeout, checker, requestor, ResponseType.LONG_SEQ);
		// The cast fails unless the LONG_SEQ response carries a long[] or null.
		return (long[])rp.getValueAsObject();
	}

	/**
	 * Submits an velrano get request to a remote peer and waits for the response.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @return  the result of the request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static String[] getStringSeqDynamicValue(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor)
		throws VelranoDataExchangeException {
		Response rp =
				internalGetDynamicValue (source, target, timeout, checker, requestor, ResponseType.STRING_SEQ);
		// The cast fails unless the STRING_SEQ response carries a String[] or null.
		return (String[])rp.getValueAsObject();
	}

	/**
	 * Adds a dynamic value listener to a dynamic value node.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   owner              the node to witch to add this dynamic value listener.
	 * @param   remote             the plug which models the remote peer.
	 * @param   parentInfo         the info refering to the chanel/property/field...
	 * @param   interceptor         a request checker.
	 * @param   l                  the listerer.
	 * @param   da                 the data access to use.
	 * @param   ll                 the lifecycle listener of the monitor.
	 * @return                     the new monitor.
	 * @throws  AssertionFailed    if something unexpected happens.
	 */
	public static MonitorImpl addDynamicValueListener(TypelessProperty owner,
		Proxy remote, RemoteInfo parentInfo, RequestInterceptor interceptor,
		DynamicValueListener l, DataAccess da, LifecycleListener ll) throws
		AssertionFailed {
		// This passes a null response type, which leaves the monitor's expected response type
		// unset.
		return (addDynamicValueListener(owner, remote, parentInfo, interceptor, l, da, ll, null));
	}

	/**
	 * Adds a dynamic value listener to a dynamic value node.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   owner              the node to witch to add this dynamic value listener.
	 * @param   remote             the plug which models the remote peer.
	 * @param   parentInfo         the info refering to the chanel/property/field...
	 * @param   interceptor        a request checker.
	 * @param   l                  the listerer.
	 * @param   da                 the data access to use.
	 * @param   ll                 the lifecycle listener of the monitor.
	 * @param   rType              response type.
	 * @return                     the new monitor.
	 * @throws  AssertionFailed    if something unexpected happens.
	 */
	public static MonitorImpl addDynamicValueListener(TypelessProperty owner,
		Proxy remote, RemoteInfo parentInfo, RequestInterceptor interceptor,
		DynamicValueListener l, DataAccess da, LifecycleListener ll,
		ResponseType rType) throws
		AssertionFailed {
		assert owner != null;
		assert remote != null;
		assert parentInfo != null;
		assert ll != null;
		if (owner.isDebug())
			(new MessageLogEntry (owner, "DynamicValueUtilities::addDynamicValueListener",
			new Object[] { owner, remote, parentInfo, interceptor,
			l, da, ll })).dispatch();
		// This runs after the debug log but before any monitor is built. A null listener yields
		// null instead of a monitor, so callers must accept a null return.
		if (l == null)
			return null;	// the user doesn't want us to make a monitor
		MonitorImpl mi = null;
		try {
			// Construction is inside the try block, so a RequestException thrown by the
			// constructor is reported with mi still null.
			mi = new MonitorImpl(owner, remote, interceptor, l, da);
			mi.addLifecycleListener(ll);
			// rType is null when the seven-argument overload was used, and it is passed on
			// unchanged.
			mi.setExpectedResponseType(rType);
			// setUp is called only after the lifecycle listener and the response type are set, so
			// both are in place when the monitor is set up for parentInfo.
			mi.setUp(parentInfo);
			if (owner.isDebug())
				(new MessageLogEntry (owner,
					"DynamicValueUtilities::addDynamicValueListener", "Exiting.",
					Level.FINEST)).dispatch();
			return mi;
		}
		catch (RequestException re) {
			// The listener and the partly built monitor are attached to the exception; "mi" is
			// null if the constructor itself failed.
			AssertionFailed af =
				new AssertionFailed(owner, "Failed to create a new monitor object.", re);
			af.putValue("l", l);
			af.putValue("mi", mi);
			throw af;
		}
	}

	/**
	 * Removes a dynamic value listener to a dynamic value node.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   owner     the node to witch to remove this dynamic value listener.
	 * @param   l         the listerer to remove.
	 */
	public static void removeDynamicValueListener(TypelessProperty owner, DynamicValueListener l) {
		// owner is not touched when the listener is null, so a null owner is tolerated only in
		// that case.
		if (l == null)
			return;	// the user doesn't want us do anything
		if (owner.isDebug())
			(new MessageLogEntry (owner,
				"DynamicValueUtilities::removeDynamicValueListener", (new Object[] {
				owner, l })
				)).dispatch();
		// find a listener
		Node ms[] = owner.getChildren();
		for (int i = 0; i < ms.length; i++) {
			if (ms[i] instanceof MonitorImpl) {
				MonitorImpl m = (MonitorImpl)ms[i];
				// Listeners are compared by identity, and every monitor holding l is destroyed,
				// not only the first one. Children that are not MonitorImpl are skipped.
				if (m.getListener() == l)
					m.destroy();
			}
		}
		if (owner.isDebug())
			(new MessageLogEntry (owner,
				"DynamicValueUtilities::removeDynamicValueListener", "Exiting.",
				Level.FINEST)).dispatch();
	}

	/**
	 * Returns dyamic value listeners.
	 * @param owner	node whose listeners should be extracted.
	 * @return	listener list.
	 */
	public static DynamicValueListener[] getDynamicValueListeners(Node owner)
	{
		Node ms[] = owner.getChildren();
		int count = 0;
		// The first pass counts monitors to size the result exactly, and the second fills it in
		// the same order. With no monitor children the result is an empty array, never null.
		for (int i = 0; i < ms.length; i++)
			if (ms[i] instanceof MonitorImpl)
				count++;
		DynamicValueListener[] dvli = new DynamicValueListener[count];
		count = 0;
		for (int i = 0; i < ms.length; i++) {
			if (ms[i] instanceof MonitorImpl) {
				// A monitor's listener is copied as returned, so one listener attached through
				// several monitors appears once per monitor.
				dvli[count] = ((MonitorImpl)ms[i]).getListener();
				count++;
			}
		}
		return dvli;
	}

	/**
	 * Creates a new monitor.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param owner                 the new monitor's parent.
	 * @param remote                the remote peer.
	 * @param parentInfo            the info for the peer.
	 * @param interceptor            a request checker.
	 * @param l                     the monitor listener.
	 * @param da                    the data access to use.
	 * @param ll                    the lifecycle listener to use.
	 * @return                      the monitor.
	 * @throws VelranoDataExchangeException              if the new monitor cannot be created.
	 */
	public static MonitorImpl createMonitor(TypelessProperty owner,
		Proxy remote, RemoteInfo parentInfo, RequestInterceptor interceptor,
		MonitorListener l, DataAccess da, LifecycleListener ll) throws
		VelranoDataExchangeException {
		// This passes a null response type, which leaves the monitor's expected response type
		// unset.
		return (createMonitor(owner, remote, parentInfo, interceptor, l, da, ll, null));
	}

	/**
	 * Creates a new monitor.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param owner                 the new monitor's parent.
	 * @param remote                the remote peer.
	 * @param parentInfo            the info for the peer.
	 * @param interceptor            a request checker.
	 * @param l                     the monitor listener.
	 * @param da                    the data access to use.
	 * @param ll                    the lifecycle listener to use.
	 * @param rType                 response type.
	 * @return                      the monitor.
	 * @throws VelranoDataExchangeException              if the new monitor cannot be created.
	 */
	public static MonitorImpl createMonitor(TypelessProperty owner,
		Proxy remote, RemoteInfo parentInfo, RequestInterceptor interceptor,
		MonitorListener l, DataAccess da, LifecycleListener ll, ResponseType rType) throws
		VelranoDataExchangeException {
		assert owner != null;
		assert remote != null;
		assert parentInfo != null;
		// Unlike addDynamicValueListener, a listener is required here, so this method either
		// returns a monitor or throws.
		assert l != null;
		assert da != null;
		assert ll != null;
		if (owner.isDebug())
			(new MessageLogEntry (owner, "DynamicValueUtilities::createMonitor",
			new Object[] { owner, remote, parentInfo, interceptor, l, da,
			ll }
			)).dispatch();
		try {
			MonitorImpl mi = new MonitorImpl(owner, remote, interceptor, l, da);
			mi.addLifecycleListener(ll);
			mi.setExpectedResponseType(rType);
			mi.setUp(parentInfo);
			if (owner.isDebug())
				(new MessageLogEntry (owner, "DynamicValueUtilities::createMonitor",
					"Exiting.",
					Level.FINEST)).dispatch();
			return mi;
		}
		catch (Exception e) {
			VelranoDataExchangeException dee =
				new VelranoDataExchangeException(owner, "Cannot create a new monitor.", e);
			dee.putValue("access", da);
			dee.putValue("l", l);
			throw dee;
		}
	}

	/**
	 * Gets the history of a remote object.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param owner                           the new iterator's parent.
	 * @param remote                          the remote peer.
	 * @param parentInfo                      the info for the peer.
	 * @param interceptor                      a request checker.
	 * @param hc                              the history constraints to use.
	 * @param ll                              the lifecycle listener to use.
	 * @return                                the iterator.
	 * @throws VelranoDataExchangeException    if the history cannot be gotten.
	 */
	public static VelranoHistoryIteratorImpl getHistory(TypelessProperty owner,
		Proxy remote, RemoteInfo parentInfo, RequestInterceptor interceptor,
		HistoryConstraints hc, LifecycleListener ll) throws
		VelranoDataExchangeException {
		assert owner != null;
		assert remote != null;
		assert parentInfo != null;
		assert hc != null;
		assert ll != null;
		if (owner.isDebug())
			(new MessageLogEntry (owner, "DynamicValueUtilities::getHistory",
			new Object[] { owner, remote, parentInfo, interceptor, hc, ll })).
				dispatch();
		VelranoHistoryIteratorImpl retVal = null;
		// gather parameters and submit the request
		try {
			// The history request passes false here, as the asynchronous calls do; the synchronous
			// set and get pass true.
			SimpleRequest sr = owner.getDatabase().createSimpleRequest(false);
			sr.setProxy(remote);
			// Capacity 5 matches the five history constraints put below.
			NameValueList nvl = new NameValueList (5);
			nvl.put("historySource", hc.getHistorySource());
			// The times and the delta are boxed as Long and the element cap as Integer, because
			// the list holds objects.
			nvl.put("startTime", new Long (hc.getStartTime()));
			nvl.put("stopTime", new Long (hc.getStopTime()));
			nvl.put("maximumHistoryElements",
				new Integer (hc.getMaximumHistoryElements()));
			nvl.put("deltaTime", new Long (hc.getDeltaTime()));
			sr.setProperties(nvl);
			sr.setTarget(parentInfo.createQuery("history"));
			StartRequestLock srl = new StartRequestLock(sr, owner.getDatabase());
			// The lock is attached as the callback before submitRequest, so it is already in place
			// when the engine reports on the request.
			sr.setRequestCallback(srl);
			if (interceptor != null)
				interceptor.checkRequestBeforeSubmittal(sr);
			owner.getDatabase().submitRequest(sr);
			// Any status other than 3 makes the caller block on srl until the lock is released;
			// with status 3 the wait is skipped. The logged message below assumes the proxy is
			// available after this point.
			if (sr.getRequestStatus() != Request.ENDED) {
				// wait until the request has started; the proxy may still be not obtained
				srl.block();
			}
			if (owner.isDebug())
				(new MessageLogEntry (owner, "DynamicValueUtilities::getHistory",
					"Request for history has started and the proxy has been returned by the plug.",
					Level.FINE)).dispatch();
			// The iterator is created for the owner's data type and gets its lifecycle listener
			// before setUp, so the listener is registered when setUp runs.
			retVal = new VelranoHistoryIteratorImpl(owner, owner.getDataType());
			retVal.addLifecycleListener(ll);
			retVal.setUp();
			try {
				// The iterator is initialized with the proxy taken from the request, which is why
				// this runs only after the wait on srl above.
				retVal.initialize(sr.getProxy());
			}
			catch (RemoteException re) {
				// A RemoteException is not a RequestException, so the outer handler neither
				// catches it nor destroys retVal. The request is ended through the lock here, and
				// retVal travels with the thrown exception under "retVal".
				srl.requestEnds(sr);
				VelranoDataExchangeException adee =
					new VelranoDataExchangeException(owner, "Could not initialize history iterator because of remote error.", re);
				adee.putValue("sr", sr);
				adee.putValue("retVal", retVal);
				throw adee;
			}
			// These checks run only after the iterator is initialized, so a failure here must
			// clean up retVal in the handler below.
			if (interceptor != null) {
				interceptor.checkRequestAfterSubmittal(sr);
				interceptor.checkRequestForErrors(sr, true);
			}
			if (owner.isDebug())
				(new MessageLogEntry (owner, "DynamicValueUtilities::getHistory",
					"Exiting.",
					Level.FINEST)).dispatch();
			return retVal;
		} catch (RequestException re) {
			// retVal is still null when the failure came from the before-submittal check or from
			// submitRequest. A failure in the after-submittal checks finds the iterator already
			// built and set up, and it is destroyed before the exception is rethrown.
			if (retVal != null)
				retVal.destroy();
			throw new VelranoDataExchangeException(owner, "Exception while executing Velrano Engine history request.", re);
		}
	}

	/**
	 * Submits an velrano set request to a remote peer asynchronously.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API and which have a datatype in use.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set. This can either be a Java object
	 *                        which can be easily marshalled or an Velrano object.
	 * @return  the submitted request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static Request setDynamicValueAsynchronous(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, Object value)
		throws VelranoDataExchangeException {
		// Unlike the synchronous set, this method does not check the database before creating the
		// request, and there is no rule here that waits for the response.
		assert source != null;
		assert target != null;
		assert timeout >= 0;
		assert requestor != null;
		if (requestor.isDebug())
			(new MessageLogEntry (requestor, "DynamicValueUtilities::setDynamicValueAsynchronous",
				new Object[] { source, target, new Long (timeout), checker, requestor, value })).dispatch();
		try
		{
			SimpleRequest sr = requestor.getDatabase().createSimpleRequest(false);
			sr.setProxy(target);
			NameValueList nvl = new NameValueList (2);

			nvl.put("velrano.models.channel.LATEST_REQUEST_KEY", requestor);
			nvl.put ("async", Boolean.TRUE);

			// Same rule as the synchronous set: a null value leaves "type" unset but is still sent
			// as the one parameter.
			if (value != null)
				nvl.put("type", ResponseType.VOID);

			sr.setProperties(nvl);
			sr.setTimeoutDelta(timeout);
			sr.setTarget (source.createQuery ("set_async"));
			sr.setRequestType (RequestType.SINGLE_REQUEST);
			// The multicaster is attached before doSubmit, so it is in place for the response. It
			// receives the checker for handling that later response.
			sr.setRequestCallback(new ResponseMulticastingEventImpl(requestor, sr, checker));
			Object [] params = new Object [] { value };
			sr.setParameters(params);

			if (checker != null)
				checker.checkRequestBeforeSubmittal(sr);

			RequestUtilities.doSubmit (requestor.getDatabase(), sr);

			if (requestor.isDebug())
				(new MessageLogEntry (requestor, "DynamicValueUtilities::setDynamicValueAsynchronous",
					"Set dynamic value to " + value + ". Dispatched asynchronously.",
					Level.FINE)).dispatch();

			// Only the after-submittal check runs here. Errors are not checked at this point,
			// because the outcome is delivered later through the multicaster that holds the same
			// checker.
			if (checker != null)
				checker.checkRequestAfterSubmittal(sr);

			// The request is returned right after submission; its outcome reaches the requestor's
			// response listeners through the multicaster.
			return sr;
		}
		catch (RequestException re) {
			throw new VelranoDataExchangeException(requestor, "Exception while executing Velrano Engine " +
				"asynchronous dynamic value set reqeust for dynamic value.", re);
		}
	}

	/**
	 * Submits an velrano set request to a remote peer asynchronously.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @return  the submitted request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static Request setDoubleDynamicValueAsynchronous(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, double value)
		throws VelranoDataExchangeException {
		// The primitive is boxed as Double for the Object-typed asynchronous set.
		return (setDynamicValueAsynchronous (source, target, timeout, checker, requestor, new Double (value)));
	}

	/**
	 * Submits an velrano set request to a remote peer asynchronously.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @return  the submitted request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static Request setLongDynamicValueAsynchronous(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, long value)
		throws VelranoDataExchangeException {
		// The primitive is boxed as Long for the Object-typed asynchronous set.
		return (setDynamicValueAsynchronous (source, target, timeout, checker, requestor, new Long (value)));
	}

	/**
	 * Submits an velrano set request to a remote peer asynchronously.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @return  the submitted request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static Request setStringDynamicValueAsynchronous(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, String value)
		throws VelranoDataExchangeException {
		return (setDynamicValueAsynchronous (source, target, timeout, checker, requestor, value));
	}

	/**
	 * Submits an velrano set request to a remote peer asynchronously.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @return  the submitted request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static Request setDoubleSeqDynamicValueAsynchronous(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, double[] value)
		throws VelranoDataExchangeException {
		return (setDynamicValueAsynchronous (source, target, timeout, checker, requestor, value));
	}

	/**
	 * Submits an velrano set request to a remote peer asynchronously.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @return  the submitted request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static Request setLongSeqDynamicValueAsynchronous(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, long[] value)
		throws VelranoDataExchangeException {
		return (setDynamicValueAsynchronous (source, target, timeout, checker, requestor, value));
	}

	/**
	 * Submits an velrano set request to a remote peer asynchronously.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   value         the value to set.
	 * @return  the submitted request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static Request setStringSeqDynamicValueAsynchronous(RemoteInfo source, Proxy target, long timeout,
		RequestInterceptor checker, TypelessProperty requestor, String[] value)
		throws VelranoDataExchangeException {
		return (setDynamicValueAsynchronous (source, target, timeout, checker, requestor, value));
	}

	/**
	 * Submits an velrano get request to a remote peer asynchronously.
	 * It should be called only from the models which represent dynamic values, models extending
	 * this API.
	 *
	 * @param   source        the plug which models the remote peer.
	 * @param   target        the target to send request.
	 * @param   timeout       how much time to wait for the response.
	 * @param   checker       a request checker.
	 * @param   requestor     who is putting the request.
	 * @param   rt            response type.
	 * @return                the submitted request.
	 * @throws  VelranoDataExchangeException  if the request fails because of other reasons (e.g.
	 *            the engine throws
	 *            an exception or the data exchange is not established).
	 * @see     VelranoDataExchangeException
	 * @see velrano.engine.RequestException
	 */
	public static Request getDynamicValueAsynchronous (RemoteInfo source, Proxy target, long timeout, RequestInterceptor checker,
		TypelessProperty requestor, ResponseType rt) throws VelranoDataExchangeException {
		// rt is not asserted here and goes unchecked into the expected response type and the
		// "type" property.
		assert source != null;
		assert target != null;
		assert timeout >= 0;
		assert requestor != null;
		if (requestor.isDebug())
			(new MessageLogEntry (requestor, "DynamicValueUtilities::getDynamicValueAsynchronous",
				new Object[] { source, target, new Long (timeout), checker, requestor })).dispatch();
		try {
			SimpleRequest sr = requestor.getDatabase().createSimpleRequest(false);
			sr.setProxy(target);
			sr.setExpectedResponseType(rt);
			// Capacity 3 matches the three entries put below.
			NameValueList nvl = new NameValueList (3);

			nvl.put("velrano.models.channel.LATEST_REQUEST_KEY", requestor);
			nvl.put("type",
				rt);
			nvl.put ("async", Boolean.TRUE);

			sr.setProperties(nvl);
			sr.setTimeoutDelta(timeout);
			// The query name is "get_async", while the synchronous path uses "get". The set path
			// likewise pairs "set_async" with "set".
			sr.setTarget(source.createQuery ("get_async"));
			sr.setRequestType (RequestType.SINGLE_REQUEST);
			// As in the asynchronous set, the callback must be in place before doSubmit, and the
			// checker is handed over for the later response.
			sr.setRequestCallback(new ResponseMulticastingEventImpl(requestor, sr, checker));

			if (checker != null)
				checker.checkRequestBeforeSubmittal(sr);

			RequestUtilities.doSubmit (requestor.getDatabase(), sr);

			if (requestor.isDebug())
				(new MessageLogEntry (requestor, "DynamicValueUtilities::getDynamicValueAsynchronous",
					"Get dynamic value dispatched asynchronously.",
					Level.FINE)).dispatch();

			// No error check is made here; the response has not necessarily arrived when doSubmit
			// returns.
			if (checker != null)
				checker.checkRequestAfterSubmittal(sr);

			return sr;
		}
		catch (RequestException re) {
			throw new VelranoDataExchangeException(requestor, "Exception while executing Velrano Engine asynchronous " +
				"dynamic value get reqeust for dynamic value.", re);
		}
	}

	/**
	 * Asynchronous response multicaster.
	 */
	private static class ResponseMulticastingEventImpl extends ResponseMulticastingEvent
	{
		/**
		 * Creates a new multicaster.
		 * @param source		source
		 * @param req			request	
		 * @param ri			checker
		 */
		public ResponseMulticastingEventImpl(AsynchronousAccess source, Request req, RequestInterceptor ri)
		{
			// req is the very request this object is registered on as callback, and ri is the
			// checker given to the asynchronous call, which may be null.
			super(source, req, ri);
		}
		
		/**
		 * Returns listeners of the API.
		 * @return listeners.
		 */
		protected ResponseListener[] getListeners()
		{
				// The source is the requestor, a TypelessProperty passed in as AsynchronousAccess,
				// so this cast holds for every instance created in this class. The listeners are
				// read from the source on each call, not captured at construction.
				return ((AsynchronousAccess)getSource()).getResponseListeners();
		}
	}
}
