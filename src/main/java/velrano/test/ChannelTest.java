/*
 * Exercises a double-valued channel against a simulator that the test builds for itself. setUp
 * registers the test as an application and then sends a chain of "?add" requests. They create a
 * root property DP, a namespace PSBEND_M.01, a "current" channel with value 2.0, its get, set,
 * asynchronous, monitor and history queries, and six read-only characteristics. Each test then
 * opens a DoubleChannel on "PSBEND_M.01/current", often after a "?modify" request that installs a
 * context producer, data producer, delay or timeout, and asserts on values, request bookkeeping,
 * connection events or monitor callbacks. Listener objects record events that arrive from the
 * framework, and the test thread reads them after Thread.sleep pauses; tearDown destroys the
 * context so the next test starts from an empty simulator.
 */
package velrano.test;

import velrano.core.Identifier;
import velrano.core.PolicyList;
import velrano.core.Root;
import velrano.core.defaults.ExceptionIgnorer;
import velrano.datatypes.DynamicValueEvent;
import velrano.datatypes.Monitor;
import velrano.datatypes.MonitorListener;
import velrano.engine.Completion;
import velrano.engine.CompletionException;
import velrano.engine.Database;
import velrano.engine.DoubleResponse;
import velrano.engine.Request;
import velrano.engine.RequestType;
import velrano.engine.Response;
import velrano.engine.ResponseType;
import velrano.engine.SimpleRequest;
import velrano.framework.ApplicationContext;
import velrano.framework.ApplicationEngine;
import velrano.framework.FrameworkLayer;
import velrano.models.ConnectionAdapter;
import velrano.models.ConnectionEvent;
import velrano.models.ConnectionListener;
import velrano.models.DefaultTimeoutPolicy;
import velrano.models.DistributedDirectory;
import velrano.models.Family;
import velrano.models.LinkEvent;
import velrano.models.LinkListener;
import velrano.models.RequestUtilities;
import velrano.models.channel.Channel;
import velrano.models.channel.ChannelDescriptor;
import velrano.models.channel.DoubleChannel;
import velrano.pluggable.simulator.ContextProducer;
import velrano.pluggable.simulator.DefaultContextProducer;
import velrano.pluggable.simulator.SinusoidalDataProducer;

import com.selbedor.datatypes.AbstractDynamicValueEvent;
import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.HistoryConstraints;
import com.selbedor.datatypes.HistoryIterator;
import com.selbedor.datatypes.ResponseEvent;
import com.selbedor.datatypes.ResponseListener;
import com.selbedor.lifecycle.LifecycleListener;
import com.selbedor.lifecycle.LifecyclePhase;
import com.selbedor.lifecycle.LifecycleReporterSupport;
import com.selbedor.util.ArrayHelper;
import com.selbedor.util.CommonException;
import com.selbedor.util.NameValueList;

import java.beans.PropertyChangeEvent;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.swing.JApplet;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Unit tests for the Channel model, run against the Velrano simulator.
 */
public class ChannelTest extends TestCase implements ApplicationEngine {

/**
 * JUnit 3 collects every public void test* method of this class by reflection and builds one
 * instance per method through the String constructor. No order among the tests is guaranteed, so
 * each one relies only on the state that setUp builds.
 */
public static TestSuite suite() {
	return new TestSuite(ChannelTest.class);
}

/**
 * Required by ApplicationEngine; this engine supplies no applet.
 */
public JApplet getApplet() {
	return null;
}

/**
 * Reported through the ApplicationEngine interface whose instance setUp passes to
 * FrameworkLayer.registerApplication.
 */
public java.lang.String getModelName() {
	return "Channel";
}

/**
 * Created lazily by getIdentifier. tearDown sets it back to null, so every test gets a new
 * identifier object.
 */
private Identifier id = null;
public Identifier getIdentifier() {
	if (id==null)
	{
		// Gives a fixed identity: each name accessor yields "ChannelTest" and getType yields 4.
		class IdentifierImpl implements velrano.core.Identifier
		{

			private String name = null;
			private String shortName = null;
			private String qualifiedShortName = null;
			private String qualifiedLongName = null;
			private short type = 4;

			public IdentifierImpl() {
				name="ChannelTest";
				shortName="ChannelTest";
				type=4;
			}
				

			/**
			 * @see velrano.core.Identifier#getName()
			 */
			public String getName() {
				return name;
			}

			/**
			 * @see velrano.core.Identifier#getShortName()
			 */
			public String getShortName() {
				return shortName;
			}

			/**
			 * @see velrano.core.Identifier#getQualifiedLongName()
			 */
			public String getQualifiedLongName() {
				// The qualified names are filled on first request instead of in the constructor,
				// but they end up with the same value as the plain names.
				if (qualifiedLongName==null)
					qualifiedLongName = "ChannelTest";
				return qualifiedLongName;
			}

			/**
			 * @see velrano.core.Identifier#getQualifiedShortName()
			 */
			public String getQualifiedShortName() {
				if (qualifiedShortName==null)
					qualifiedShortName = "ChannelTest";
				return qualifiedShortName;
			}

			/**
			 * @see velrano.core.Identifier#getType()
			 */
			public short getType() {
				return type;
			}

		}
		// Built only while id is null, so repeated calls return the same instance until tearDown
		// clears the field.
		id = new IdentifierImpl();
	}
	return id;
}

/**
 * Parent family for every channel the tests create. It is taken from the context in setUp and
 * nulled in tearDown.
 */
protected Family df = null;
/**
 * Context returned by registerApplication. Tests use it to build remote info from slash-separated
 * paths such as "PSBEND_M.01/current", optionally followed by "?operation".
 */
protected ApplicationContext ctx = null;
public boolean isDebug() {
	return false;
}

/**
 * Every simulator request in setUp and in the tests is created and submitted through this
 * database. Channels created with df report the same instance from getDatabase.
 */
private Database db = null;
/**
 * Runs before every test and rebuilds the simulator tree from nothing. Assertion failures are
 * JUnit Errors, not Exceptions, so they pass through the catch below and fail the test directly.
 * The catch only turns exceptions thrown by the framework into a failure.
 */
public void setUp() {
System.out.println("@@@@@@@@@@@@@@@@@@@@@: setUp" );
	try {
		// ======= Lifecycle ===================
		lifecycleSupport.fireInitializing();

		// Both initialization events fire, in this order, before registerApplication is called.
		lifecycleSupport.fireInitialized();
		
		// ====================================
		
		// create ctx to enable NamingService & channel usage	
		ctx = FrameworkLayer.registerApplication(this);
		db = ctx.getDatabase();
		df = ctx.getDefaultFamily();
		
		// Checked before any request is built, so a missing context, database or family stops
		// setUp here and not with a NullPointerException further down.
		assertNotNull(ctx);
		assertNotNull(db);
		assertNotNull(df);
		
		// The directory service gives a JNDI initial context; setUp uses it to confirm that each
		// entity it creates can be looked up.
		DistributedDirectory dd =
			(DistributedDirectory) Root.getModels().getDistributedService(DistributedDirectory.class);
		assertNotNull(dd);
		
		Context cx = dd.getInitialContext();
		assertNotNull(cx);
		// The simulator root must be resolvable before anything is added to it.
		assertNotNull(cx.lookup("velrano-Simulator"));
		
		// list content of simulator
		NamingEnumeration ne = cx.list("velrano-Simulator");
		// Lists the root's children and prints them, so that a failure of the emptiness check
		// below shows what was left over.
		Object[] val = ArrayHelper.getArrayFromEnumeration(ne);
		for (int i=0; i<val.length; i++)
			System.out.println("@@@@@@@@@@@@@@@@@@@@: " + val[i]);
		// The root has to be empty at this point. If entities from an earlier test survived
		// tearDown, setUp fails here.
		assertEquals(0, val.length);
		
		// create PS HIH:DP property (channel)
		SimpleRequest sr = db.createSimpleRequest(true);
		// The text after "?" selects the operation and the text before it selects the parent. An
		// empty path means the root, which is why DP is then found directly under the simulator
		// root.
		sr.setTarget(ctx.createRemoteInfo("?add"));
		
		// EntityType names the simulator class to instantiate, EntityName names the new child, and
		// EntityDescriptor names the descriptor class. The lookup below receives an instance of
		// that descriptor class.
		NameValueList nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.Property");
		nvl.put("EntityName", "DP");
		nvl.put("EntityDescriptor", "velrano.models.channel.ChannelDescriptor");
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		// Passes the error's text as the assertion message, so a failed request reports its cause
		// instead of a bare failure.
		assertNull("" + sr.getError(), sr.getError());
	
		// check if "DP" exists
		Object obj = cx.lookup("velrano-Simulator:///DP");
		// The lookup uses the URI form of the root name followed by "///" and the entity path.
		assertNotNull(obj);
		assertTrue(obj instanceof ChannelDescriptor);
		ChannelDescriptor cast = (ChannelDescriptor)obj;
		assertNotNull(cast.getType());
		// DP was created without a value or type, yet its descriptor reports DoubleChannel as the
		// channel class and reports the property as settable.
		assertEquals(DoubleChannel.class, cast.getType());
		assertTrue(cast.isSettable());
	
		// create PSBEND_M.01 namespace
		sr = db.createSimpleRequest(true);
		// Each step builds a new request object; every request in setUp is submitted exactly once.
		sr.setTarget(ctx.createRemoteInfo("?add"));

		nvl = new NameValueList();
		// The namespace becomes the parent of the "current" channel and of all the queries and
		// characteristics below it.
		nvl.put("EntityType", "velrano.pluggable.simulator.Namespace");
		nvl.put("EntityName", "PSBEND_M.01");
		nvl.put("EntityDescriptor", "velrano.models.meta.NamespaceDescriptor");
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());

		// check if "PSBEND_M.01" exists
		obj = cx.lookup("velrano-Simulator:///PSBEND_M.01");
		assertNotNull(obj);

		// create "current" property (channel) in PSBEND_M.01
		sr = db.createSimpleRequest(true);
		// Adding under "PSBEND_M.01" places the new property at PSBEND_M.01/current.
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.Property");
		nvl.put("EntityName", "current");
		nvl.put("EntityDescriptor", "velrano.models.channel.ChannelDescriptor");
		// The initial value 2.0 is what testGetAndSetValue reads first and what
		// DynamicValueListenerImpl1 expects from a blocking get.
		nvl.put("value", new Double(2.0));
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());

		// check if "PSBEND_M.01/current" exists
		obj = cx.lookup("velrano-Simulator:///PSBEND_M.01/current");
		assertNotNull(obj);
		assertTrue(obj instanceof ChannelDescriptor);
		cast = (ChannelDescriptor)obj;
		assertNotNull(cast.getType());
		assertEquals(DoubleChannel.class, cast.getType());
		assertTrue(cast.isSettable());

