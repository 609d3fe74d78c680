/*
 * Reads lattice lines from the tokenizer of AbstractParameterReader, collecting the tokens of each
 * line and converting words to typed values. At each end of line, it creates or reuses the element
 * through acquireElement and applies the tokens through setWith. Element errors report the line
 * where the element's tokens began.
 */
package com.selbedor.databush.accessories;

import com.selbedor.databush.DataBushElement;
import com.selbedor.databush.DataBushException;
import com.selbedor.databush.ElementList;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ArrayList;

/**
 * DataBushReader of a lattice resource with one element per line: the element type (class
 * name, in package com.selbedor.databush unless qualified), then its parameters in the order
 * of its constructor and setWith indices, name first. Words true/false are booleans, null
 * keeps the parameter, numbers are doubles, other words and quoted text are strings.
 * Comments start with # or //.
 */
public class ParameterReader extends AbstractParameterReader {

	/**
	 * Reads the elements into a new list.
	 */
	public ElementList read() throws DataBushException {
		return read(new ElementList());
	}

	/**
	 * Reads the elements into the list; elements already in it with the same name and type
	 * are set with the read parameters.
	 * @throws DataBushException the resource cannot be read, or a line names an unknown type or
	 *         wrong parameters
	 */
	public ElementList read(ElementList list) throws DataBushException {
		debugPrintln("ParameterReader [" + getLastResourceName() + "," + getLastResourceLocation() + "]");
		// The tokenizer is null when no resource has been opened.
		StreamTokenizer t = getStreamTokenizer();
		if (t == null)
			throw new DataBushException("[ParameterReader] No resource open!");
		ArrayList line = new ArrayList();
		int lineno = 0;
		try {
			do {
				t.nextToken();
				// End of file also flushes the pending tokens, so a last line without a line break
				// still builds its element.
				if (t.ttype == StreamTokenizer.TT_EOL || t.ttype == StreamTokenizer.TT_EOF) {
					if (line.size() > 0)
						makeElement(list, line, lineno);
					line.clear();
					// In a do-while, continue jumps to the loop condition, so reaching end of file
					// ends the loop right after the flush.
					continue;
				}
				if (line.size() == 0)
					lineno = t.lineno();
				if (t.ttype == StreamTokenizer.TT_WORD)
					line.add(value(t.sval));
				else if (t.sval != null)
					line.add(t.sval);
				else
					throw new DataBushException("[ParameterReader] Line " + t.lineno() + ": unexpected '" + (char) t.ttype + "'");
			} while (t.ttype != StreamTokenizer.TT_EOF);
		} catch (IOException e) {
			throw new DataBushException("[ParameterReader] Error reading resource " + getLastResourceName() + ": " + e);
		}
		return list;
	}

	/**
	 * Returns the parameter a word stands for.
	 */
	private static Object value(String word) {
		// A null parameter makes setWith keep the element's current value at that index.
		if (word.equals("null"))
			return null;
		if (word.equals("true") || word.equals("false"))
			return Boolean.valueOf(word);
		// For example, "1.5" becomes the Double 1.5 and "QF1" stays a string; "NaN" and "Infinity"
		// also parse as doubles.
		try {
			return Double.valueOf(word);
		} catch (NumberFormatException e) {
			return word;
		}
	}

	/**
	 * Creates (or takes from the list) the element of a line and sets its parameters.
	 */
	private void makeElement(ElementList list, ArrayList line, int lineno) throws DataBushException {
		String type = String.valueOf(line.get(0));
		// par[0] is the name, so a token's index in par matches the setWith index of its
		// parameter.
		Object[] par = line.subList(1, line.size()).toArray();
		if (par.length == 0 || par[0] == null)
			throw new DataBushException("[ParameterReader] Line " + lineno + ": " + type + " without name");
		Class c;
		try {
			// For example, "Sextupole" resolves to com.selbedor.databush.Sextupole, and a name
			// containing a dot is used as given.
			c = Class.forName(type.indexOf('.') < 0 ? "com.selbedor.databush." + type : type);
		} catch (ClassNotFoundException e) {
			throw new DataBushException("[ParameterReader] Line " + lineno + ": unknown element type " + type);
		}
		DataBushElement e = acquireElement(list, par[0].toString(), c);
		try {
			// Runtime failures in setWith, such as a string at a Double index, become a
			// DataBushException that names the line.
			e.setWith(par);
		} catch (RuntimeException ex) {
			throw new DataBushException("[ParameterReader] Line " + lineno + ": wrong parameters of " + type + " " + par[0] + ": " + ex);
		}
		debugPrint(e.toString());
	}
}
