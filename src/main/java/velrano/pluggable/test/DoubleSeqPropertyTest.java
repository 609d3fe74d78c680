/*
 * Checks a DoubleSeqProperty: scalar helpers read limits, units and format, and array helpers
 * first confirm the sequence length, then compare each element within E. A DataExchangeException
 * goes through testSuccess, which fails the test only when success was expected. testSetValue
 * chains these helpers to read, overwrite and restore the sequence.
 */
package velrano.pluggable.test;

import velrano.datatypes.DoubleSeqProperty;
import velrano.engine.Response;

import com.selbedor.datatypes.DataExchangeException;

public abstract class DoubleSeqPropertyTest extends AbstractPropertyTest {

	/**
	 * Element tolerance, tighter than the 1e-7 used by the scalar double tests.
	 */
	private static final double E = 1e-8;

	public DoubleSeqPropertyTest(String name)
	{
		super(name);
	}

	public DoubleSeqProperty getDP()
	{
		assertTrue(getProperty() instanceof DoubleSeqProperty);
		return (DoubleSeqProperty)getProperty();
	}

	public void testGetMinimum(double value, boolean succeed)
	{
		try
		{
			double x = getDP().getMinimum_2();
			// With succeed false the read is replaced by Double.MIN_VALUE, so value must equal it;
			// no response is checked here.
			if (!succeed)
				x = Double.MIN_VALUE;
			assertEquals(value, x, E);
		}
		catch(DataExchangeException e)
		{
			fail(e.getMessage());
		}
	}

	protected void testGetMaximum(double value, boolean succeed)
	{
		try
		{
			double x = getDP().getMaximum_2();
			if (!succeed)
				value = Double.MAX_VALUE;
			assertEquals(value, x, E);
			Response re = (Response)getDP().getLatestResponse();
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
			String x = getDP().getUnits();
			if (!succeed)
				value = "";
			assertEquals(value, x);
			Response re = (Response)getDP().getLatestResponse();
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
			String x = getDP().getFormat();
			if (!succeed)
				value = "%4.2f";
			assertEquals(value, x);
			Response re = (Response)getDP().getLatestResponse();
			assertTrue(re!=null);
			assertEquals(value, re.getValueAsObject());
		}
		catch(DataExchangeException e)
		{
			fail(e.getMessage());
		}
	}

	private double[] processGetValue(double[] value, boolean succeed)
	{
		try
		{
			assertNotNull(value);
			// The length check runs first; with succeed false it returns 0 after an expected
			// exception, and this method then returns null before reading the array.
			int n = performGetSequenceLength(value.length, succeed);
			if (!succeed)
				return null;
			assertEquals(n, value.length);

			double[] x = getDP().getValue_3();
			// Example: for value {1.0, 2.0, 3.0} the length must be 3, the read array must have 3
			// elements, and each must lie within 1e-8 of its expected element.
			assertEquals(n, x.length);

			for (int i=0; i<n; i++)
			{
				assertEquals("Index["+i+"] ", value[i], x[i], E);
			}

			Response re = (Response)getDP().getLatestValueResponse();
			assertTrue(re!=null);

			return x;
		}
		catch(DataExchangeException e)
		{
			testSuccess(succeed, e);
		}
		
		// Reached only after a caught exception that testSuccess did not turn into a failure,
		// which then fails as a test error.
		fail("Test error.");
		return null;
	}

	public void testGetValue(double[] value, boolean succeed)
	{
		processGetValue(value, succeed);
	}

	protected int performGetSequenceLength(int value, boolean succeed)
	{
		try
		{
			int x = getDP().getSequenceLength();
			if (succeed)
			{
				assertTrue("Sequence length must be larger than 0",x>=0);
				assertEquals(value, x);
				return x;
			}
			else
			{
				// When failure is expected, returning any length instead of throwing fails the
				// test.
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
	    // With succeed false the exception is swallowed as the expected outcome.
	    if (succeed)
        {
            t.printStackTrace();
            fail(t.getMessage());
        }
    }


    public void testSetValue(double[] value, boolean succeed)
	{
	    double[] y = null;
        
        assertNotNull("value parameter must not be null",value);
	    
        // The new sequence must have the same length as the current one, since the length is
        // checked before anything is written.
        testGetSequenceLength(value.length, succeed);

        try
	    {
	        // The current sequence is read and verified so the last block can restore it.
	        y = getDP().getValue_3();
	        testGetValue(y, succeed);
	    }
	    catch(DataExchangeException e)
	    {
	        testSuccess(succeed, e);
	    }
        
        
        
        try
        {
            getDP().setValue(value);
	        testGetValue(value, succeed);
        }
        catch(DataExchangeException e)
        {
            testSuccess(succeed, e);
        }
        

		try
		{
			getDP().setValue(y);
			testGetValue(y, succeed);
		}
		catch(DataExchangeException e)
		{
	        testSuccess(succeed, e);
		}

	}
}