		// create "get" query on published value
		sr = db.createSimpleRequest(true);
		// A blocking getValue_2 on the channel targets this query; testLatestValueIndex checks
		// that the target equals createQuery("get").
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.GetQuery");
		nvl.put("EntityDescriptor", "velrano.datatypes.GetDescriptor");
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());

		// create "set" query on published value
		sr = db.createSimpleRequest(true);
		// setValue targets this query, as testLatestRequestIndex confirms by asserting
		// createQuery("set") with one Double parameter.
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.SetQuery");
		nvl.put("EntityDescriptor", "velrano.datatypes.SetDescriptor");
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());
	
		// create characeristics "maximum"
		sr = db.createSimpleRequest(true);
		// Each characteristic is a read-only child property of current with its own get query. The
		// channel reads it through the target createHierarchyAndQuery(name, "get").
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.Property");
		nvl.put("EntityName", "maximum");
		nvl.put("EntityDescriptor", "velrano.datatypes.CharacteristicDescriptor");
		nvl.put("value", new Double(5.0));
		// Marks the characteristic as not writable; none of the tests write characteristics.
		nvl.put("writable", new Boolean(false));
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());
	
		// The characteristic is reachable one level below the channel path.
		obj = cx.lookup("velrano-Simulator:///PSBEND_M.01/current/maximum");
		assertNotNull(obj);

		// create "get" query on 'maximum' characteristics
		sr = db.createSimpleRequest(true);
		// Without this get query the channel would have no query to read "maximum" through.
		// getMaximum_2 and getCharacteristic("maximum") both expect 5.0 from it.
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current/maximum?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.GetQuery");
		nvl.put("EntityDescriptor", "velrano.datatypes.GetDescriptor");
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());

		// create characeristics "minimum"
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.Property");
		nvl.put("EntityName", "minimum");
		nvl.put("EntityDescriptor", "velrano.datatypes.CharacteristicDescriptor");
		// The value 0.0 is what getMinimum_2 returns. testCharacteristicException and
		// testCharacteristicTimeout replace the behaviour of this one characteristic through
		// "minimum?modify".
		nvl.put("value", new Double(0.0));
		nvl.put("writable", new Boolean(false));
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());
	
		// create "get" query on 'minimum' characteristics
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current/minimum?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.GetQuery");
		nvl.put("EntityDescriptor", "velrano.datatypes.GetDescriptor");
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());

		// create characeristics "description"
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.Property");
		nvl.put("EntityName", "description");
		nvl.put("EntityDescriptor", "velrano.datatypes.CharacteristicDescriptor");
		// String-valued characteristics pass an explicit type, while the numeric ones only pass a
		// Double value. testLatestRequestIndex expects a STRING response type when reading
		// description.
		nvl.put("type", String.class);
		nvl.put("value", "current");
		nvl.put("writable", new Boolean(false));
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());
	
		// create "get" query on 'description' characteristics
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current/description?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.GetQuery");
		nvl.put("EntityDescriptor", "velrano.datatypes.GetDescriptor");
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());

		// create characeristics "units"
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.Property");
		nvl.put("EntityName", "units");
		nvl.put("EntityDescriptor", "velrano.datatypes.CharacteristicDescriptor");
		nvl.put("type", String.class);
		nvl.put("value", "A");
		nvl.put("writable", new Boolean(false));
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());

		// create "get" query on 'units' characteristics
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current/units?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.GetQuery");
		nvl.put("EntityDescriptor", "velrano.datatypes.GetDescriptor");
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());

		// create characteristics "format"
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.Property");
		nvl.put("EntityName", "format");
		nvl.put("EntityDescriptor", "velrano.datatypes.CharacteristicDescriptor");
		nvl.put("type", String.class);
		// The format string is returned unchanged by getCharacteristic("format") and appears in
		// the map from getCharacteristics.
		nvl.put("value", "%3.2f");
		nvl.put("writable", new Boolean(false));
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());
	
		// create "get" query on 'format' characteristics
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current/format?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.GetQuery");
		nvl.put("EntityDescriptor", "velrano.datatypes.GetDescriptor");
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());

		// create characteristics "settable"
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.Property");
		nvl.put("EntityName", "settable");
		nvl.put("EntityDescriptor", "velrano.datatypes.CharacteristicDescriptor");
		// Boolean-valued; testGroupCharacteristics expects Boolean.TRUE for this entry.
		nvl.put("type", Boolean.class);
		nvl.put("value", new Boolean(true));
		nvl.put("writable", new Boolean(false));
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());
	
		// create "get" query on 'settable' characteristics
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current/settable?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.GetQuery");
		nvl.put("EntityDescriptor", "velrano.datatypes.GetDescriptor");
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());

		// create asynchronous "get" query (channel&characteristics)
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?add"));

		nvl = new NameValueList();
		// Added without EntityName or descriptor. testGetAndSetAsyncValue later modifies the
		// entity named "get_async" under current to give it a delay.
		nvl.put("EntityType", "velrano.datatypes.GetAsyncQuery");
		sr.setProperties(nvl);
	
		// The asynchronous set query added next is what setAsynchronous relies on in
		// testGetAndSetAsyncValue.
		db.submitRequest(sr);
		assertNull(sr.getError());

		// create asynchronous "set" query (channel)
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?add"));

		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.datatypes.SetAsyncQuery");
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());

		// create monitor "monitor" query (channel)
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?add"));

		nvl = new NameValueList();
		// testMonitorTimeout later modifies this entity under the name "monitor".
		// DynamicValueListenerImpl1 checks that monitor requests target createQuery("monitor").
		nvl.put("EntityType", "velrano.datatypes.ChannelMonitorQuery");
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());

		// create historical "history" query (channel)
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?add"));

		nvl = new NameValueList();
		// The history query backs dc.getHistory in testLocalHistory.
		nvl.put("EntityType", "velrano.datatypes.ChannelHistoryQuery");
		sr.setProperties(nvl);
	
		db.submitRequest(sr);
		assertNull(sr.getError());
		
	} catch (Exception e) {
		// The exception never reaches JUnit, so this printed stack trace is the only record of its
		// cause; fail() then marks the test as failed.
		e.printStackTrace();
		fail();
	}
}

/**
 * Destroys the context first, then fires the destroying event, nulls every shared field and fires
 * the destroyed event. Because the fields are nulled, the next setUp rebuilds the context,
 * database, family and identifier.
 */
public void tearDown() {
System.out.println("@@@@@@@@@@@@@@@@@@@@@: tearDown" );

	ctx.destroy();
	
	// The two destruction events are fired in separate try blocks, so each of them fails the test
	// on its own exception.
	try {
		// ======= Lifecycle ===================
		lifecycleSupport.fireDestroying();
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}
	
	ctx = null;
	db = null;
	// Nulling id makes getIdentifier build a new IdentifierImpl for the next registration.
	id = null;
	df = null;

	try {
		lifecycleSupport.fireDestroyed();
		// ====================================
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}	
	
}

/**
 * Installs a context producer that carries a known IllegalStateException on the "minimum"
 * characteristic only. It then expects getMinimum_2 to throw a DataExchangeException whose chain
 * of parents ends at that same exception instance.
 */
public void testCharacteristicException() {

	// create "exception" filter over all characteristic "get" queries
	IllegalStateException ise = null;
	try {
		SimpleRequest sr = db.createSimpleRequest(true);
		// The "?modify" target addresses the existing minimum entity, so the other characteristics
		// and the channel value are not affected.
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current/minimum?modify"));
		
		NameValueList nvl = new NameValueList();	
		// Kept in a local so the unwrapped cause can be compared by identity, not just by type or
		// message.
		ise = new IllegalStateException("TEST");
		nvl.put("contextProducer",
			new velrano.pluggable.simulator.DefaultContextProducer(ise));
		sr.setProperties(nvl);		
		
		db.submitRequest(sr);
		
		assertNull(sr.getError());
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

	DoubleChannel dc = null;
	try {
		dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));

		// This call must throw. If it returns, fail() throws an AssertionFailedError, which is an
		// Error and so escapes the catch(Exception) below.
		dc.getMinimum_2();

		fail();
		
	} catch (Exception e) {
		new ExceptionIgnorer(e);

		// The simulator's exception must arrive wrapped in a DataExchangeException, not unwrapped.
		assertTrue(e instanceof DataExchangeException);
		DataExchangeException cast =
			(DataExchangeException) e;
		
		// unwrap to the innermost cause
		Throwable ee = cast;
		// Follows getParent while the current throwable is a CommonException, and stops at the
		// first throwable that is not one or when a parent is null. Example:
		// DataExchangeException, then a parent CommonException, then ise; ise is not a
		// CommonException, so the loop exits with ee == ise. If the chain ended in a
		// CommonException with no parent, ee would be null and the assertion below would fail.
		do {
			if (!(ee instanceof CommonException))
				break;
			
			ee = ((CommonException)ee).getParent();
			if (ee==null)
				break;
				
		} while (true);
		assertEquals(ise, ee);
		
		// Even a failed read is recorded as the latest request. It has zero responses, an error
		// set, no parameters, is still blocking and processed, and ends with status 3, the same
		// status a successful read ends with.
		SimpleRequest r = (SimpleRequest)dc.getLatestRequest();
		assertEquals(r.getLastResponse(), dc.getLatestResponse());
		assertEquals(dc.getRemoteInfo().createHierarchyAndQuery("minimum", "get"), r.getTarget());
		assertEquals(0, r.getTotalResponseCount());
		assertEquals(0, r.getAvailableResponseCount());
		assertNotNull(r.getError());
		assertNull(r.getParameters());
		assertEquals((short)3, r.getRequestStatus());
		assertEquals(RequestType.SINGLE_REQUEST, r.getRequestType());
		// The timeout stays 0 because this read failed through an error. In
		// testCharacteristicTimeout the same read instead ends with a positive timeout and no
		// error.
		assertEquals(0L, r.getTimeout());
		assertTrue(r.isBlocking());
		assertTrue(r.isProcessed());			
	}
}

/**
 * Same set-up as the exception test, but the producer is built with the boolean constructor. The
 * assertions in the catch show that this makes the minimum read end in a timeout rather than an
 * error.
 */
public void testCharacteristicTimeout() {

	// create "timeout" filter over all characteristic "get" queries
	try {
		SimpleRequest sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current/minimum?modify"));
		
		NameValueList nvl = new NameValueList();	
		// The boolean form of DefaultContextProducer is used here; the error case above uses the
		// exception form.
		nvl.put("contextProducer", new velrano.pluggable.simulator.DefaultContextProducer(true));
		sr.setProperties(nvl);		
		
		db.submitRequest(sr);
		
		assertNull(sr.getError());
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

	DoubleChannel dc = null;
	try {
		dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));

		dc.getMinimum_2();

		// If the read returns normally, the test passes only when the request's timeout delta is
		// 0. A nonzero delta calls fail().
		if (((Request)dc.getLatestRequest()).getTimeoutDelta()!=0)
			fail();
	} catch (Exception e) {
		new ExceptionIgnorer(e);

		// On the exception path the request must carry no error but a timeout greater than 0,
		// which sets it apart from the error path in testCharacteristicException.
		assertTrue(e instanceof DataExchangeException);
		
		SimpleRequest r = (SimpleRequest)dc.getLatestRequest();
		assertEquals(r.getLastResponse(), dc.getLatestResponse());
		assertEquals(dc.getRemoteInfo().createHierarchyAndQuery("minimum", "get"), r.getTarget());
		assertNull(r.getError());
		assertNull(r.getParameters());
		assertEquals((short)3, r.getRequestStatus());
		assertEquals(RequestType.SINGLE_REQUEST, r.getRequestType());
		assertTrue(r.getTimeout()>0);
		assertTrue(r.isBlocking());
		assertTrue(r.isProcessed());			
	}
}

/**
 * Reads the four characteristics set in setUp through the typed getters: maximum 5.0, minimum 0.0,
 * units "A" and description "current".
 */
public void testCharacteristics() {

	DoubleChannel dc = null;
	try {
		dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));

		assertEquals(dc.getMaximum_2(), 5.0, 0.00001);
		assertEquals(dc.getMinimum_2(), 0.0, 0.00001);
		assertEquals(dc.getUnits(), "A");
		assertEquals(dc.getDescription(), "current");
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * getCharacteristic returns Object, so the numeric characteristics are cast to Double before the
 * tolerance comparison; the strings are compared with equals.
 */
public void testCharacteristicsByName() {

	try {
		DoubleChannel dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));

		assertEquals(((Double)dc.getCharacteristic("maximum")).doubleValue(), 5.0, 0.0001);
		assertEquals(((Double)dc.getCharacteristic("minimum")).doubleValue(), 0.0, 0.0001);
		assertEquals(dc.getCharacteristic("units"), "A");
		assertEquals(dc.getCharacteristic("description"), "current");
		assertEquals("%3.2f", dc.getCharacteristic("format"));
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * Walks one channel through its connection life cycle and checks exactly which connection and link
 * events each step fires. The listeners store the latest event in the test's fields. Every step
 * checks all ten fields and then clears the ones it expected, so the next step starts with all of
 * them null.
 */
