/*
 * Converts lists of states to and from an XML document, and gives keepers a read-modify-write
 * helper on a single file. store turns each state into a state element through write, recursing
 * into children. load parses the document and rebuilds each state element through read, appending
 * to the list rather than replacing it. readChild and writeChild both go through the private
 * load(File), so writeChild keeps every state and child already in the file except the one it
 * replaces.
 */
package com.selbedor.application.state.impl;

import com.selbedor.application.state.State;
import com.selbedor.application.state.StateFactory;
import com.selbedor.application.state.StateStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stores states as XML:
 * <pre>
 * &lt;states&gt;
 *   &lt;state&gt;
 *     &lt;int name="compLength" value="2"/&gt;
 *     &lt;strings name="keyNames"&gt;&lt;string&gt;a&lt;/string&gt;&lt;/strings&gt;
 *     &lt;state name="comp0"&gt;...&lt;/state&gt;
 *   &lt;/state&gt;
 * &lt;/states&gt;
 * </pre>
 */
public class XMLStateStorage implements StateStorage {
	private List states = new ArrayList();

	public void add(State state) {
		states.add(state);
	}

	public List getStates() {
		return states;
	}

	public void load(InputStream input) throws IOException {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Element root = builder.parse(input).getDocumentElement();
			if (!"states".equals(root.getTagName()))
				throw new IOException("Not a state document: root element is <" + root.getTagName() + ">.");
			// Only element children count: the indentation whitespace that store writes comes back
			// as text nodes and is skipped.
			NodeList nodes = root.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element)
					states.add(read((Element)nodes.item(i)));
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// Parser errors, and a NumberFormatException from an int value that cannot be parsed,
			// reach the caller as an IOException with the original as its cause.
			throw (IOException)new IOException(e.toString()).initCause(e);
		}
	}

	public void store(OutputStream output) throws IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("states");
			doc.appendChild(root);
			for (int i = 0; i < states.size(); i++)
				root.appendChild(write(doc, (State)states.get(i), null));
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(output));
			output.flush();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw (IOException)new IOException(e.toString()).initCause(e);
		}
	}

	private Element write(Document doc, State state, String name) {
		Element e = doc.createElement("state");
		if (name != null)
			e.setAttribute("name", name);
		// Only a DefaultState exposes its map, so every state in the list, children included, must
		// be a DefaultState or a ClassCastException follows.
		Iterator it = ((DefaultState)state).getValues().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String key = (String)entry.getKey();
			Object value = entry.getValue();
			if (value instanceof State) {
				e.appendChild(write(doc, (State)value, key));
			} else if (value instanceof String[]) {
				Element s = doc.createElement("strings");
				s.setAttribute("name", key);
				String[] seq = (String[])value;
				for (int i = 0; i < seq.length; i++) {
					Element item = doc.createElement("string");
					item.appendChild(doc.createTextNode(seq[i]));
					s.appendChild(item);
				}
				e.appendChild(s);
			} else {
				// Anything that is neither a child nor a string sequence is written as an int
				// through toString; for example, Integer 42 gives value="42".
				Element v = doc.createElement("int");
				v.setAttribute("name", key);
				v.setAttribute("value", value.toString());
				e.appendChild(v);
			}
		}
		return e;
	}

	private State read(Element e) throws IOException {
		if (!"state".equals(e.getTagName()))
			throw new IOException("Unexpected element <" + e.getTagName() + ">.");
		DefaultState state = new DefaultState();
		NodeList nodes = e.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (!(nodes.item(i) instanceof Element))
				continue;
			Element c = (Element)nodes.item(i);
			String name = c.getAttribute("name");
			if ("int".equals(c.getTagName())) {
				state.putInt(name, Integer.parseInt(c.getAttribute("value")));
			} else if ("strings".equals(c.getTagName())) {
				// getElementsByTagName searches all descendants in document order, which for the
				// layout store writes is exactly the string items of this sequence.
				NodeList items = c.getElementsByTagName("string");
				String[] seq = new String[items.getLength()];
				for (int j = 0; j < seq.length; j++)
					seq[j] = items.item(j).getTextContent();
				state.putStringSeq(name, seq);
			} else {
				// Every other tag is read as a child state; read throws IOException unless the tag
				// is state, so an unknown tag ends the whole load.
				state.addChild(name, read(c));
			}
		}
		return state;
	}

	/**
	 * Returns the child of the first state in file, or null if the file does not exist or holds
	 * no such child. Keepers that share one file each keep their state as a child of its state.
	 */
	public static State readChild(File file, String child) throws IOException {
		XMLStateStorage storage = load(file);
		// Only the first state of the file is consulted; a missing file or one with no states
		// gives null.
		return storage.getStates().isEmpty() ? null : ((State)storage.getStates().get(0)).getChild(child);
	}

	/**
	 * Puts value as the child of the first state in file and writes the file; the state's other
	 * children are kept.
	 */
	public static void writeChild(File file, String child, State value) throws IOException {
		XMLStateStorage storage = load(file);
		// A new file, or one with no states, gets a fresh root state so the child has somewhere to
		// go.
		if (storage.getStates().isEmpty())
			storage.add(StateFactory.createState());
		((State)storage.getStates().get(0)).addChild(child, value);
		// getAbsoluteFile ensures that a bare file name still has a parent directory to create;
		// mkdirs does nothing when the directory exists.
		file.getAbsoluteFile().getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			// The whole file is rewritten from the loaded states, so the children of other keepers
			// survive, and close runs even when store throws.
			storage.store(out);
		} finally {
			out.close();
		}
	}

	/**
	 * Returns a storage holding the states of file, none if the file does not exist.
	 */
	private static XMLStateStorage load(File file) throws IOException {
		XMLStateStorage storage = new XMLStateStorage();
		// A missing file is treated as holding no states, not as an error.
		if (file.exists()) {
			InputStream in = new FileInputStream(file);
			try {
				storage.load(in);
			} finally {
				in.close();
			}
		}
		return storage;
	}
}
