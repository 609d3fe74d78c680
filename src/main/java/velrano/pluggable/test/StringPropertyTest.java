/*
 * Checks a StringProperty through getSP, comparing reads and the latest value response with
 * equals. testSetValue saves the current string, writes and verifies the new one, then writes back
 * and verifies the saved one; a DataExchangeException fails either helper only when succeed is
 * true.
 */
package velrano.pluggable.test;

import velrano.datatypes.StringProperty;
import velrano.engine.Response;

import com.selbedor.datatypes.DataExchangeException;

public abstract class StringPropertyTest extends AbstractPropertyTest {

	public StringProperty getSP()
	{
		assertTrue(getProperty() instanceof StringProperty);
		return (StringProperty)getProperty();
	}

	public void testGetValue(String value, boolean succeed)
	{
		try
		{
			String x = getSP().getValue();
			assertEquals(value, x);
			// With succeed false, a read that does not throw is still compared with value.
			Response re = (Response)getProperty().getLatestValueResponse();
			assertTrue(re!=null);
			assertEquals(value, re.getValueAsObject());
		}
		catch(DataExchangeException e)
		{
			if (succeed)
				fail("Must not fail.");
		}
	}

	public void testSetValue(String value, boolean succeed)
	{
		try
		{
			String y = getSP().getValue();
			getSP().setValue(value);
			String x = getSP().getValue();
			Response re = (Response)getProperty().getLatestValueResponse();
			assertTrue(re!=null);
			assertEquals(value, re.getValueAsObject());
			assertEquals(value, x);
			getSP().setValue(y);
			assertEquals(y, getSP().getValue());
		}
		catch(DataExchangeException e)
		{
			if (succeed)
				fail("Must not fail.");
		}
	}

	public StringPropertyTest(String arg)
	{
		super(arg);
	}

}