public void testConnectAndDisconnect() {

	DoubleChannel dc = null;
	try {
		// The no-argument constructor gives a channel with no parent and no remote info, so
		// nothing is connected yet.
		dc = new DoubleChannel();

		// listen all connection events
		dc.addConnectionListener(
			new ConnectionListener()
			{
				public void connectableConnecting(ConnectionEvent e) {
					connectableConnecting = e;
				}
				public void connectableDisconnecting(ConnectionEvent e) {
					connectableDisconnecting = e;
				}
				public void connectableConnectionFailed(ConnectionEvent e) {
					connectableConnectionFailed = e;
				}
				public void connectableDestroyed(ConnectionEvent e) {
					connectableDestroyed = e;
					// bomb stays null until the asyncConnect step, so events fired earlier (such
					// as from setRemoteInfo) skip the disarm call.
					if (bomb!=null)
						bomb.disarm();
				}
				public void connectableInitialState(ConnectionEvent e) {
					connectableInitialState = e;
				}
				public void connectableReady(ConnectionEvent e) {
					connectableReady = e;
				}
			}
		);
		
		// listen all link events
		dc.addLinkListener(
			new LinkListener()
			{
				public void linkableResumed(LinkEvent e) {
					linkableResumed = e;
				}
				public void linkableSuspended(LinkEvent e) {
					linkableSuspended = e;
				}
				public void linkEstablished(LinkEvent e) {
					linkEstablished = e;
					// Both link transitions disarm the bomb that guards the current connect or
					// disconnect step.
					if (bomb!=null)
						bomb.disarm();
				}
				public void linkLost(LinkEvent e) {
					linkLost = e;
					if (bomb!=null)
						bomb.disarm();
				}
			}
		);
	
		// initial state
		assertEquals((short)0, dc.getConnectionStatus());

		// register to DF
		dc.setParent(df);
		
		// Setting the parent alone does not change the connection status; it is still 0.
		assertEquals((short)0, dc.getConnectionStatus());
		
		// reset flags and get connection ready
		connectableConnecting = null;
		connectableDisconnecting = null;
		connectableConnectionFailed = null;
		connectableDestroyed = null;
		connectableInitialState = null;
		connectableReady = null;
		linkableResumed = null;
		linkableSuspended = null;
		linkEstablished = null;
		linkLost = null;
		// All ten event fields are cleared just above, so the asserts below see only what
		// setRemoteInfo fires. For a fresh channel that is connectableReady alone, and the status
		// moves from 0 to 1.
		dc.setRemoteInfo(ctx.createRemoteInfo("PSBEND_M.01/current"));
		assertNull(connectableConnecting);
		assertNull(connectableDisconnecting);
		assertNull(connectableConnectionFailed);
		assertNull(connectableDestroyed);
		assertNull(connectableInitialState);
		assertNotNull(connectableReady);
		// Cleared right after being checked, so the connect step below starts with every field
		// null.
		connectableReady = null;
		assertNull(linkableResumed);
		assertNull(linkableSuspended);
		assertNull(linkEstablished);
		assertNull(linkLost);
		assertEquals((short)1, dc.getConnectionStatus());
		
		assertTrue(df == dc.getParent());
		assertNotNull(dc.getChildren());
		// A channel has no children, but getChildren returns an empty array, not null.
		assertEquals(0, dc.getChildren().length);
		assertTrue(db == dc.getDatabase());
		assertEquals(dc.getRemoteInfo(), ctx.createRemoteInfo("PSBEND_M.01/current"));
		// The unique name is the URI string of the remote info, which is why it matches the path
		// passed to createRemoteInfo.
		assertEquals(dc.getUniqueName(), dc.getRemoteInfo().toURI().toString());
	
		assertTrue(!dc.isDestroyed());
		// Ready but not yet linked: the link is only established by asyncConnect or syncConnect.
		assertTrue(!dc.isLinked());
		assertTrue(!dc.isSuspended());

	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

	// async. connect to PS HIH:DP

	try {
		bomb = new velrano.test.TimeBomb(5000);
		// The asserts that follow run straight after asyncConnect returns, without a sleep. They
		// therefore require the connecting and linkEstablished events to have been recorded before
		// the step fails on an exploded bomb or a null field.
		dc.asyncConnect();
		
		assertTrue(! bomb.isExploded());

		assertNotNull(connectableConnecting);
		assertNull(connectableDisconnecting);
		assertNull(connectableConnectionFailed);
		assertNull(connectableDestroyed);
		assertNull(connectableInitialState);
		assertNull(connectableReady);
		assertNull(linkableResumed);
		assertNull(linkableSuspended);
		assertNotNull(linkEstablished);
		assertNull(linkLost);
		
		// reset flags
		connectableConnecting = null;
		// Only the two fields this step set are cleared; every other field is already null.
		linkEstablished = null;
		
		assertEquals(df, dc.getParent());
		assertNotNull(dc.getChildren());
		assertEquals(0, dc.getChildren().length);
		assertEquals(db, dc.getDatabase());
		assertEquals(dc.getRemoteInfo(), ctx.createRemoteInfo("PSBEND_M.01/current"));
		assertEquals(dc.getUniqueName(), dc.getRemoteInfo().toURI().toString());
	
		assertTrue(!dc.isDestroyed());
		assertTrue(dc.isLinked());
		assertTrue(!dc.isSuspended());
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}
	
	// sync disconnect from PS HIH:DP

	try {
		bomb = new velrano.test.TimeBomb(5000);
		// Disconnecting fires connectableDisconnecting and linkLost, and the channel keeps its
		// parent, database and remote info.
		dc.disconnect();
		
		assertTrue(! bomb.isExploded());

		assertNull(connectableConnecting);
		assertNotNull(connectableDisconnecting);
		assertNull(connectableConnectionFailed);
		assertNull(connectableDestroyed);
		assertNull(connectableInitialState);
		assertNull(connectableReady);
		assertNull(linkableResumed);
		assertNull(linkableSuspended);
		assertNull(linkEstablished);
		assertNotNull(linkLost);
		
		// reset flags
		connectableDisconnecting = null;
		linkLost = null;
		
		assertTrue(df == dc.getParent());
		assertNotNull(dc.getChildren());
		assertEquals(0, dc.getChildren().length);
		assertTrue(db == dc.getDatabase());
		assertEquals(dc.getRemoteInfo(), ctx.createRemoteInfo("PSBEND_M.01/current"));
		assertEquals(dc.getUniqueName(), dc.getRemoteInfo().toURI().toString());
	
		assertTrue(!dc.isDestroyed());
		assertTrue(!dc.isLinked());
		assertTrue(!dc.isSuspended());
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

	try {
		// Setting the same remote info again after a disconnect fires both connectableInitialState
		// and connectableReady. The first setRemoteInfo on the fresh channel fired only
		// connectableReady.
		dc.setRemoteInfo(ctx.createRemoteInfo("PSBEND_M.01/current"));

		assertNull(connectableConnecting);
		assertNull(connectableDisconnecting);
		assertNull(connectableConnectionFailed);
		assertNull(connectableDestroyed);
		assertNotNull(connectableInitialState);
		assertNotNull(connectableReady);
		assertNull(linkableResumed);
		assertNull(linkableSuspended);
		assertNull(linkEstablished);
		assertNull(linkLost);
		
		// reset flags
		connectableInitialState = null;
		connectableReady = null;
		
		// The status returns to 1, the same value it had before the first connect.
		assertEquals((short)1, dc.getConnectionStatus());
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

	// sync. connect to PS HIH:DP

	try {
		bomb = new velrano.test.TimeBomb(5000);
		// The blocking connect fires the same events, connecting and linkEstablished, as the
		// asynchronous one.
		dc.syncConnect();
		
		assertTrue(! bomb.isExploded());

		assertNotNull(connectableConnecting);
		assertNull(connectableDisconnecting);
		assertNull(connectableConnectionFailed);
		assertNull(connectableDestroyed);
		assertNull(connectableInitialState);
		assertNull(connectableReady);
		assertNull(linkableResumed);
		assertNull(linkableSuspended);
		assertNotNull(linkEstablished);
		assertNull(linkLost);
		
		// reset flags
		connectableConnecting = null;
		linkEstablished = null;
		
		assertEquals(df, dc.getParent());
		assertNotNull(dc.getChildren());
		assertEquals(0, dc.getChildren().length);
		assertEquals(db, dc.getDatabase());
		assertEquals(dc.getRemoteInfo(), ctx.createRemoteInfo("PSBEND_M.01/current"));
		assertEquals(dc.getUniqueName(), dc.getRemoteInfo().toURI().toString());
	
		assertTrue(!dc.isDestroyed());
		assertTrue(dc.isLinked());
		assertTrue(!dc.isSuspended());
				
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}
	
	// sync disconnect from PS HIH:DP

	try {
		bomb = new velrano.test.TimeBomb(5000);
		dc.disconnect();
		
		assertTrue(! bomb.isExploded());

		assertNull(connectableConnecting);
		assertNotNull(connectableDisconnecting);
		assertNull(connectableConnectionFailed);
		assertNull(connectableDestroyed);
		assertNull(connectableInitialState);
		assertNull(connectableReady);
		assertNull(linkableResumed);
		assertNull(linkableSuspended);
		assertNull(linkEstablished);
		assertNotNull(linkLost);
		
		// reset flags
		connectableDisconnecting = null;
		linkLost = null;
		
		assertTrue(df == dc.getParent());
		assertNotNull(dc.getChildren());
		assertEquals(0, dc.getChildren().length);
		assertTrue(db == dc.getDatabase());
		assertEquals(dc.getRemoteInfo(), ctx.createRemoteInfo("PSBEND_M.01/current"));
		assertEquals(dc.getUniqueName(), dc.getRemoteInfo().toURI().toString());
	
		assertTrue(!dc.isDestroyed());
		assertTrue(!dc.isLinked());
		assertTrue(!dc.isSuspended());
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}
	
	// destroy
	
	bomb = new velrano.test.TimeBomb(5000);
	// Called outside any try, so an exception from destroy reaches JUnit as a test error instead
	// of being printed.
	dc.destroy();

	// sync. destroy

	assertTrue(! bomb.isExploded());

	assertNull(connectableConnecting);
	assertNull(connectableDisconnecting);
	assertNull(connectableConnectionFailed);
	// The channel was already disconnected, so destroy fires only connectableDestroyed and no
	// linkLost. testCreateAndDestroy destroys a linked channel and does get linkLost.
	assertNotNull(connectableDestroyed);
	assertNull(connectableInitialState);
	assertNull(connectableReady);
	assertNull(linkableResumed);
	assertNull(linkableSuspended);
	assertNull(linkEstablished);
	assertNull(linkLost);
		
	// After destroy the status is 6, the channel is unlinked and has no parent, but it keeps its
	// remote info.
	assertEquals((short)6, dc.getConnectionStatus());

	assertTrue(dc.isDestroyed());
	assertTrue(!dc.isLinked());
	assertTrue(!dc.isSuspended());
	
	assertNotNull(dc.getRemoteInfo());
	assertNotNull(dc.getChildren());
	assertEquals(0, dc.getChildren().length);
	assertNull(dc.getParent());

}

/**
 * The two-argument constructor connects immediately: the channel starts with status 2 and is
 * already linked, unlike the no-argument constructor in testConnectAndDisconnect, which starts at
 * 0.
 */
public void testCreateAndDestroy() {

	DoubleChannel dc = null;
	try {
		dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));

		assertEquals((short)2, dc.getConnectionStatus());
	
		assertTrue(df == dc.getParent());
		assertNotNull(dc.getChildren());
		assertEquals(0, dc.getChildren().length);
		assertTrue(db == dc.getDatabase());
		assertEquals(dc.getRemoteInfo(), ctx.createRemoteInfo("PSBEND_M.01/current"));
		assertEquals(dc.getUniqueName(), dc.getRemoteInfo().toURI().toString());
	
		assertTrue(!dc.isDestroyed());
		assertTrue(dc.isLinked());
		assertTrue(!dc.isSuspended());

		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}
	
	// Cleared before the listeners are added, so the asserts after destroy depend only on events
	// from that call.
	connectableDestroyed = null;
	linkLost = null;
	dc.addConnectionListener(
		new ConnectionAdapter() {
			public void connectableDestroyed(ConnectionEvent e) {
				connectableDestroyed = e;
				// Not guarded against null, because bomb is assigned before destroy is called, and
				// destroy is the only call made after this listener is added.
				bomb.disarm();
			}
		}
	);
	dc.addLinkListener(
		new LinkListener() {
			public void linkableResumed(LinkEvent e) {}
			public void linkableSuspended(LinkEvent e) {}
			public void linkEstablished(LinkEvent e) {}
			public void linkLost(LinkEvent e) {
				linkLost = e;
			}
		}
	);

	bomb = new velrano.test.TimeBomb(5000);
	dc.destroy();
	
	assertTrue(! bomb.isExploded());

	assertNotNull("destroyed", connectableDestroyed);
	// Destroying a channel that is still linked fires linkLost in addition to
	// connectableDestroyed.
	assertNotNull("linkLost", linkLost);

	assertEquals((short)6, dc.getConnectionStatus());
	
	assertTrue(dc.isDestroyed());
	assertTrue(!dc.isLinked());
	assertTrue(!dc.isSuspended());
	assertNotNull(dc.getRemoteInfo());
	assertNotNull(dc.getChildren());
	assertEquals(0, dc.getChildren().length);
	// Destruction detaches the channel from its parent family.
	assertNull(dc.getParent());
	
}

public void testDataAccessTypes() {

	DoubleChannel dc = null;
	try {
		dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));

		// The channel must report at least one access type.
		Class[] types = dc.getAccessTypes();
		
		assertNotNull(types);
		assertTrue(types.length>0);
		// The first access type must be DoubleAccess; the order of the returned array matters
		// here.
		assertEquals(com.selbedor.datatypes.DoubleAccess.class, types[0]);
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * Adding a dynamic value listener creates a default monitor. The listener learns which monitor
 * that is from the first event it receives. Removing the only listener must destroy that monitor
 * and stop all deliveries.
 */
public void testDefaultMonitor() {

		
	DoubleChannel dc = null;
	try {
		dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));
	
		DynamicValueListenerImpl dvli =
			new DynamicValueListenerImpl(dc, false);
		dc.addDynamicValueListener(dvli);
		
		// The pause lets the first event arrive. Without it dvli.m is still null, m.getParent
		// throws a NullPointerException, and the catch fails the test.
		Thread.sleep(1000);
		
		Monitor m = dvli.m;
		assertTrue(m.getParent()==dc);
		assertTrue(!m.isDestroyed());
		assertTrue(m.isHeartbeat());
		assertTrue(m.isLinked());
		assertTrue(m.isDefault());
		assertTrue(!m.isSuspended());
		
		Thread.sleep(5000);

		dc.removeDynamicValueListener(dvli);
		
		assertTrue(!dvli.error);
	
		// With heartbeat on and nothing changing the value over the next 5 s, the value arrives as
		// a change exactly once and after that only as updates; more than 3 updates are required.
		assertTrue("Count too low: " + dvli.countUpdated, (dvli.countUpdated>3));
		assertEquals(1, dvli.countChanged);
		
		// Counters are zeroed after the removal. The 3 s window that follows must then stay at 0
		// changes and 0 updates.
		dvli.countChanged = 0;
		dvli.countUpdated = 0;
		
		Thread.sleep(3000);

		// Removing the only listener destroys the default monitor and detaches it from the
		// channel.
		assertTrue(m.getParent()!=dc);
		assertTrue(m.isDestroyed());
		assertTrue(m.isHeartbeat());
		assertTrue(!m.isLinked());
		assertTrue(m.isDefault());
		assertTrue(!m.isSuspended());

		assertEquals(0, dvli.countChanged);
		assertEquals(0, dvli.countUpdated);
	
		// Assertions inside the listener run on the framework's thread, where JUnit cannot see
		// them fail. The listener catches them into t, so this check is what makes such a failure
		// fail the test.
		assertNull(dvli.t);	// no junit Throwables
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * "xxx" was never created in setUp, so opening a channel on it must throw.
 */
public void testFailedConnect() {

	try {
		new DoubleChannel(df,
			ctx.createRemoteInfo("xxx"));

			// If construction succeeds, fail() throws an AssertionFailedError, which is an Error
			// and is not caught by the catch(Exception) below.
			fail();
	} catch (Exception e) {
		new ExceptionIgnorer(e);
	}

}

/**
 * Covers asynchronous set and get responses, delivery delayed by the simulator under two timeout
 * policies, bursts of 100 requests, and responses turned into an error or a timeout by a context
 * producer. rli is reset before every phase, so each phase's counts are its own.
 */
public void testGetAndSetAsyncValue()
{
	try {
	
		DoubleChannel dc = new DoubleChannel(df,
				ctx.createRemoteInfo("PSBEND_M.01/current"));
		
		// Receives every asynchronous response for this channel; the test reads its fields after
		// each sleep.
		ResponseListenerImpl rli = new ResponseListenerImpl();
		dc.addResponseListener(rli);
		
		// setup state with sync.
		
		dc.setValue(0.0);
		
		// async. set query
	
		Request r = dc.setAsynchronous(5.0);
		// This synchronous read runs right after setAsynchronous(5.0) returns and must still see
		// 0.0. The asynchronous set must therefore not have been applied by the time this read
		// runs.
		assertEquals(0.0, dc.getValue_2(), 0.00001);
	
		// Both counters are still 0 right after the call returns: the response is delivered later,
		// on another thread.
		assertEquals(0, rli.errorCount);
		assertEquals(0, rli.normalCount);
	
		// A one-second pause gives the response time to reach rli before its fields are checked.
		Thread.sleep(1000);
	
		assertNotNull(rli.responseReceived);
		Request rq = (Request)rli.responseReceived.getRequest();
		assertEquals(r, rq);
		// A completed asynchronous request holds exactly one response, and the event marks it as
		// the last one.
		assertEquals(1, r.getTotalResponseCount());
		Response rp = r.getLastResponse();
		assertNull(rq.getError());
		// A normal asynchronous response leaves the request timeout at 0; the timed-out case at
		// the end of this test expects a nonzero value.
		assertEquals(0, rq.getTimeout());
		assertEquals(0, rp.getType());
		assertEquals(0, rp.getCode());
		assertTrue(0 != rp.getTime());
		assertTrue(rli.responseReceived.isLast());
		
		double val;
		
		val = dc.getValue_2();
		assertEquals(5.0, val, 0.00001);
		
		// async. get query
	
		rli.reset();
	
		// Reads back the value set asynchronously above; the response must carry 5.0.
		r = dc.getAsynchronous();
	
		assertEquals(0, rli.errorCount);
		assertEquals(0, rli.normalCount);
	
		Thread.sleep(1000);
	
		assertNotNull(rli.responseReceived);
		rq = (Request)rli.responseReceived.getRequest();
		assertEquals(r, rq);
		assertEquals(1, r.getTotalResponseCount());
		rp = r.getLastResponse();
		assertNull(rq.getError());
		assertEquals(0, rq.getTimeout());
		assertEquals(0, rp.getType());
		assertEquals(0, rp.getCode());
		assertTrue(0 != rp.getTime());
		assertTrue(rli.responseReceived.isLast());
	
		assertTrue(rp instanceof DoubleResponse);
		// The double extracted from the response and the one extracted from the request must
		// agree, and both must equal 5.0.
		double val2 = RequestUtilities.extractDouble(rp);
		double val1 = RequestUtilities.extractDouble(r);
		assertEquals(val2, val1, 0.00001);
		assertEquals(5.0, val1, 0.00001);
	
		// change timeout for asynchronous query to 100s, delay get for 10s
		
		PolicyList pl = new PolicyList();
		// The new policy is installed at the root, so it applies to the asynchronous get below.
		pl.addPolicy(
			new DefaultTimeoutPolicy(
				new Long(100000),
				(short) 0,
				(short) 1));
		Root.getPolicyManager().installPolicies(
					Root.getPolicyManager(),
					Root.getRoot(),
					pl);
											
		// This modify request adds a delay to the simulator's get_async entity.
		SimpleRequest sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?modify"));
		// A modify request has no expected response type until one is set.
		assertEquals(null, sr.getExpectedResponseType());
		
		NameValueList nvl = new NameValueList();	
		// EntityName selects which entity under current the modify applies to; here it is the
		// asynchronous get query added in setUp.
		nvl.put("EntityName", "get_async");
		nvl.put("delay", new Long(10000));
		sr.setProperties(nvl);
		
		db.submitRequest(sr);
		assertNull(sr.getError());
		
		// async. get query
	
		rli.reset();
	
		r = dc.getAsynchronous();
	
		assertEquals(0, rli.errorCount);
		assertEquals(0, rli.normalCount);
	
		// At 3 s into the 10 s delay neither an error nor a normal response has arrived yet.
		Thread.sleep(3000);
	
		assertEquals(0, rli.errorCount);
		assertEquals(0, rli.normalCount);
	
		// The total wait is now 13 s. That is past the 10 s delay but well inside the 100 s
		// timeout, so exactly one normal response with timeout 0 is expected.
		Thread.sleep(10000);
	
		assertNotNull(rli.responseReceived);
		rq = (Request)rli.responseReceived.getRequest();
		assertEquals(r, rq);
		assertEquals(1, r.getTotalResponseCount());
		rp = r.getLastResponse();
		assertNull(rq.getError());
		assertEquals(0, rq.getTimeout());
		assertEquals(0, rp.getType());
		assertEquals(0, rp.getCode());
		assertTrue(0 != rp.getTime());
		assertTrue(rli.responseReceived.isLast());
	
		assertTrue(rp instanceof DoubleResponse);
		val2 = RequestUtilities.extractDouble(rp);
		val1 = RequestUtilities.extractDouble(r);
		assertEquals(val2, val1, 0.00001);
		assertEquals(5.0, val1, 0.00001);
	
		// change timeout for asynchronous query to 1s, delay for 0.5s
		
		pl = new PolicyList();
		// The policy is now 1000 and the delay 500. The delay stays below the policy value, so the
		// bursts below still get normal responses.
		pl.addPolicy(
			new DefaultTimeoutPolicy(
				new Long(1000),
				(short) 0,
				(short) 1));
		Root.getPolicyManager().installPolicies(
					Root.getPolicyManager(),
					Root.getRoot(),
					pl);
											
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?modify"));
		
		nvl = new NameValueList();	
		nvl.put("EntityName", "get_async");
		nvl.put("delay", new Long(500));
		sr.setProperties(nvl);
		
		db.submitRequest(sr);
		assertNull(sr.getError());
		
		// 100 x set query
		
		rli.reset();
		
		// One hundred asynchronous sets are fired back to back without waiting. After 2 s each of
		// them must have produced exactly one normal response and none an error.
		for (int i=0; i<100; i++)
			dc.setAsynchronous(0.1);
		
		Thread.sleep(2000);
		
		assertEquals(100, rli.normalCount);

		// 100 x get query

		rli.reset();
		
		// The same burst check for gets: 100 requests must produce 100 normal responses within 2
		// s.
		for (int i=0; i<100; i++)
			dc.getAsynchronous();
		
		Thread.sleep(2000);
		
		assertEquals(100, rli.normalCount);
		
		// set PROBLEM (error) generator
		
		dc.setValue(0.0);
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?modify"));
		
		nvl = new NameValueList();
		// Installs a producer that carries an IllegalStateException on the whole channel.
		DefaultContextProducer dcp =
			new DefaultContextProducer(new IllegalStateException("TEST"));
		// With considerResponse on and considerRequest off, getAsynchronous is still accepted, but
		// its one response comes back with an error. rli sees it as an error event and not as a
		// normal response.
		dcp.setConsiderResponse(true);
		dcp.setConsiderRequest(false);
		nvl.put("contextProducer", dcp);
		
		sr.setProperties(nvl);
		
		db.submitRequest(sr);
		assertNull(sr.getError());
		
		// test if get throws an error	
		
		rli.reset();
		
		// The request is created without an exception, which shows that the producer does not
		// affect the request itself.
		r = dc.getAsynchronous();
		
		Thread.sleep(1000);
		
		new ExceptionIgnorer(new IllegalStateException("TEST"));
		
		assertNotNull(rli.responseError);
		assertNull(rli.responseReceived);
		
		assertEquals(1, rli.errorCount);
		assertEquals(0, rli.normalCount);
		
		rq = (Request)rli.responseError.getRequest();
		assertEquals(r, rq);
	
		// The erroneous response is still the request's only response; its completion type and
		// code stay 0, and the request timeout stays 0.
		assertEquals(1, r.getTotalResponseCount());
		rp = r.getLastResponse();
		assertNotNull(rp.getError());
		assertEquals(0, rq.getTimeout());
		assertEquals(0, rp.getType());
		assertEquals(0, rp.getCode());
		assertTrue(0 != rp.getTime());
		assertTrue(rli.responseError.isLast());
	
		assertTrue(rp instanceof DoubleResponse);
		
		// set PROBLEM (timeout) generator
		
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?modify"));
		
		nvl = new NameValueList();
		// The boolean form of the producer, again applied to responses only, makes the
		// asynchronous get time out.
		dcp = new DefaultContextProducer(true);
		dcp.setConsiderRequest(false);
		dcp.setConsiderResponse(true);
		nvl.put("contextProducer", dcp);
		
		sr.setProperties(nvl);
		
		db.submitRequest(sr);
		assertNull(sr.getError());
		
		// test if get timed out
	
		rli.reset();
		
		r = dc.getAsynchronous();
		
		assertEquals(0, rli.errorCount);
		assertEquals(0, rli.normalCount);
	
		// The wait of 10 s is long past the 1000 policy. In that time the listener must see
		// exactly one error event and one normal response for the same request.
		Thread.sleep(10000);
	
		assertEquals(1, rli.normalCount);
		assertEquals(1, rli.errorCount);
		
		assertNotNull(rli.responseError);
		assertNotNull(rli.responseReceived);
		
		rq = (Request)rli.responseError.getRequest();
		assertEquals(r, rq);
	
		assertEquals(1, r.getTotalResponseCount());
		rp = r.getLastResponse();
		assertNull(rq.getError());
		// After the timeout the request has no error but a nonzero timeout, and it still holds a
		// single response.
		assertTrue(0L!=rq.getTimeout());
		assertEquals(0, rp.getType());
		assertEquals(0, rp.getCode());
		assertTrue(0 != rp.getTime());
		assertTrue(rli.responseReceived.isLast());
	
		assertTrue(rp instanceof DoubleResponse);	
		
	} catch (Exception e)
	{
		e.printStackTrace();
		fail();
	}
}

/**
 * Blocking get and set: the channel first reads the initial 2.0 from setUp, and after
 * setValue(4.0) returns, the next read must see 4.0.
 */
public void testGetAndSetValue()
{	
	try {
		
		DoubleChannel dc = new DoubleChannel(df,
				ctx.createRemoteInfo("PSBEND_M.01/current"));

		// check initial value
		assertEquals(dc.getValue_2(), 2.0, 0.00001);

		// set new value
		dc.setValue(4.0);

		// check new value
		assertEquals(dc.getValue_2(), 4.0, 0.00001);
		
	} catch (Exception e)
	{
		e.printStackTrace();
		fail();
	}
}

public void testGroupAllCharacteristics() {

	try {
		DoubleChannel dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));

		// null requests all characteristics
		Map m = dc.getCharacteristics(null);
		// A null name array returns every characteristic. More than six entries are required, so
		// the map holds more than the six characteristics added in setUp.
		assertTrue(m.size()>6);
		assertEquals(((Double)m.get("maximum")).doubleValue(), 5.0, 0.0001);
		assertEquals(((Double)m.get("minimum")).doubleValue(), 0.0, 0.0001);
		assertEquals(m.get("units"), "A");
		assertEquals(m.get("description"), "current");
		assertEquals("%3.2f", m.get("format"));
		assertTrue(((Boolean)m.get("settable")).booleanValue());
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * Requests the six characteristics added in setUp by name, then checks that an empty name array
 * yields an empty map.
 */
public void testGroupCharacteristics() {

	try {
		DoubleChannel dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));

		String[] names = new String[6];
		names[0] = "maximum";
		names[1] = "minimum";
		names[2] = "units";
		names[3] = "description";
		names[4] = "format";
		names[5] = "settable";

		// The map keys are the requested names, so each characteristic is read back by the name it
		// was asked for.
		Map m = dc.getCharacteristics(names);
		System.out.println(m);
		assertEquals(((Double)m.get("maximum")).doubleValue(), 5.0, 0.0001);
		assertEquals(((Double)m.get("minimum")).doubleValue(), 0.0, 0.0001);
		assertEquals(m.get("units"), "A");
		assertEquals(m.get("description"), "current");
		assertEquals("%3.2f", m.get("format"));
		assertEquals(Boolean.TRUE, m.get("settable"));

		// no names, no characteristics
		m = dc.getCharacteristics(new String[0]);
		// An empty array returns an empty map, not every characteristic as null does.
		assertEquals(0, m.size());
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * Separates heartbeat updates from value changes. With heartbeat on and the value unchanged,
 * events arrive as updates. With heartbeat off and a constant value, no event arrives at all. With
 * heartbeat off and a varying value from a data producer, events arrive only as changes.
 */
public void testHeartbeat() {

	DoubleChannel dc = null;
	try {
		dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));
	
		DynamicValueListenerImpl dvli =
			new DynamicValueListenerImpl(dc, false);
		dc.addDynamicValueListener(dvli);
		
		Thread.sleep(1000);

		Monitor m = dvli.m;
		assertTrue(m.getParent()==dc);
		assertTrue(!m.isDestroyed());
		assertTrue(m.isHeartbeat());
		assertTrue(m.isLinked());
		assertTrue(m.isDefault());
		assertTrue(!m.isSuspended());
		
		Thread.sleep(5000);
		// More than 4 updates and exactly one change must arrive during the heartbeat phase.
		assertTrue(dvli.countUpdated>4);
		assertTrue(dvli.countChanged==1);
		// Counters are zeroed right after heartbeat is switched off, so the next 4 s window must
		// stay at 0 updates and 0 changes.
		m.setHeartbeat(false);
		dvli.countUpdated = 0;
		dvli.countChanged = 0;
		
		Thread.sleep(4000);
		assertEquals(0, dvli.countUpdated);
		assertEquals(0, dvli.countChanged);

		SimpleRequest sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?modify"));
		
		NameValueList nvl = new NameValueList();	
		// Replaces the channel's value source with a sinusoidal producer, so successive monitored
		// values differ.
		nvl.put("dataProducer", new SinusoidalDataProducer(0,1,0.2));
		sr.setProperties(nvl);		
		
		db.submitRequest(sr);
		assertNull(sr.getError());
		
		Thread.sleep(4000);
		assertEquals(0, dvli.countUpdated);
		// Every new value counts as a change, so the changes must exceed 3 while the updates stay
		// 0.
		assertTrue(dvli.countChanged>3);
	
		dc.removeDynamicValueListener(dvli);
	
		assertNull(dvli.t);	// no junit Throwables
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}


}

