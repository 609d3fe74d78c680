package com.selbedor.databush.accessories;

import com.selbedor.databush.DBElementDescriptor;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushElement;
import com.selbedor.databush.DataBushException;
import com.selbedor.databush.DataBushReader;
import com.selbedor.databush.ElementList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * Base class for DataBush readers parsing parameter resources with a StreamTokenizer.
 */
public abstract class AbstractParameterReader extends PropertiesContainerSupport implements DataBushReader{

	private String name;  // resource name
	private String location; // resource location
	private StreamTokenizer tok;
	private java.io.InputStream in = null;

protected java.io.InputStream getInputStream() {
	return in; 
}	
protected StreamTokenizer getStreamTokenizer() {
	return tok;
}
public void close() {
	
	try {
		// A failure while closing is ignored. Afterwards the stream and tokenizer are null, and
		// repeated calls have no further effect.
		if (in!=null) in.close();
	} catch (IOException e) {
	}
	in = null;
	tok = null;
}	// end of method close

protected void debugPrint(String s)
{
	if (DataBush.debug)
	{
		System.out.print(s);
	}
}

	protected void debugPrintln(String s)
{
	if (DataBush.debug)
	{
		System.out.println(s);
	}
}

	public void open(String resourceName,String resourceLocation) throws DataBushException {
	
	try {
		
		in = getApplication().getResourceInputStream(resourceName,resourceLocation);
		tok = newStreamTokenizer(in);
		
		// Name and location are recorded only after the stream opens, so a failed open keeps the
		// previous values.
		location = resourceLocation;
		name = resourceName;
	
	} catch (IOException e) {
		throw new DataBushException("[Abstracct" +
				"ParameterReader] Error opening resorce: " + e);
	}

}	// end of method open

/**
 * Creates StreamTokenizer for the given input stream.
 * 
 * @param is Input stream
 */

protected  static StreamTokenizer  newStreamTokenizer(InputStream is) {
	return newStreamTokenizer1(new InputStreamReader(is));
}

/**
 * Creates StreamTokenizer for the given reader.
 * 
 * @param r Reader
 */

protected static StreamTokenizer newStreamTokenizer1(Reader r)
{
	StreamTokenizer t = new StreamTokenizer(r);

	// Clears the default syntax so only the characters listed below count. Numbers are not parsed,
	// so digits arrive as word tokens and callers convert sval themselves.
	t.resetSyntax();

	// default tokens
	t.wordChars ('A', 'Z');
	t.wordChars ('a', 'z');
	t.wordChars (160, 255);

	t.wordChars ('0', '9');
	// '-' and '.' are word characters, so a value such as -1.5e3 is read as a single word.
	t.wordChars ('-', '-');
	t.wordChars ('_', '_');
	t.wordChars ('.', '.');
	
	// whitespace

	t.whitespaceChars (0, ' ');

	// comments
	t.commentChar ('/');
	// A single '/' or '#' discards the rest of the line.
	t.commentChar ('#'); 

	// quotes
	t.quoteChar ('"');
	t.quoteChar ('\'');

	// flags
	t.eolIsSignificant (true);
	t.slashSlashComments (true);
	t.slashStarComments (true);

	return t;
}

/**
 * @return java.lang.String
 */
public String getLastResourceLocation() {
	return location;
}

/**
 * @return java.lang.String
 */
public String getLastResourceName() {
	return name;
}

/**
 * Returns the element with the given name and type from the list, creating and adding it if missing.
 * @param elementList com.selbedor.databush.ElementList
 * @param name java.lang.String
 * @param clazz java.lang.Class
 * @return com.selbedor.databush.DataBushElement
 */
public DataBushElement acquireElement(ElementList elementList, String name, Class clazz) throws DataBushException {

	// look if the element alreaady exist in the database
	DataBushElement element = (DataBushElement)elementList.get(name);
	// An existing element is reused only if it is an instance of clazz. Otherwise a new element is
	// created and added.
	if (element!=null && clazz.isAssignableFrom(element.getClass())) return element;
	
	// element does not exist, creating a new one
	try {
		Object[] arg = new Object[] { name };
		// clazz needs a declared constructor matching DBElementDescriptor.SINGLE_PARAMETER_CLASS;
		// it is called with the name.
		element = (DataBushElement)clazz.getDeclaredConstructor(DBElementDescriptor.SINGLE_PARAMETER_CLASS).newInstance(arg);
	} catch (Exception e) {
		throw new DataBushException("Error instantiating element " + clazz + ": " + e.toString());
	} 
	
	elementList.add(element);
	return element;
}
}
