/*
 * Feeds a short text of comment lines, a blank line and two data lines through the tokenizer that
 * Utilities builds, and checks the exact token stream it yields.
 */
package com.selbedor.databush.test;

import com.selbedor.databush.accessories.Utilities;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;

import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Parser unit tests.
 * 
 */

public class ParserTest extends TestCase {
    public ParserTest(String name) {
        super(name);
    }
	
    public static TestSuite suite() {
        return new TestSuite(ParserTest.class);
    }
	
    public void testParser() {
        // The leading comment lines and the blank line must produce no tokens; only the two data
        // lines, each a name and two values, should come through.
        String s = "// Reference orbit Wed Mar 12 18:44:55 CET 2003\n"+
                "\n" +
                "// BPM  hor displacment ver displacment\n" +
                "MEBT_Diag:BPM01 0.0 0.0\n" +
                "MEBT_Diag:BPM04 0.0 0.0\n";
        StreamTokenizer t = Utilities.newStreamTokenizer(new StringReader(s));
        // With line ends not significant, the two data lines run together as one stream of six
        // tokens, with no TT_EOL between them.
        t.eolIsSignificant(false);
		
        try {
            assertEquals(StreamTokenizer.TT_WORD, t.nextToken());
            assertEquals("MEBT_Diag:BPM01", t.sval);
            assertEquals(StreamTokenizer.TT_WORD, t.nextToken());
            // Numbers are expected as TT_WORD with their text in sval, not as TT_NUMBER, so the
            // tokenizer must treat digits and dots as word characters.
            assertEquals("0.0", t.sval);
            assertEquals(StreamTokenizer.TT_WORD, t.nextToken());
            assertEquals("0.0", t.sval);
            assertEquals(StreamTokenizer.TT_WORD, t.nextToken());
            assertEquals("MEBT_Diag:BPM04", t.sval);
            assertEquals(StreamTokenizer.TT_WORD, t.nextToken());
            assertEquals("0.0", t.sval);
            assertEquals(StreamTokenizer.TT_WORD, t.nextToken());
            assertEquals("0.0", t.sval);
            // The stream must end right after the sixth token.
            assertEquals(StreamTokenizer.TT_EOF, t.nextToken());
        }
        catch (IOException e) {
            e.printStackTrace();
            fail(e.toString());
        }
    }
}