/**
 * Checks that every blocking call replaces the channel's latest request and latest response.
 * Characteristic reads target createHierarchyAndQuery(name, "get"), and a set targets
 * createQuery("set") with its value as the only parameter.
 */
public void testLatestRequestIndex() {
	
	try {
		
		DoubleChannel dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));
		
		// init. request
		
		assertNull(dc.getLatestRequest());
		assertNull(dc.getLatestResponse());
		// Before any call, both latest request and latest response are null, yet getLatestSuccess
		// already returns true.
		assertTrue(dc.getLatestSuccess());
		
		// get minimum
		
		double minimum = dc.getMinimum_2();
		
		// check request
		
		assertNotNull(dc.getLatestRequest());
		// After the read, getLatestResponse must be the same object as the request's last
		// response.
		assertNotNull(dc.getLatestResponse());
		assertTrue(dc.getLatestSuccess());
		
		SimpleRequest r = (SimpleRequest)dc.getLatestRequest();
		assertEquals(r.getLastResponse(), dc.getLatestResponse());
		assertEquals(dc.getRemoteInfo().createHierarchyAndQuery("minimum", "get"), r.getTarget());
		assertEquals(1, r.getTotalResponseCount());
		assertEquals(1, r.getAvailableResponseCount());
		assertNull(r.getError());
		assertNull(r.getParameters());
		assertEquals((short)3, r.getRequestStatus());
		assertEquals(RequestType.SINGLE_REQUEST, r.getRequestType());
		assertEquals(0L, r.getTimeout());
		assertTrue(r.isBlocking());
		assertTrue(r.isProcessed());			
		// Numeric characteristic reads return a DoubleResponse whose value equals what the getter
		// returned, with code and type 0, a positive time and no qualifier.
		DoubleResponse dr = (DoubleResponse)dc.getLatestResponse();
		assertEquals(minimum, dr.getValue(), 0.00001);
		assertEquals(0, dr.getCode());
		assertEquals(0, dr.getType());
		assertTrue(dr.getTime() > 0);
		assertNull(dr.getError());
		assertNull(dr.getQualifier());
		assertEquals(r, dr.getRequest());
		assertEquals(ResponseType.DOUBLE, dr.getResponseType());
		
		// get maximum
		
		double maximum = dc.getMaximum_2();
		
		// check request
		
		assertNotNull(dc.getLatestRequest());
		assertNotNull(dc.getLatestResponse());
		assertTrue(dc.getLatestSuccess());
		
		r = (SimpleRequest)dc.getLatestRequest();
		assertEquals(r.getLastResponse(), dc.getLatestResponse());
		// Each read moves the latest request to the characteristic just read: it targeted minimum
		// before and targets maximum now.
		assertEquals(dc.getRemoteInfo().createHierarchyAndQuery("maximum", "get"), r.getTarget());
		assertEquals(1, r.getTotalResponseCount());
		assertEquals(1, r.getAvailableResponseCount());
		assertNull(r.getError());
		assertNull(r.getParameters());
		assertEquals((short)3, r.getRequestStatus());
		assertEquals(RequestType.SINGLE_REQUEST, r.getRequestType());
		assertEquals(0L, r.getTimeout());
		assertTrue(r.isBlocking());
		assertTrue(r.isProcessed());			
		dr = (DoubleResponse)dc.getLatestResponse();
		assertEquals(maximum, dr.getValue(), 0.00001);
		assertEquals(0, dr.getCode());
		assertEquals(0, dr.getType());
		assertTrue(dr.getTime() > 0);
		assertNull(dr.getError());
		assertNull(dr.getQualifier());
		assertEquals(r, dr.getRequest());
		assertEquals(ResponseType.DOUBLE, dr.getResponseType());

		// get description
		
		String description = dc.getDescription();
		
		// check request
		
		assertNotNull(dc.getLatestRequest());
		assertNotNull(dc.getLatestResponse());
		assertTrue(dc.getLatestSuccess());
		
		r = (SimpleRequest)dc.getLatestRequest();
		assertEquals(r.getLastResponse(), dc.getLatestResponse());
		assertEquals(dc.getRemoteInfo().createHierarchyAndQuery("description", "get"), r.getTarget());
		assertEquals(1, r.getTotalResponseCount());
		assertEquals(1, r.getAvailableResponseCount());
		assertNull(r.getError());
		assertNull(r.getParameters());
		assertEquals((short)3, r.getRequestStatus());
		assertEquals(RequestType.SINGLE_REQUEST, r.getRequestType());
		assertEquals(0L, r.getTimeout());
		assertTrue(r.isBlocking());
		assertTrue(r.isProcessed());			
		Response drr = (Response)dc.getLatestResponse();
		assertEquals(description, drr.getValueAsObject());
		assertEquals(0, drr.getCode());
		assertEquals(0, drr.getType());
		assertTrue(drr.getTime() > 0);
		assertNull(drr.getError());
		assertNull(drr.getQualifier());
		assertEquals(r, drr.getRequest());
		// A string characteristic produces a STRING response, and its value is compared as an
		// object.
		assertEquals(ResponseType.STRING, drr.getResponseType());
		
		// get minimum by name
		
		minimum = (Double)dc.getCharacteristic("minimum");
		
		// check request
		
		assertNotNull(dc.getLatestRequest());
		assertNotNull(dc.getLatestResponse());
		assertTrue(dc.getLatestSuccess());
		
		// getCharacteristic("minimum") sends the same kind of request, with the same target, as
		// getMinimum_2. The Double it returns is unboxed into minimum.
		r = (SimpleRequest)dc.getLatestRequest();
		assertEquals(r.getLastResponse(), dc.getLatestResponse());
		assertEquals(dc.getRemoteInfo().createHierarchyAndQuery("minimum", "get"), r.getTarget());
		assertEquals(1, r.getTotalResponseCount());
		assertEquals(1, r.getAvailableResponseCount());
		assertNull(r.getError());
		assertNull(r.getParameters());
		assertEquals((short)3, r.getRequestStatus());
		assertEquals(RequestType.SINGLE_REQUEST, r.getRequestType());
		assertEquals(0L, r.getTimeout());
		assertTrue(r.isBlocking());
		assertTrue(r.isProcessed());			
		dr = (DoubleResponse)dc.getLatestResponse();
		assertEquals(minimum, dr.getValue(), 0.00001);
		assertEquals(0, dr.getCode());
		assertEquals(0, dr.getType());
		assertTrue(dr.getTime() > 0);
		assertNull(dr.getError());
		assertNull(dr.getQualifier());
		assertEquals(r, dr.getRequest());
		assertEquals(ResponseType.DOUBLE, dr.getResponseType());
				
		// set value to 3.0
		dc.setValue(3.0);
				
		// check request
		
		assertNotNull(dc.getLatestRequest());
		assertNotNull(dc.getLatestResponse());
		assertTrue(dc.getLatestSuccess());
		
		r = (SimpleRequest)dc.getLatestRequest();
		assertEquals(r.getLastResponse(), dc.getLatestResponse());
		// A set targets the channel's "set" query and not a characteristic.
		assertEquals(dc.getRemoteInfo().createQuery("set"), r.getTarget());
		assertEquals(1, r.getTotalResponseCount());
		assertEquals(1, r.getAvailableResponseCount());
		assertNull(r.getError());
		assertNotNull(r.getParameters());
		assertEquals(1, r.getParameters().length);
		// The set request carries exactly one parameter, the Double that was written.
		assertEquals(new Double(3.0), r.getParameters()[0]);
		assertEquals((short)3, r.getRequestStatus());
		assertEquals(RequestType.SINGLE_REQUEST, r.getRequestType());
		assertEquals(0L, r.getTimeout());
		assertTrue(r.isBlocking());
		assertTrue(r.isProcessed());			
		drr = (Response)dc.getLatestResponse();
		assertEquals(0, drr.getCode());
		assertEquals(0, drr.getType());
		assertTrue(drr.getTime() > 0);
		assertNull(drr.getError());
		assertNull(drr.getQualifier());
		assertEquals(r, drr.getRequest());
		// A set produces a VOID response with code and type 0.
		assertEquals(ResponseType.VOID, drr.getResponseType());			

		// get value (expect 3.0)
		dc.getValue_2();

		// check request
		
		assertNotNull(dc.getLatestRequest());
		assertNotNull(dc.getLatestResponse());
		assertTrue(dc.getLatestSuccess());
		
		r = (SimpleRequest)dc.getLatestRequest();
		assertEquals(r.getLastResponse(), dc.getLatestResponse());
		assertEquals(dc.getRemoteInfo().createQuery("set"), r.getTarget());
		assertEquals(1, r.getTotalResponseCount());
		assertEquals(1, r.getAvailableResponseCount());
		assertNull(r.getError());
		assertNotNull(r.getParameters());
		assertEquals(1, r.getParameters().length);
		assertEquals(new Double(3.0), r.getParameters()[0]);
		assertEquals((short)3, r.getRequestStatus());
		assertEquals(RequestType.SINGLE_REQUEST, r.getRequestType());
		assertEquals(0L, r.getTimeout());
		assertTrue(r.isBlocking());
		assertTrue(r.isProcessed());			
		drr = (Response)dc.getLatestResponse();
		assertEquals(0, drr.getCode());
		assertEquals(0, drr.getType());
		assertTrue(drr.getTime() > 0);
		assertNull(drr.getError());
		assertNull(drr.getQualifier());
		assertEquals(r, drr.getRequest());
		assertEquals(ResponseType.VOID, drr.getResponseType());

		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * The value index (latest value request and response) is checked separately from the general
 * latest-request index. Two monitors are then attached whose listener issues blocking gets from
 * inside its callbacks.
 */
