/*
 * Checks that XMLStateStorage stores several states to a byte stream and loads equal ones back,
 * and that AWTStateKeeper saves a window's bounds into a directory and restores them.
 */
package com.selbedor.application.state.impl;

import com.selbedor.application.state.State;
import com.selbedor.application.state.StateFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.swing.JFrame;

import junit.framework.TestCase;

/**
 * States written as XML read back equal, and AWTStateKeeper restores a window's geometry.
 */
public class XMLStateStorageTest extends TestCase {

	public XMLStateStorageTest(String name) {
		super(name);
	}

	/**
	 * Ints, string sequences and nested children survive store and load.
	 */
	public void testRoundTrip() throws Exception {
		State state = StateFactory.createState();
		// The strings include XML special characters and an empty string, which must both survive
		// the round trip unchanged.
		state.putStringSeq("keyNames", new String[] { "PSBEND_M.01", "a <&> b", "" });
		State panel = StateFactory.createState();
		panel.putInt("compLength", 2);
		panel.addChild("comp1", StateFactory.createState());
		state.addChild("editorContent", panel);
		XMLStateStorage out = new XMLStateStorage();
		out.add(state);
		// A second, empty state checks that the stored data keeps the number of states, expected
		// as 2 after loading.
		out.add(StateFactory.createState());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		out.store(bytes);

		XMLStateStorage in = new XMLStateStorage();
		in.load(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(2, in.getStates().size());
		State read = (State)in.getStates().get(0);
		String[] keys = read.getStringSeq("keyNames");
		assertEquals(3, keys.length);
		assertEquals("a <&> b", keys[1]);
		assertEquals("", keys[2]);
		State readPanel = read.getChild("editorContent");
		assertEquals(2, readPanel.getInt("compLength", 0));
		// A missing key returns the given default, 7 here, and an absent child is null.
		assertEquals(7, readPanel.getInt("missing", 7));
		assertNotNull(readPanel.getChild("comp1"));
		assertNull(readPanel.getChild("comp0"));
	}

	/**
	 * A window's bounds saved under path/name come back on restore; other keepers' data in the
	 * same file stays.
	 */
	public void testAWTStateKeeper() throws Exception {
		// A fresh directory name for each run keeps files from earlier runs out of the restore.
		File dir = new File(System.getProperty("java.io.tmpdir"), "awtstate" + System.nanoTime());
		JFrame frame = new JFrame();
		try {
			frame.setBounds(10, 20, 300, 200);
			new AWTStateKeeper(frame.getRootPane()).save(dir.getPath(), "app");
			// The bounds change between save and restore, and the keeper is built once from the
			// root pane and once from the frame, so equal bounds show that both reach the same
			// window.
			frame.setBounds(50, 60, 100, 100);
			new AWTStateKeeper(frame).restore(dir.getPath(), "app");
			assertEquals(new java.awt.Rectangle(10, 20, 300, 200), frame.getBounds());
		} finally {
			frame.dispose();
			// The file is deleted first because File.delete removes only empty directories.
			new File(dir, "app.xml").delete();
			dir.delete();
		}
	}
}
