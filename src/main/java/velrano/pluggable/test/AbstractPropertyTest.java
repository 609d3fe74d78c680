/*
 * Base for JUnit property tests: subclasses create and destroy properties, and the typed helpers
 * reach one shared property through getProperty. testConnect instead makes two fresh properties,
 * checks they are distinct objects and destroys them; an exception fails it only when succeed is
 * true.
 */
package velrano.pluggable.test;

import velrano.datatypes.TypelessProperty;

import junit.framework.TestCase;

public abstract class AbstractPropertyTest extends TestCase
{

	public TypelessProperty tp;

	public AbstractPropertyTest(String name)
	{
		super(name);
	}
	
	public abstract TypelessProperty createProperty() throws Exception;
	public abstract void destroyProperty(TypelessProperty property) throws Exception;
	
	protected abstract void testProperty();
	
	public TypelessProperty getProperty()
	{
		try
		{
			// Later calls reuse tp, but each call still asserts that it is non-null and linked.
			if (tp==null)
				tp = createProperty();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			fail(e.getMessage());
		}
		assertNotNull(tp);
		assertTrue(tp.isLinked());
		
		return tp;
	}

	public void testConnect(boolean succeed)
	{
		try
		{
			TypelessProperty tp1 = createProperty();
			assertNotNull(tp1);

			TypelessProperty tp2 = createProperty();
			assertNotNull(tp2);

			assertTrue(tp1!=tp2);
            
            // close properties
            destroyProperty(tp1);
            destroyProperty(tp2);
		}
		catch(Exception e)
		{
		    if (succeed)
				fail(e.getMessage());
		}
	}
	
}