public void testLatestValueIndex() {
	
	try {
		DoubleChannel dc = new DoubleChannel(df, ctx.createRemoteInfo("PSBEND_M.01/current"));

		// set value to 2.0
		dc.setValue(2.0);

		// get value (expect 2.0)
		double value = dc.getValue_2();
		assertEquals(2.0, value, 0.00001);

		// check latest value index
		assertEquals(2.0, dc.getLatestReceivedValue_2(), 0.00001);

		// get latest request
		SimpleRequest r = (SimpleRequest) dc.getLatestValueRequest();
		// The value request and value response come from the same blocking get; the response must
		// point back to that request.
		DoubleResponse rp = (DoubleResponse) dc.getLatestValueResponse();
		assertEquals(rp.getRequest(), r);

		// After setValue followed by getValue_2, the value index refers to the get request, not
		// the set.
		assertEquals(dc.getRemoteInfo().createQuery("get"), r.getTarget());
		assertEquals(1, r.getTotalResponseCount());
		assertEquals(1, r.getAvailableResponseCount());
		assertNull(rp.getError());
		assertNull(r.getError());
		assertTrue(r.getTimeout() == 0);
		assertEquals(0, rp.getType());
		assertEquals(0, rp.getCode());
		assertEquals((short)3, r.getRequestStatus());
		assertTrue(r.isBlocking());
		assertTrue(r.isProcessed());

		// register dynamic values listeners
		DynamicValueListenerImpl1 dvli = new DynamicValueListenerImpl1();
		DynamicValueListenerImpl1 dvli2 = new DynamicValueListenerImpl1();
		// Both monitors use the channel's default data access, each with its own listener.
		Monitor m1 = dc.createMonitor(dc.getDefaultDataAccess(), dvli);
		Monitor m2 = dc.createMonitor(dc.getDefaultDataAccess(), dvli2);
		
		// wait ...
		Thread.sleep(4000);
		
		// error occured ?
		assertNull(dvli.t);
		// Failures inside DynamicValueListenerImpl1 callbacks are caught into t; a non-null t here
		// fails the test.
		assertNull(dvli2.t);
				
		// started ?
		assertTrue(dvli.started);
		assertTrue(dvli2.started);
				
		// cleanup
		m1.destroy();
		m2.destroy();
		
		// wait ...
		dvli.started = false;
		// Both flags are cleared after the monitors are destroyed, so the 2 s pause that follows
		// must bring no further update.
		dvli2.started = false; 
		Thread.sleep(2000);
		
		// stopped?
		assertTrue(!dvli.started);
		assertTrue(!dvli2.started);
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * Writes three values at 1 s spacing and then reads the local history through the history query
 * added in setUp.
 */
public void testLocalHistory() {
	
	try {
		
		DoubleChannel dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));

		dc.setValue(0.5);
		Thread.sleep(1000);
		dc.setValue(1.5);
		Thread.sleep(1000);
		dc.setValue(2.2);
		Thread.sleep(2000);

		// The "LOCAL" constraint selects the local history; the iterator must not be empty.
		HistoryConstraints hc = new HistoryConstraints(100, "LOCAL");
		HistoryIterator hi = dc.getHistory(hc);
		
		assertTrue(hi.size()>0);
		
		while (hi.hasNext()) {
			// Each step must yield timestamp and value arrays of equal, non-zero length. The
			// values come back as a primitive double array.
			hi.next(2);
			long[] nextTimes = hi.getTimestamps();
			for (int i=0; i<nextTimes.length; i++) {
				System.out.println("@@@@@@@@@@@@@@@@@@@@@: [" + i + "] " + nextTimes[i]);
			}
			double[] nextVals = (double[])hi.getValuesAsObject();
			for (int i=0; i<nextVals.length; i++) {
				System.out.println("@@@@@@@@@@@@@@@@@@@@@: [" + i + "] " + nextVals[i]);
			}
			assertEquals(nextTimes.length, nextVals.length);
			assertTrue(nextTimes.length>0);
		}

	} catch (Exception e) {
		e.printStackTrace();
		fail();
		
	}

}

