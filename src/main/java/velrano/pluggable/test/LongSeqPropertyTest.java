/*
 * Checks a LongSeqProperty: scalar helpers read limits, units and format, and array helpers
 * confirm the sequence length before comparing elements exactly. Exceptions in the array helpers
 * go through testSuccess, which fails only when success was expected. testSetValue reads the
 * current sequence, writes the given one and writes the old one back, verifying each step.
 */
package velrano.pluggable.test;

import velrano.datatypes.LongSeqProperty;
import velrano.engine.Response;

import com.selbedor.datatypes.DataExchangeException;

public abstract class LongSeqPropertyTest extends AbstractPropertyTest {

	public LongSeqPropertyTest(String name)
	{
		super(name);
	}

	public LongSeqProperty getLP()
	{
		assertTrue(getProperty() instanceof LongSeqProperty);
		return (LongSeqProperty)getProperty();
	}

	public void testGetMinimum(long value, boolean succeed)
	{
		try
		{
			long x = getLP().getMinimum();
			// With succeed false value must equal Long.MIN_VALUE; no response is checked.
			if (!succeed)
				x = Long.MIN_VALUE;
			assertEquals(value, x);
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
			// With succeed false the property must return Long.MAX_VALUE; only the presence of a
			// latest response is checked.
			if (!succeed)
				value = Long.MAX_VALUE;
			assertEquals(value, x);
			Response re = (Response)getLP().getLatestResponse();
			assertTrue(re!=null);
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

	private long[] processGetValue(long[] value, boolean succeed)
	{
		try
		{
			assertNotNull(value);
			// If succeed is false the length helper has already handled the expected exception,
			// and this returns null without reading the array.
			int n = performGetSequenceLength(value.length, succeed);
			if (!succeed)
				return null;
			assertEquals(n, value.length);

			long[] x = getLP().getValue_5();
			assertEquals(n, x.length);

			// Example: for value {4, 5} the length and the read array must both be 2, x[0] must be
			// 4 and x[1] must be 5.
			for (int i=0; i<n; i++)
			{
				assertEquals("Index["+i+"] ", x[i], value[i]);
			}

			Response re = (Response)getLP().getLatestValueResponse();
			assertTrue(re!=null);

			return x;
		}
		catch(DataExchangeException e)
		{
			testSuccess(succeed, e);
		}
		
		// Reached only after a caught exception that testSuccess let pass, which still ends in a
		// test error.
		fail("Test error.");
		return null;
	}

	public void testGetValue(long[] value, boolean succeed)
	{
		processGetValue(value, succeed);
	}

	protected int performGetSequenceLength(int value, boolean succeed)
	{
		try
		{
			int x = getLP().getSequenceLength();
			// A length returned while failure is expected fails the test; an exception returns 0,
			// failing first only if success was expected.
			if (succeed)
			{
				assertTrue("Sequence length must be larger than 0",x>=0);
				assertEquals(value, x);
				return x;
			}
			else
			{
				fail("Sequence length must return value or throw exception");
			}
		}
		catch(DataExchangeException e)
		{
			testSuccess(succeed, e);
			return 0;
		}

		fail("Test error.");
		return 0;
	}

	public void testGetSequenceLength(int value, boolean succeed)
	{
		performGetSequenceLength(value, succeed);
	}

	private static final void testSuccess(boolean succeed, Throwable t)
	{
	    if (succeed)
        {
            t.printStackTrace();
            fail(t.getMessage());
        }
    }

	public void testSetValue(long[] value, boolean succeed)
	{
	    long[] y = null;
        
        assertNotNull("value parameter must not be null",value);
	    
        // The given array must match the current sequence length, because the length is checked
        // before writing.
        testGetSequenceLength(value.length, succeed);

        try
	    {
	        y = getLP().getValue_5();
	        testGetValue(y, succeed);
	    }
	    catch(DataExchangeException e)
	    {
	        testSuccess(succeed, e);
	    }
        
        
        try
        {
            getLP().setValue(value);
	        testGetValue(value, succeed);
        }
        catch(DataExchangeException e)
        {
            testSuccess(succeed, e);
        }
        
		try
		{
			getLP().setValue(y);
			testGetValue(y, succeed);
		}
		catch(DataExchangeException e)
		{
	        testSuccess(succeed, e);
		}

	}
}
