package com.selbedor.velrano.test;

import com.selbedor.velrano.VelranoEngine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;

/**
 * An VelranoEngine subclass for testing and explaining VelranoEngine functionality.
 * 
 * @see com.selbedor.velrano.VelranoEngine
 */
public class TestVelranoEngine extends VelranoEngine {

	/**
	 * Returned by getName().
	 */
	public static final String ENGINE_NAME = "TestVelrano";

	protected void userDestroy() {
	}

	/**
	 * Exercises the resource API and prints each result instead of asserting.
	 */
	protected void userInitialize() {
		// print the engine configuration
		// note: this test expects that VelranoStartup.txt
		// exists in the configuration resources
		System.out.println(getConfiguration());
		// test getLocalResource
		File f = getLocalResource("test.txt");
		System.out.println(f);
		// test getResourceOutputStream & getResourceInputStream
		try {
			// Writes three bytes to test.txt in the "Home" resource location; reading it back
			// should print "1 0 1".
			OutputStream os = getResourceOutputStream("test.txt", "Home");
			byte[] array = { 1, 0, 1 };
			os.write(array);
			os.close();
			System.out.println("Write successful.");
			InputStream is = getResourceInputStream("test.txt", "Home");
			byte[] newarray = new byte[3];
			is.read(newarray);
			System.out.println(
				newarray[0]
					+ " "
					+ newarray[1]
					+ " "
					+ newarray[2]);
			is =
				getResourceInputStream(
					"VelranoStartup.txt",
					"Configuration");
			// Prints only the first line of the startup configuration.
			LineNumberReader lnr =
				new LineNumberReader(new InputStreamReader(is));
			System.out.println(lnr.readLine());
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// Probes a resource name that may not exist; only its existence is printed.
		f = getLocalResource("lal.tral");
		System.out.println(f.exists());
		{
			File[] fs = getLastUsedLocalResources();
			// Null and an empty array are both handled by printing nothing.
			if (fs != null) {
				if (fs.length >= 1)
					System.out.println(fs[0]);
			}
		}
	}

	/**
	 * @see com.selbedor.velrano.VelranoEngine#getName()
	 */
	public String getName() {
		return ENGINE_NAME;
	}

	/**
	 * @see com.selbedor.velrano.VelranoEngine#getModelName()
	 */
	public String getModelName() {
		// This engine has no model name.
		return null;
	}

	protected void userAllInitializationsDone() {
	}

	protected void userFrameworkInitialize() {
	}

	/**
	 * Fires the destroying and destroyed notifications, ignoring any errors.
	 */
	public void shutdown() {
		// Each notification has its own try, so a failure in the first still lets the second fire;
		// all errors are discarded.
		try {
			fireDestroying();
		} catch (Throwable throwable1) {
		}
		try {
			fireDestroyed();
		} catch (Throwable throwable) {
		}
	}

}