/**
 * Installs a context producer whose completions carry type 17 at exactly one response count. A
 * monitor with takesError set must then report that response through valueErrorResponse, after a
 * first phase without errors.
 */
public void testMonitorBadCompletion() {

	// use bad completion provider
	try {
		
		SimpleRequest sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?modify"));
		
		NameValueList nvl = new NameValueList();	
		
		// Installed on the channel through "?modify". Errors and timeouts are always off, so only
		// the completion type varies.
		class CtxProducer implements ContextProducer {

			/**
			 * A fixed completion: current time, code 0, the type given to the constructor, and no
			 * error. The setters discard their arguments, so the getters keep returning these
			 * values whatever the simulator writes.
			 */
			class CompletionImpl implements Completion
			{
				private int type = 0;

				public CompletionImpl(int type)
				{
					this.type = type;
				}
				/**
				 * @see velrano.engine.Completion#getTime()
				 */
				public long getTime() {
					return System.currentTimeMillis();
				}

				/**
				 * @see velrano.engine.Completion#getCode()
				 */
				public int getCode() {
					return 0;
				}

				/**
				 * @see velrano.engine.Completion#getType()
				 */
				public int getType() {
					return type;
				}

				/**
				 * @see velrano.engine.Completion#setType(int)
				 */
				public void setType(int type) {
				}

				/**
				 * @see velrano.engine.Completion#setTime(long)
				 */
				public void setTime(long time) {
				}

				/**
				 * @see velrano.engine.Completion#setCode(int)
				 */
				public void setCode(int code) {
				}
				/**
				 * @see velrano.engine.Completion#getError()
				 */
				public CompletionException getError() {
					return null;
				}

				/**
				 * @see velrano.engine.Completion#setError(CompletionException)
				 */
				public void setError(CompletionException error) {
				}
				
			}
			
		
			/**
			 * @see velrano.pluggable.simulator.ContextProducer#getCompletion(Request)
			 */
			public Completion getCompletion(Request r) {
				// Only when the request has recorded exactly three responses is the type 17; at
				// every other count it is 0, so a single response is marked.
				if (r.getTotalResponseCount()==3)
					return new CompletionImpl(17);
				else
					return new CompletionImpl(0);
			}

			/**
			 * @see velrano.pluggable.simulator.ContextProducer#getError(Request, boolean)
			 */
			public Exception getError(Request r, boolean isResponse) {
				return null;
			}

			/**
			 * @see velrano.pluggable.simulator.ContextProducer#getTimeout(Request, boolean)
			 */
			public boolean getTimeout(Request r, boolean isResponse) {
				return false;
			}

		}
		
		nvl.put("contextProducer",
			new CtxProducer());
		
		sr.setProperties(nvl);		
		
		db.submitRequest(sr);
		
		assertNull(sr.getError());
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}
		
	try {
		DoubleChannel dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));
	
		// With takesError true, the listener skips its success checks, because responses start
		// carrying errors partway through.
		DynamicValueListenerImpl dvli =
			new DynamicValueListenerImpl(dc, true);
		Monitor m = dc.createMonitor(dc.getDefaultDataAccess(), dvli);
		
		// After the first 2 s the error has not been reported yet: one change, some updates, and
		// the monitor is linked and not suspended.
		Thread.sleep(2000);
		
		assertTrue(!dvli.error);
		assertTrue(dvli.linked);
		assertTrue(!dvli.suspended);
		assertEquals(1, dvli.countChanged);
		assertTrue(dvli.countUpdated > 0);
		
		Thread.sleep(3000);

		// By 5 s the marked response has been reported; errorrp holds it, and its type is the 17
		// set by the producer.
		assertEquals(17, dvli.errorrp.getType());
		assertTrue(dvli.error);
		
		m.destroy();
		
		assertNull(dvli.t);	// no junit Throwables
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * The same two-phase check, but the producer returns an IllegalStateException at exactly three
 * recorded responses instead of a special completion type. The monitor must then report a response
 * that carries an error.
 */
public void testMonitorException() {

	// use failing error provider
	try {
		
		SimpleRequest sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?modify"));
		
		NameValueList nvl = new NameValueList();	
		
		class CtxProducer implements ContextProducer {

			class CompletionImpl implements Completion
			{
				private int type = 0;

				public CompletionImpl(int type)
				{
					this.type = type;
				}
				/**
				 * @see velrano.engine.Completion#getTime()
				 */
				public long getTime() {
					return System.currentTimeMillis();
				}

				/**
				 * @see velrano.engine.Completion#getCode()
				 */
				public int getCode() {
					return 0;
				}

				/**
				 * @see velrano.engine.Completion#getType()
				 */
				public int getType() {
					return type;
				}

				/**
				 * @see velrano.engine.Completion#setType(int)
				 */
				public void setType(int type) {
				}

				/**
				 * @see velrano.engine.Completion#setTime(long)
				 */
				public void setTime(long time) {
				}

				/**
				 * @see velrano.engine.Completion#setCode(int)
				 */
				public void setCode(int code) {
				}
				/**
				 * @see velrano.engine.Completion#getError()
				 */
				public CompletionException getError() {
					return null;
				}

				/**
				 * @see velrano.engine.Completion#setError(CompletionException)
				 */
				public void setError(CompletionException error) {
				}

			}
		

			/**
			 * @see velrano.pluggable.simulator.ContextProducer#getCompletion(Request)
			 */
			public Completion getCompletion(Request r) {
				return new CompletionImpl(0);
			}

			/**
			 * @see velrano.pluggable.simulator.ContextProducer#getError(Request, boolean)
			 */
			public Exception getError(Request r, boolean isResponse) {
				// Only this one response count produces an exception; completion and timeout stay
				// normal.
				if (r.getTotalResponseCount()==3)
					return new IllegalStateException("Test");
				else
					return null;
			}

			/**
			 * @see velrano.pluggable.simulator.ContextProducer#getTimeout(Request, boolean)
			 */
			public boolean getTimeout(Request r, boolean isResponse) {
				return false;
			}

		}
		
		nvl.put("contextProducer",
			new CtxProducer());
		
		sr.setProperties(nvl);		
		
		db.submitRequest(sr);
		
		assertNull(sr.getError());
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}
		
	try {
		DoubleChannel dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));
	
		DynamicValueListenerImpl dvli =
			new DynamicValueListenerImpl(dc, true);
		Monitor m = dc.createMonitor(dc.getDefaultDataAccess(), dvli);
		
		Thread.sleep(2000);
		
		assertTrue(!dvli.error);
		assertTrue(dvli.linked);
		assertTrue(!dvli.suspended);
		assertEquals(1, dvli.countChanged);
		assertTrue(dvli.countUpdated > 0);
		
		Thread.sleep(3000);

		// The reported response must carry the producer's error.
		assertNotNull(dvli.errorrp.getError());
		assertTrue(dvli.error);
		
		m.destroy();
		
		assertNull(dvli.t);	// no junit Throwables
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * Shows that two default monitors on a channel share one monitor request, and that switching one
 * of them to a timer trigger moves it onto a request of its own. Removing the other listener then
 * ends the shared request, and destroying the switched monitor stops its deliveries.
 */
public void testMonitorShareReconnect() {


	DoubleChannel dc = null;
	try {
		dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));
	
		DynamicValueListenerImpl dvli =
			new DynamicValueListenerImpl(dc, false);
		dc.addDynamicValueListener(dvli);
		
		Thread.sleep(1000);

		Monitor m = dvli.m;
		assertTrue(m.getParent()==dc);
		assertTrue(!m.isDestroyed());
		assertTrue(m.isHeartbeat());
		assertTrue(m.isLinked());
		assertTrue(m.isDefault());
		assertTrue(!m.isSuspended());
		
		Thread.sleep(3000);
		assertEquals(1, dvli.countChanged);
		assertTrue(dvli.countUpdated>2 && dvli.countUpdated<5);
	
		DynamicValueListenerImpl dvli1 =
			new DynamicValueListenerImpl(dc, false);
		// Created with the default data access, so it counts as a default monitor and attaches to
		// the request the first monitor already uses.
		Monitor m1 = dc.createMonitor(dc.getDefaultDataAccess(), dvli1);
		
		Thread.sleep(1000);
		
		assertTrue(dvli1.linked);

		assertTrue(m1.getParent()==dc);
		assertTrue(!m1.isDestroyed());
		assertTrue(m1.isHeartbeat());
		assertTrue(m1.isLinked());
		assertTrue(m1.isDefault());
		assertTrue(!m1.isSuspended());
		assertEquals(m1, dvli1.m);
		// Both listeners receive events from the same request object.
		assertEquals(dvli.req, dvli1.req);
		
		Thread.sleep(3000);
		assertEquals(1, dvli1.countChanged);
		assertTrue(dvli1.countUpdated>2 && dvli1.countUpdated<5);

		dvli1.countUpdated = 0;
		dvli1.countChanged = 0;
		dvli.countUpdated = 0;
		dvli.countChanged = 0;
		
		// The shared request has status 2 while monitors are attached; DynamicValueListenerImpl1
		// requires the same status from a live monitor request.
		assertEquals((short)2, dvli1.req.getRequestStatus());
		// Switching to a timer trigger makes m1 non-default. Because the shared request is still
		// used by the other monitor, m1 gets a new request; the check below requires dvli.req and
		// dvli1.req to differ.
		m1.setTimerTrigger(100);
		
		Thread.sleep(600);
		
		assertTrue(!m1.isDestroyed());
		assertTrue(m1.isHeartbeat());
		assertTrue(m1.isLinked());
		assertTrue(!m1.isDefault());
		assertTrue(!m1.isSuspended());
		assertTrue(dvli.req != dvli1.req);
		assertTrue(dvli1.countUpdated>4);
	
		// should destroy request
		dc.removeDynamicValueListener(dvli);
		// Removing the last listener of the shared request ends it; its status becomes 3, and the
		// listener sees no more events and loses its link.
		dvli.countChanged = 0;
		dvli.countUpdated = 0;
		Thread.sleep(2000);
		
		assertTrue(!dvli.linked);
		assertTrue(!dvli.error);

		assertEquals(0, dvli.countChanged);
		assertEquals(0, dvli.countUpdated);
	
		assertEquals((short)3, dvli.req.getRequestStatus());
		
		m1.destroy();
		
		// Counters are zeroed only after a 200 ms pause, so events delivered during that pause do
		// not count against the zero checks below.
		Thread.sleep(200);
		dvli1.countChanged = 0;
		dvli1.countUpdated = 0;
	
		Thread.sleep(1000);
	
		// A destroyed monitor keeps its heartbeat flag but is unlinked, non-default and not
		// suspended.
		assertTrue(m1.isDestroyed());
		assertTrue(m1.isHeartbeat());
		assertTrue(!m1.isLinked());
		assertTrue(!m1.isDefault());
		assertTrue(!m1.isSuspended());
		
		assertEquals(0, dvli1.countUpdated);
		assertEquals(0, dvli1.countChanged);
		assertTrue(!dvli1.linked);
		assertTrue(!dvli1.error);

		assertNull(dvli.t);	// no junit Throwables
		assertNull(dvli1.t);	// no junit Throwables
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * suspend and resume act synchronously on the link flags: the listener's suspended field changes
 * before each call returns.
 */
public void testMonitorSuspendAndResume()
{
	try {
		DoubleChannel dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));
	
		DynamicValueListenerImpl dvli =
			new DynamicValueListenerImpl(dc, false);
		// An explicitly created monitor; it is not removed through the channel but destroyed at
		// the end.
		Monitor m = dc.createMonitor(dc.getDefaultDataAccess(), dvli);
		
		Thread.sleep(4000);
		
		assertTrue(dvli.linked);
		assertTrue(!dvli.suspended);
		assertEquals(1, dvli.countChanged);
		assertTrue(dvli.countUpdated>1);
		
		m.suspend();
		
		// The linkableSuspended callback has already run when suspend returns.
		assertTrue(dvli.suspended);
		
		dvli.countUpdated = 0;
		
		Thread.sleep(4000);
		
		// While suspended, no update arrives during 4 s.
		assertEquals(0, dvli.countUpdated);
		
		m.resume();
		
		assertTrue(!dvli.suspended);
		
		Thread.sleep(4000);
		
		// After resume, more than 2 updates must arrive within 4 s.
		assertTrue(dvli.countUpdated>2);
		
		m.destroy();
		
		assertNull(dvli.t);	// no junit Throwables
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * Installs a producer that times out the response at exactly three recorded responses and enables
 * timeouts on the monitor query. The listener must then see a timeout start followed by a timeout
 * stop.
 */
