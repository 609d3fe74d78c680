/*
 * Checks a DoubleProperty through getDP, which asserts the shared property's type before each
 * cast. Each helper reads one value and compares it within 1e-7, and most also compare the
 * property's latest response, so the read must come first to set that response. The succeed flag
 * picks either a fallback expectation or whether a DataExchangeException may pass silently.
 */
package velrano.pluggable.test;

import velrano.datatypes.DoubleProperty;
import velrano.engine.DoubleResponse;
import velrano.engine.Response;

import com.selbedor.datatypes.DataExchangeException;

public abstract class DoublePropertyTest extends AbstractPropertyTest {

	public DoublePropertyTest(String arg)
	{
		super(arg);
	}
	
	public DoubleProperty getDP()
	{
		assertTrue(getProperty() instanceof DoubleProperty);
		return (DoubleProperty)getProperty();
	}

	public void testGetMinimum(double value, boolean succeed)
	{
		try
		{
			// When succeed is false the read result is replaced by Double.MIN_VALUE, so callers
			// must pass that as value; the latest response is still compared with value.
			double x = getDP().getMinimum_2();
			if (!succeed)
				x = Double.MIN_VALUE;
			assertEquals(value, x, 1e-7);
			Response re = (Response)getProperty().getLatestResponse();
			assertTrue(re!=null);
			assertTrue(re instanceof DoubleResponse);
			DoubleResponse dr = (DoubleResponse)re;
			assertEquals(value, dr.getValue(), 1e-7);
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
			// On the failure path only the returned number is checked, and it must lie within 1e-7
			// of Double.MAX_VALUE; the response is not inspected.
			double x = getDP().getMaximum_2();
			if (succeed)
			{
				assertEquals(value, x, 1e-7);
				Response re = (Response)getProperty().getLatestResponse();
				assertTrue(re!=null);
				assertTrue(re instanceof DoubleResponse);
				DoubleResponse dr = (DoubleResponse)re;
				assertEquals(value, dr.getValue(), 1e-7);
			}
			else
			{
				assertEquals(Double.MAX_VALUE, x, 1e-7);
			}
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
			// If succeed is false the expected units become the empty string, whatever value was
			// passed.
			if (!succeed)
				value = "";
			assertEquals(value, x);
			Response re = (Response)getProperty().getLatestResponse();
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
				value = "%5.3f";
			assertEquals(value, x);
			Response re = (Response)getProperty().getLatestResponse();
			assertTrue(re!=null);
			assertEquals(value, re.getValueAsObject());
		}
		catch(DataExchangeException e)
		{
			fail(e.getMessage());
		}
	}

	public void testGetValue(double value, boolean succeed)
	{
		try
		{
			double x = getDP().getValue_2();
			assertEquals(value, x, 1e-7);
			// Value reads are checked against getLatestValueResponse, not getLatestResponse.
			Response re = (Response)getProperty().getLatestValueResponse();
			assertTrue(re!=null);
			assertTrue(re instanceof DoubleResponse);
			DoubleResponse dr = (DoubleResponse)re;
			assertEquals(value, dr.getValue(), 1e-7);
		}
		catch(DataExchangeException e)
		{
			// An exception is tolerated only when succeed is false; a read that does not throw is
			// checked the same way in both cases.
			if (succeed)
			{
				e.printStackTrace();
				fail("Must not fail.");
			}
		}
	}

	public void testSetValue(double value, boolean succeed)
	{
		try
		{
			// Saves the current value so it can be written back and verified afterwards; an
			// exception after the write leaves the new value in place.
			double y = getDP().getValue_2();
			getDP().setValue(value);
			double x = getDP().getValue_2();
			Response re = (Response)getProperty().getLatestValueResponse();
			assertTrue(re!=null);
			assertTrue(re instanceof DoubleResponse);
			DoubleResponse dr = (DoubleResponse)re;
			assertEquals(value, dr.getValue(), 1e-7);
			assertEquals(value, x, 1e-7);
			getDP().setValue(y);
			assertEquals(y, getDP().getValue_2(), 1e-7);
		}
		catch(DataExchangeException e)
		{
			if (succeed)
			{
				e.printStackTrace();
				fail("Failed with: "+e.getMessage());
			}
		}
	}

	public void testLimits(double min, boolean minSucceed, double max, boolean maxSucceed)
	{
	    testGetMinimum(min, minSucceed);
	    testGetMaximum(max, maxSucceed);
	}

}
