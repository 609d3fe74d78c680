package com.selbedor.databush.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box of optic lines built from two configuration properties. The first item is always a
 * placeholder entry.
 */
public class OpticLineChooser extends JComboBox {

	public static final String OPTIC_LINES = "opticlinechooser.optic_lines";
	public static final String OPTIC_MATCHES = "opticlinechooser.optic_matches";
	
	private HashMap matches = new HashMap(10);
	private HashMap lines = new HashMap(10);
	private HashMap canMatch = new HashMap(10);
	

	
public String getAbleToMatchIn(String line) {
	return (String) canMatch.get(line);
}
/**
 * @return com.selbedor.databush.gui.ElementEntry
 */
public ElementEntry getMatchFor(String line, String element) {
	// This key layout must equal the one built in parseMaches.
	return (ElementEntry) matches.get("\"" + line + "\":\"" + element + "\"");
}
/**
 * Initializes the OpticLineChooser according to configuration properties.
 * Elements "optic_lines" and "optic_matches" is taken to configure this chooser
 * @param properties 
 */
public void init(Properties properties) {
	//establish optic lines
	parseLines(properties.getProperty(OPTIC_LINES));
	// establish matches
	parseMaches(properties.getProperty(OPTIC_MATCHES));
}
/**
 * Parses entries of the form {"name","inputFile" "quadrantStart","quadrantEnd"}.
 */
private void parseLines(String linesProperty) {
	String s = linesProperty;
	ArrayList lineEntries = new ArrayList(5);
	// The placeholder at index 0 keeps the model non-empty even when the property is missing or
	// malformed.
	lineEntries.add(new OpticLineEntry());
	int i = -1;
	if (s != null) {
		// Example: {"A","a.dat" "Q1","Q2"} gives name A, input file a.dat and quadrants Q1 and Q2.
		// A missing delimiter stops parsing and keeps the entries already read.
		while (s.length() > 0 && (i = s.indexOf('{')) >= 0) {
			// skip to name value
			s = s.substring(i + 1);
			if ((i = s.indexOf('\"')) < 0) break;
			s = s.substring(i + 1);
			if ((i = s.indexOf('\"')) < 0) break;
			String n = s.substring(0, i);
			s = s.substring(i + 1);
			// skip to input file value

			if ((i = s.indexOf(',')) < 0) break;
			s = s.substring(i + 1);
			if ((i = s.indexOf('\"')) < 0) break;
			s = s.substring(i + 1);
			if ((i = s.indexOf('\"')) < 0) break;
			String i_f = s.substring(0, i);
			s = s.substring(i + 1);
			// skip to quadrS value

			if ((i = s.indexOf('\"')) < 0) break;
			s = s.substring(i + 1);
			if ((i = s.indexOf('\"')) < 0) break;
			String q_s = s.substring(0, i);
			s = s.substring(i + 1);
			// skip to quadrE value

			if ((i = s.indexOf(',')) < 0) break;
			s = s.substring(i + 1);
			if ((i = s.indexOf('\"')) < 0) break;
			s = s.substring(i + 1);
			if ((i = s.indexOf('\"')) < 0) break;
			String q_e = s.substring(0, i);
			s = s.substring(i + 1);

			// skip to end
			if ((i = s.indexOf('}')) < 0) break;
			// add new item
			OpticLineEntry line; 
			lineEntries.add(line = new OpticLineEntry(n, i_f, q_s, q_e));
			// A repeated name replaces the earlier map entry, but both entries stay in the list.
			this.lines.put(line.name, line);
			s = s.substring(i + 1);
		}
	}
	this.setModel(new DefaultComboBoxModel(lineEntries.toArray()));
}
/**
 * Parses entries of the form "line":"element"="line":"element" separated by ';'.
 */
private void parseMaches(String matchesProperty) {
	String s = matchesProperty;
	int i = -1;
	if (s != null) {
		while (s.length() > 0 && (i = s.indexOf('\"')) >= 0) {

			// skip to name value
			s = s.substring(i + 1);
			// A malformed match ends all parsing; matches stored earlier remain.
			if ((i = s.indexOf('\"')) < 0) return;
			String src_line = s.substring(0, i);
			// skip to : part
			s = s.substring(i + 1);
			if ((i = s.indexOf(':')) < 0) return;
			s = s.substring(i + 1);
			// skip to element
			if ((i = s.indexOf('\"')) < 0) return;
			s = s.substring(i + 1);
			if ((i = s.indexOf('\"')) < 0) return;
			String src_element = s.substring(0, i);

			// skip to = part
			s = s.substring(i + 1);
			if ((i = s.indexOf('=')) < 0) return;
			s = s.substring(i + 1);
			// skip to reflected line
			if ((i = s.indexOf('\"')) < 0) return;
			s = s.substring(i + 1);
			if ((i = s.indexOf('\"')) < 0) return;
			String dst_line = s.substring(0, i);

			// skip to : part
			s = s.substring(i + 1);
			if ((i = s.indexOf(':')) < 0) return;
			s = s.substring(i + 1);
			// skip to reflected element
			if ((i = s.indexOf('\"')) < 0) return;
			s = s.substring(i + 1);
			if ((i = s.indexOf('\"')) < 0) return;
			String dst_element = s.substring(0, i);

			// skip past the separator
			s = s.substring(i + 1);
			// The semicolon is optional; without it the next search starts at the following quote.
			if ((i = s.indexOf(';')) >= 0 && (s.indexOf('\"') < 0 || i < s.indexOf('\"'))) s= s.substring(i + 1);
			// adding match data
			if (this.lines.get(dst_line) != null) {
				matches.put("\"" + src_line + "\":\"" + src_element + "\"", new ElementEntry(dst_element, (OpticLineEntry) this.lines.get(dst_line)));
				// Only the last source element per source line is kept.
				canMatch.put(src_line, src_element);
			} else {
				System.out.println("Matching optic line \"" + dst_line + "\" does not exists!");
			}
		}
	}
}
}