public void testMonitorTimeout() {

	// use timeout provider
	try {
		
		SimpleRequest sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?modify"));
		
		NameValueList nvl = new NameValueList();	
		
		class CtxProducer implements ContextProducer {

			class CompletionImpl implements Completion
			{
				private int type = 0;

				public CompletionImpl(int type)
				{
					this.type = type;
				}
				/**
				 * @see velrano.engine.Completion#getTime()
				 */
				public long getTime() {
					return System.currentTimeMillis();
				}

				/**
				 * @see velrano.engine.Completion#getCode()
				 */
				public int getCode() {
					return 0;
				}

				/**
				 * @see velrano.engine.Completion#getType()
				 */
				public int getType() {
					return type;
				}

				/**
				 * @see velrano.engine.Completion#setType(int)
				 */
				public void setType(int type) {
				}

				/**
				 * @see velrano.engine.Completion#setTime(long)
				 */
				public void setTime(long time) {
				}

				/**
				 * @see velrano.engine.Completion#setCode(int)
				 */
				public void setCode(int code) {
				}
				/**
				 * @see velrano.engine.Completion#getError()
				 */
				public CompletionException getError() {
					return null;
				}

				/**
				 * @see velrano.engine.Completion#setError(CompletionException)
				 */
				public void setError(CompletionException error) {
				}

			}
		

			/**
			 * @see velrano.pluggable.simulator.ContextProducer#getCompletion(Request)
			 */
			public Completion getCompletion(Request r) {
				return new CompletionImpl(0);
			}

			/**
			 * @see velrano.pluggable.simulator.ContextProducer#getError(Request, boolean)
			 */
			public Exception getError(Request r, boolean isResponse) {
				return null;
			}

			/**
			 * @see velrano.pluggable.simulator.ContextProducer#getTimeout(Request, boolean)
			 */
			public boolean getTimeout(Request r, boolean isResponse) {
				// Only this one response count times out, so a single timeout period starts and
				// then ends.
				if (r.getTotalResponseCount()==3)
					return true;
				else
					return false;
			}

		}
		
		nvl.put("contextProducer",
			new CtxProducer());
		
		sr.setProperties(nvl);		
		
		db.submitRequest(sr);
		
		assertNull(sr.getError());

		// enable timeouts on "monitor" query
		sr = db.createSimpleRequest(true);
		// A second modify on the same channel, this time addressed to the "monitor" entity by
		// name.
		sr.setTarget(ctx.createRemoteInfo("PSBEND_M.01/current?modify"));

		nvl = new NameValueList();
		nvl.put("EntityName", "monitor");
		// Turns on timeout reporting for the monitor query; the producer alone does not set it.
		nvl.put("enableTimeout", new Boolean(true));
		sr.setProperties(nvl);

		db.submitRequest(sr);
		assertNull(sr.getError());
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}
		
	try {
		DoubleChannel dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));
	
		DynamicValueListenerImpl dvli =
			new DynamicValueListenerImpl(dc, true);
		Monitor m = dc.createMonitor(dc.getDefaultDataAccess(), dvli);
		
		Thread.sleep(2000);
		
		assertTrue(!dvli.error);
		// In the first 2 s the monitor request has timeout 0 and no error.
		assertEquals(0L, dvli.req.getTimeout());
		assertTrue(dvli.linked);
		assertTrue(!dvli.suspended);
		assertTrue(dvli.countUpdated > 0);
		
		Thread.sleep(10000);

		// Within the next 10 s both flags must be set. The listener sets them only in the order
		// start then stop, and checks that the request timeout is positive at the start and 0 at
		// the stop.
		assertTrue(dvli.timeout[0]);
		assertTrue(dvli.timeout[1]);
		
		m.destroy();
		
		assertNull(dvli.t);	// no junit Throwables
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * Switches an explicitly created default monitor to a timer trigger and checks that updates speed
 * up while the monitor request stays the same.
 */
public void testMonitorTimerTrigger() {
	
	try {
		DoubleChannel dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));
	
		DynamicValueListenerImpl dvli =
			new DynamicValueListenerImpl(dc, false);
		Monitor m = dc.createMonitor(dc.getDefaultDataAccess(), dvli);
		
		Thread.sleep(1000);
		
		assertTrue(dvli.linked);
		assertTrue(m.getParent()==dc);
		assertTrue(!m.isDestroyed());
		assertTrue(m.isHeartbeat());
		assertTrue(m.isLinked());
		assertTrue(m.isDefault());
		assertTrue(!m.isSuspended());
	
		assertEquals(m, dvli.m);
	
		// Saved before switching, to show that the trigger change keeps this monitor on its
		// existing request.
		Request rq = dvli.req;
		
		dvli.countChanged = 0;
		dvli.countUpdated = 0;
		
		m.setTimerTrigger(100);
		
		// The trigger value reads back unchanged, and setting it clears the default flag.
		assertEquals(100, m.getTimerTrigger());
		assertTrue(!m.isDefault());
	
		Thread.sleep(6000);
		
		System.out.println("@@@@@@@@@@@@@@@@@@@@@: " + dvli.countUpdated);
		
		// More than 40 updates in 6 s is required, far above the 2 to 4 per 3 s that a default
		// monitor delivers in the other tests.
		assertTrue("Count too low: " + dvli.countUpdated, (dvli.countUpdated>40));
		
		// No other monitor shares this request, so switching keeps it. Compare
		// testMultipleDefaultMonitors, where a monitor that leaves a shared request gets a new
		// one.
		assertEquals(rq, dvli.req);
	
		m.destroy();
		
		assertNull(dvli.t);	// no junit Throwables
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * Three default monitors share one request. Each is switched in turn to a timer trigger: the first
 * two get requests of their own, and the third, left alone on the shared request, keeps it.
 */
public void testMultipleDefaultMonitors() {

	try {
		DoubleChannel dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));
	
		DynamicValueListenerImpl dvli =
			new DynamicValueListenerImpl(dc, false);
		dc.addDynamicValueListener(dvli);
		
		Thread.sleep(1000);
		
		Monitor m = dvli.m;
		assertTrue(m.getParent()==dc);
		assertTrue(!m.isDestroyed());
		assertTrue(m.isHeartbeat());
		assertTrue(m.isLinked());
		assertTrue(m.isDefault());
		assertTrue(!m.isSuspended());
		
		Thread.sleep(3000);
		assertEquals(1, dvli.countChanged);
		assertTrue(dvli.countUpdated>2 && dvli.countUpdated<5);

		DynamicValueListenerImpl dvli1 =
			new DynamicValueListenerImpl(dc, false);
		dc.addDynamicValueListener(dvli1);
		
		Thread.sleep(1000);
		
		Monitor m1 = dvli1.m;
		assertNotNull(m1);
		assertTrue(m1.getParent()==dc);
		assertTrue(!m1.isDestroyed());
		assertTrue(m1.isHeartbeat());
		assertTrue(m1.isLinked());
		assertTrue(m1.isDefault());
		assertTrue(!m1.isSuspended());
		
		Thread.sleep(3000);
		assertEquals(1, dvli1.countChanged);
		assertTrue(dvli1.countUpdated>2 && dvli1.countUpdated<5);

		DynamicValueListenerImpl dvli2 =
			new DynamicValueListenerImpl(dc, false);
		dc.addDynamicValueListener(dvli2);
		
		Thread.sleep(1000);

		Monitor m2 = dvli2.m;
		assertTrue(m2.getParent()==dc);
		assertTrue(!m2.isDestroyed());
		assertTrue(m2.isHeartbeat());
		assertTrue(m2.isLinked());
		assertTrue(m2.isDefault());
		assertTrue(!m2.isSuspended());
		
		Thread.sleep(3000);
		assertEquals(1, dvli2.countChanged);
		assertTrue(dvli2.countUpdated>2 && dvli2.countUpdated<5);
		
		// All three listeners see the same request while every monitor is still default.
		assertEquals(dvli.req, dvli1.req);
		assertEquals(dvli1.req, dvli2.req);
		
		dvli.countUpdated = 0;
		
		// m leaves the shared request; dvli1 and dvli2 still share theirs.
		m.setTimerTrigger(100);
		
		Thread.sleep(600);
		
		assertTrue(!m.isDestroyed());
		assertTrue(m.isHeartbeat());
		assertTrue(m.isLinked());
		assertTrue(!m.isDefault());
		assertTrue(!m.isSuspended());
		
		assertTrue(dvli.req != dvli1.req);
		assertEquals(dvli1.req, dvli2.req);
	
		assertTrue(dvli.countUpdated>4);
	
		dvli1.countUpdated = 0;
		
		// m1 leaves too, so each of m and m1 now has its own request and m2 is alone on the
		// original one.
		m1.setTimerTrigger(100);
		
		Thread.sleep(600);
		
		assertTrue(!m1.isDestroyed());
		assertTrue(m1.isHeartbeat());
		assertTrue(m1.isLinked());
		assertTrue(!m1.isDefault());
		assertTrue(!m1.isSuspended());
		
		assertTrue(dvli1.req != dvli2.req);
		assertTrue(dvli1.req != dvli.req);
	
		assertTrue(dvli1.countUpdated>4);
		
		// Saved to show that m2, the last user of the original request, keeps it after switching.
		Request oldR = dvli2.req;
		dvli2.countUpdated = 0;
		
		m2.setTimerTrigger(100);
		
		Thread.sleep(800);
		
		assertTrue(!m2.isDestroyed());
		assertTrue(m2.isHeartbeat());
		assertTrue(m2.isLinked());
		assertTrue(!m2.isDefault());
		assertTrue(!m2.isSuspended());
		
		assertTrue(dvli1.req != dvli2.req);
		assertTrue(dvli1.req != dvli.req);
	
		assertTrue("count " + dvli2.countUpdated, (dvli2.countUpdated>4));
		
		// The request is unchanged, because no other monitor was left on it.
		assertEquals(oldR, dvli2.req);
		
		m.destroy();
		m1.destroy();	
		m2.destroy();	
	
		// Counters are zeroed after all three monitors are destroyed, so the next 1 s must bring
		// no updates at all.
		dvli.countUpdated = 0;
		dvli1.countUpdated = 0;
		dvli2.countUpdated = 0;
		
		Thread.sleep(1000);
	
		assertEquals(0, dvli.countUpdated);
		assertEquals(0, dvli1.countUpdated);
		assertEquals(0, dvli2.countUpdated);
		
		assertNull(dvli.t);	// no junit Throwables
		assertNull(dvli1.t);	// no junit Throwables
		assertNull(dvli2.t);	// no junit Throwables
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}


}

/**
 * Removing a listener and destroying its monitor twice, in alternation, must throw nothing and
 * must not make the listener record a failure.
 */
public void testMultipleMonitorDestroy() {

	try {
		DoubleChannel dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));
	
		DynamicValueListenerImpl dvli =
			new DynamicValueListenerImpl(dc, false);
		dc.addDynamicValueListener(dvli);
		
		Thread.sleep(1000);
		
		Monitor m = dvli.m;
		assertTrue(m.getParent()==dc);
		assertTrue(!m.isDestroyed());
		assertTrue(m.isHeartbeat());
		assertTrue(m.isLinked());
		assertTrue(m.isDefault());
		assertTrue(!m.isSuspended());

		// removing and destroying twice must be harmless
		dc.removeDynamicValueListener(dvli);
		// The monitor is destroyed after its listener is removed, even though removing the last
		// listener already destroys a default monitor (see testDefaultMonitor).
		m.destroy();
		dc.removeDynamicValueListener(dvli);
		m.destroy();
	
		assertNull(dvli.t);	// no junit Throwables
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * Two listeners share one default monitor request. Removing one of them must leave the request
 * running for the other.
 */
public void testSharedDefaultMonitor() {

	try {
		DoubleChannel dc = new DoubleChannel(df,
			ctx.createRemoteInfo("PSBEND_M.01/current"));
	
		DynamicValueListenerImpl dvli1 =
			new DynamicValueListenerImpl(dc, false);
		DynamicValueListenerImpl dvli2 =
			new DynamicValueListenerImpl(dc, false);
		dc.addDynamicValueListener(dvli1);
		dc.addDynamicValueListener(dvli2);
		
		// Both listeners collect events for 6 s before either of them is removed.
		Thread.sleep(6000);

		dc.removeDynamicValueListener(dvli1);

		Thread.sleep(1000);

		// shared request stays active while the second listener is registered
		assertTrue(dvli1.req.getRequestStatus()==2);

		// Removing the second listener ends the shared request; the counts checked below were
		// collected while both listeners were attached.
		dc.removeDynamicValueListener(dvli2);
		
		assertTrue(!dvli1.error);
		assertTrue(dvli1.countUpdated>3);
		assertEquals(1, dvli1.countChanged);
		assertTrue(!dvli2.error);
		assertTrue(dvli2.countUpdated>3);
		assertEquals(1, dvli2.countChanged);
		// Both listeners saw the same request object.
		assertEquals(dvli1.req, dvli2.req);
	
		assertNull(dvli1.t);	// no junit Throwables
		assertNull(dvli2.t);	// no junit Throwables
		
	} catch (Exception e) {
		e.printStackTrace();
		fail();
	}

}

/**
 * Written by the connection and link listeners in testConnectAndDisconnect and
 * testCreateAndDestroy, and read by the test thread. A null value means the event has not fired
 * since the field was last cleared.
 */
