/*
 * Checks a LongProperty through getLP, which asserts the shared property's type before casting.
 * Helpers compare exactly, with no tolerance, and most also compare the LongResponse or value
 * stored as the property's latest response after the read. The succeed flag chooses a fallback
 * expectation or whether a DataExchangeException may be ignored.
 */
package velrano.pluggable.test;

import velrano.datatypes.LongProperty;
import velrano.engine.LongResponse;
import velrano.engine.Response;

import com.selbedor.datatypes.DataExchangeException;

public abstract class LongPropertyTest extends AbstractPropertyTest {

	public LongPropertyTest(String name)
	{
		super(name);
	}

	public LongProperty getLP()
	{
		assertTrue(getProperty() instanceof LongProperty);
		return (LongProperty)getProperty();
	}

	public void testGetMinimum(long value, boolean succeed)
	{
		try
		{
			long x = getLP().getMinimum();
			// With succeed false value must be Long.MIN_VALUE, since the read is replaced by it,
			// and the latest response must also hold that value.
			if (!succeed)
				x = Long.MIN_VALUE;
			assertEquals(value, x);
			Response re = (Response)getLP().getLatestResponse();
			assertTrue(re!=null);
			assertTrue(re instanceof LongResponse);
			LongResponse dr = (LongResponse)re;
			assertEquals(value, dr.getValue());
		}
		catch(DataExchangeException e)
		{
			fail(e.getMessage());
		}
	}

	protected void testGetMaximum(long value, boolean succeed)
	{
		try
		{
			long x = getLP().getMaximum();
			// With succeed false the expected value becomes Long.MAX_VALUE, which both the read
			// and the latest response must return.
			if (!succeed)
				value = Long.MAX_VALUE;
			assertEquals(value, x);
			Response re = (Response)getLP().getLatestResponse();
			assertTrue(re!=null);
			assertTrue(re instanceof LongResponse);
			LongResponse dr = (LongResponse)re;
			assertEquals(value, dr.getValue());
		}
		catch(DataExchangeException e)
		{
			fail(e.getMessage());
		}
	}

	public void testUnits(String value, boolean succeed)
	{
		try
		{
			String x = getLP().getUnits();
			if (!succeed)
				value = "";
			assertEquals(value, x);
			Response re = (Response)getLP().getLatestResponse();
			assertTrue(re!=null);
			assertEquals(value, re.getValueAsObject());
		}
		catch(DataExchangeException e)
		{
			fail(e.getMessage());
		}
	}

	public void testFormat(String value, boolean succeed)
	{
		try
		{
			String x = getLP().getFormat();
			// Fallback format expected when succeed is false.
			if (!succeed)
				value = "%3d";
			assertEquals(value, x);
			Response re = (Response)getLP().getLatestResponse();
			assertTrue(re!=null);
			assertEquals(value, re.getValueAsObject());
		}
		catch(DataExchangeException e)
		{
			fail(e.getMessage());
		}
	}

	public void testGetValue(long value, boolean succeed)
	{
		try
		{
			long x = getLP().getValue_4();
			assertEquals(value, x);
			Response re = (Response)getLP().getLatestValueResponse();
			assertTrue(re!=null);
			assertTrue(re instanceof LongResponse);
			LongResponse dr = (LongResponse)re;
			assertEquals(value, dr.getValue());
		}
		catch(DataExchangeException e)
		{
			// Unlike the limit helpers, an exception here fails only when succeed is true, and
			// without a stack trace.
			if (succeed)
				fail("Must not fail.");
		}
	}

	public void testSetValue(long value, boolean succeed)
	{
		try
		{
			// Saves the current value, writes value, reads it back and checks both the read and
			// the latest value response, then writes the saved value back and checks it.
			long y = getLP().getValue_4();
			getLP().setValue(value);
			long x = getLP().getValue_4();
			Response re = (Response)getLP().getLatestValueResponse();
			assertTrue(re!=null);
			assertTrue(re instanceof LongResponse);
			LongResponse dr = (LongResponse)re;
			assertEquals(value, dr.getValue());
			assertEquals(value, x);
			getLP().setValue(y);
			assertEquals(y, getLP().getValue_4());
		}
		catch(DataExchangeException e)
		{
			if (succeed)
				fail("Must not fail.");
		}
	}

}