protected ConnectionEvent connectableConnecting;
protected ConnectionEvent connectableDisconnecting;
protected ConnectionEvent connectableConnectionFailed;
protected ConnectionEvent connectableDestroyed;
protected ConnectionEvent connectableInitialState;
protected ConnectionEvent connectableReady;
protected LinkEvent linkableResumed;
protected LinkEvent linkableSuspended;
protected LinkEvent linkEstablished;
protected LinkEvent linkLost;

	/**
	 * Assigned before each guarded step; the listeners disarm it when the expected link or destroy
	 * event arrives, and the test then checks isExploded.
	 */
	TimeBomb bomb;

	/**
	 * Runs a single test outside JUnit, calling setUp and tearDown by hand around it.
	 */
	static public void main(String[] args)
	{
		ChannelTest test = new ChannelTest("");
		test.setUp();
		test.testMonitorTimeout();
		test.tearDown();
	}

/**
 * Monitor listener used by most monitor tests. It counts changes and updates, remembers the
 * monitor and request of the latest event, and records link state, error responses and the timeout
 * sequence. Callbacks run on framework threads, so any assertion failure is caught into t for the
 * test to check.
 */
private class DynamicValueListenerImpl implements MonitorListener
{
	
	/**
	 * takesError is set by tests that inject errors, so the success checks in the value callbacks
	 * are skipped.
	 */
	public DynamicValueListenerImpl(Channel c, boolean takesError)
	{
		this.c = c;
		this.takesError = takesError;
	}
	
	/**
	 * Public so the tests can zero them between phases and compare counts over a fixed sleep.
	 */
	public int countChanged = 0;
	public int countUpdated = 0;
	/**
	 * Set by an error response and by any timelag start or stop; tests expecting a clean run
	 * assert that it stays false.
	 */
	public boolean error = false;
	
	private Channel c = null;
	
	/**
	 * Null until the first valueChanged. The outer test reads it to get the monitor that
	 * addDynamicValueListener created.
	 */
	private Monitor m = null;
	
	/**
	 * Overwritten on every change and update, so tests compare it across listeners to see whether
	 * monitors share a request.
	 */
	public Request req = null;
	public boolean linked = false;
	public boolean suspended = false;
	
	/**
	 * The latest value response from the last error callback; tests check its type or its error.
	 */
	public Response errorrp = null;

	/**
	 * Index 0 records a timeout start and index 1 a timeout stop.
	 */
	public boolean[] timeout = new boolean[2];
	public Throwable t = null;
	
	private boolean takesError = false;

	/**
	 * Checks that the event comes from the expected channel and monitor. It also checks that the
	 * channel's latest-value state matches the snapshot carried by the event, then counts the
	 * change.
	 */
	public void valueChanged(AbstractDynamicValueEvent event) {
		try {
			Assert.assertNotNull(event);
			Assert.assertEquals(c, event.getProperty());
			Assert.assertTrue(
				event instanceof DynamicValueEvent);
			DynamicValueEvent cast =
				(DynamicValueEvent) event;
			
			req = cast.getRequest();
			Assert.assertNotNull(cast.getMonitor());
			// The first event fixes the monitor; every later event must come from the same one.
			Assert.assertTrue(m==null ? true : m.equals(cast.getMonitor()));
			m = cast.getMonitor();
			
			// The channel's latest received value, change timestamp, request and response must
			// equal the event's copies at delivery time.
			Assert.assertEquals(c.getLatestReceivedValueAsObject(), cast.getLatestReceivedValueAsObject());
			Assert.assertEquals(c.getLatestValueChangeTimestamp(), cast.getLatestValueChangeTimestamp());
			Assert.assertEquals(c.getLatestValueRequest(), cast.getLatestValueRequest());
			Assert.assertEquals(c.getLatestValueResponse(), cast.getLatestValueResponse());
			// With takesError true, this condition is true whatever the success flag says.
			Assert.assertTrue(takesError?true:c.getLatestValueSuccess());
			Assert.assertTrue(takesError?true:cast.getLatestValueSuccess());

			countChanged++;

		} catch (Throwable t) {
			this.t = t;
			t.printStackTrace();
		}
	}

	public void valueErrorResponse(AbstractDynamicValueEvent event) {
		error = true;

		DynamicValueEvent cast =
		(DynamicValueEvent) event;
		// Keeps the response that carried the problem for the test's later type or error check.
		errorrp = (Response)cast.getLatestValueResponse();
	}

	/**
	 * Timelag start and stop also count as errors, so any such event fails the tests that assert
	 * error stays false.
	 */
	public void valueTimelagStarts(AbstractDynamicValueEvent event) {
		error = true;
	}

	public void valueTimelagStops(AbstractDynamicValueEvent event) {
		error = true;
	}

	public void valueTimeoutStarts(AbstractDynamicValueEvent event) {
		try {
			// A start is accepted only if neither flag is set yet, so a second start or a start
			// after a stop lands in t.
			Assert.assertTrue(!timeout[0]);
			Assert.assertTrue(!timeout[1]);
			timeout[0] = true;
			Request r =
				((DynamicValueEvent)event).getRequest();
			// While a timeout is in progress, the request reports a positive timeout.
			Assert.assertTrue(r.getTimeout()>0);
		} catch (Throwable t) {
			this.t = t;
			t.printStackTrace();
		}
	}

	public void valueTimeoutStops(AbstractDynamicValueEvent event) {
		try {
			Assert.assertTrue(timeout[0]);
			Assert.assertTrue(!timeout[1]);
			timeout[1] = true;
			Request r =
				((DynamicValueEvent)event).getRequest();
			// When the timeout ends, the request timeout is back to 0; the start must already have
			// been seen.
			Assert.assertTrue(r.getTimeout()==0);
		} catch (Throwable t) {
			this.t = t;
			t.printStackTrace();
		}
	}

	/**
	 * Same checks as valueChanged, with one difference: it does not set m and only requires the
	 * channel's change timestamp to be no earlier than the event's.
	 */
	public void valueUpdated(AbstractDynamicValueEvent event) {
		try {
			Assert.assertNotNull(event);
			Assert.assertEquals(c, event.getProperty());
			Assert.assertTrue(
				event instanceof DynamicValueEvent);
			DynamicValueEvent cast =
				(DynamicValueEvent) event;

			req = cast.getRequest();
			Assert.assertTrue(m==null ? true : m.equals(cast.getMonitor()));
			Assert.assertEquals(c.getLatestReceivedValueAsObject(), cast.getLatestReceivedValueAsObject());
			Assert.assertTrue(c.getLatestValueChangeTimestamp() >= cast.getLatestValueChangeTimestamp());
			Assert.assertEquals(c.getLatestValueRequest(), cast.getLatestValueRequest());
			Assert.assertEquals(c.getLatestValueResponse(), cast.getLatestValueResponse());
			Assert.assertTrue(takesError?true:c.getLatestValueSuccess());
			Assert.assertTrue(takesError?true:cast.getLatestValueSuccess());

			countUpdated++;

		} catch (Throwable t) {
			this.t = t;
			t.printStackTrace();
		}
	}

	/**
	 * The link callbacks only mirror the link state into flags that the tests read after their
	 * sleeps.
	 */
	public void linkableResumed(LinkEvent e) {
		suspended = false;
	}

	public void linkableSuspended(LinkEvent e) {
		suspended = true;
	}

	public void linkEstablished(LinkEvent e) {
		linked = true;
	}

	public void linkLost(LinkEvent e) {
		linked = false;
	}

public void propertyChange(PropertyChangeEvent evt) {}
}

/**
 * Listener for testLatestValueIndex. On each update it checks the monitor request, then performs a
 * blocking get from inside the callback and checks that the channel's value index has moved to
 * that get.
 */
private class DynamicValueListenerImpl1 implements MonitorListener
{
	public boolean linked = false;
	/**
	 * Set on every update; the test clears it after destroying the monitors and then expects it to
	 * stay false.
	 */
	public boolean started = false;
	public Throwable t = null;

	public void linkableResumed(LinkEvent e) {
	}

	public void linkableSuspended(LinkEvent e) {
	}

	public void linkEstablished(LinkEvent e) {
		linked = true;
	}

	public void linkLost(LinkEvent e) {
		linked = false;
	}

	public void valueChanged(AbstractDynamicValueEvent event) {
	}

	public void valueErrorResponse(AbstractDynamicValueEvent event) {
	}

	public void valueTimelagStarts(AbstractDynamicValueEvent event) {
	}

	public void valueTimelagStops(AbstractDynamicValueEvent event) {
	}

	public void valueTimeoutStarts(AbstractDynamicValueEvent event) {
	}

	public void valueTimeoutStops(AbstractDynamicValueEvent event) {
	}

	public void valueUpdated(AbstractDynamicValueEvent event) {
		try {
			// Set before any assertion, so the test sees that delivery happened even when a later
			// check fails.
			started = true;
			Assert.assertTrue(event instanceof DynamicValueEvent);
			DynamicValueEvent cast = (DynamicValueEvent)event;
			DoubleChannel dc = (DoubleChannel)cast.getProperty();
			SimpleRequest r = (SimpleRequest)cast.getRequest();
			// The event's request and its latest value request must be the same monitor request.
			Request r1 = (Request)cast.getLatestValueRequest();

			Assert.assertEquals(r, r1);

			// monitor request
			DoubleResponse rp = (DoubleResponse)cast.getLatestValueResponse();
			Assert.assertEquals(rp.getRequest(), r);
			Assert.assertEquals(dc.getRemoteInfo().createQuery("monitor"), r.getTarget());
			// A live monitor request has received more than one response in total but holds only
			// one available, is not blocking, and has status 2.
			Assert.assertTrue(r.getTotalResponseCount()>1);
			Assert.assertTrue(r.getAvailableResponseCount()==1);
			Assert.assertNull(rp.getError());
			Assert.assertNull(r.getError());
			Assert.assertTrue(r.getTimeout() == 0);
			Assert.assertEquals(0, rp.getType());
			Assert.assertEquals(0, rp.getCode());
			Assert.assertEquals((short)2, r.getRequestStatus());
			Assert.assertTrue(!r.isBlocking());
			Assert.assertTrue(r.isProcessed());

			try
			{
				// A blocking get issued from within the callback. If it throws, Assert.fail raises
				// an Error, which the outer catch stores in t.
				dc.getValue_2();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Assert.fail();
			}
			
			// After the nested get, the value index refers to that get request, with value 2.0 and
			// status 3.
			Assert.assertEquals(2.0, dc.getLatestReceivedValue_2(), 0.00001);
			r = (SimpleRequest)dc.getLatestValueRequest();
			rp = (DoubleResponse)dc.getLatestValueResponse();
			Assert.assertEquals(rp.getRequest(), r);
			Assert.assertEquals(dc.getRemoteInfo().createQuery("get"), r.getTarget());
			Assert.assertEquals(1, r.getTotalResponseCount());
			Assert.assertEquals(1, r.getAvailableResponseCount());
			Assert.assertNull(rp.getError());
			Assert.assertNull(r.getError());
			Assert.assertTrue(r.getTimeout() == 0);
			Assert.assertEquals(0, rp.getType());
			Assert.assertEquals(0, rp.getCode());
			Assert.assertEquals((short)3, r.getRequestStatus());
			Assert.assertTrue(r.isBlocking());
			Assert.assertTrue(r.isProcessed());
		} catch (Throwable t)
		{
			// Captures the first failure for the test thread, which asserts that t is null.
			this.t = t;
			t.printStackTrace();
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
	}

}

/**
 * Counts normal and error responses separately and keeps the latest event of each kind;
 * testGetAndSetAsyncValue calls reset before every phase.
 */
private class ResponseListenerImpl implements ResponseListener {
	
	public ResponseEvent responseError = null;
	public int errorCount = 0;
	
	public ResponseEvent responseReceived = null;
	public int normalCount = 0;
	
	/**
  * @see com.selbedor.datatypes.ResponseListener#responseError(ResponseEvent)
  */
 public void responseError(ResponseEvent event) {
	 Assert.assertNotNull(event);
	 
	 responseError = event;
	 errorCount++;
 }

	/**
  * @see com.selbedor.datatypes.ResponseListener#responseReceived(ResponseEvent)
  */
 public void responseReceived(ResponseEvent event) {
	 Assert.assertNotNull(event);

	 responseReceived = event;
	 normalCount++;
 }

	/**
  * Clears recorded responses and counters.
  */
 public void reset() {
	 // Clears both the events and the counters, so checks after the next phase see only responses
	 // from that phase.
	 responseError = null;
	 errorCount = 0;
	 responseReceived = null;
	 normalCount = 0;	
 }
}

/**
 * Created once per test instance. setUp fires the two initialization events and tearDown the two
 * destruction events through it.
 */
protected LifecycleReporterSupport lifecycleSupport;

/**
 * JUnit's TestSuite calls this constructor with the test method's name, one instance per test.
 */
public ChannelTest(String name) {
	super(name);

	// Lifecycle support starts in the BEFORE_INITIALIZATION phase, before setUp fires any event.
	lifecycleSupport = new LifecycleReporterSupport(this, false, LifecyclePhase.BEFORE_INITIALIZATION);
}


	/**
	 * The lifecycle methods below delegate to lifecycleSupport, so listeners registered here see
	 * the events fired in setUp and tearDown.
	 */
	public void addLifecycleListener(LifecycleListener l) {
		lifecycleSupport.addLifecycleListener(l);
	}

	public LifecyclePhase getLifecyclePhase() {
		return lifecycleSupport.getLifecyclePhase();
	}

	public boolean isRecyclable() {
		return lifecycleSupport.isRecyclable();
	}

	public void removeLifecycleListener(
		LifecycleListener l) {
		lifecycleSupport.removeLifecycleListener(l);
	}
}
