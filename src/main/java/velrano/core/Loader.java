/*
 * Finds a resource file under the configuration folder named by the system property velrano.home.
 * The path is built as home, resource name and file path joined by "/". It is tried first as a
 * file relative to the working directory, and then as a class path resource with the same path.
 * Lookups and data sources give the file system priority, so a local file hides a class path copy
 * of the same name.
 */
package velrano.core;

import java.io.File;
import java.net.URL;

import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.activation.URLDataSource;

/**
 * Loads the framework's resources (<code>Root.getLoaderManager()</code>). A resource name
 * (e.g. "Configuration", see {@link velrano.core.defaults.ResourceConstants}) is a folder
 * of the configuration chosen by the system property <code>velrano.home</code> (default
 * <code>Config/Default</code>); a file is taken from the file system if it exists there,
 * otherwise from the class path.
 */
public class Loader extends LeafNodeSupport {

	/**
	 * @param root the root
	 */
	protected Loader(Root root) {
		// The root passed here becomes the parent, so the Loader is listed among the root's
		// children.
		super(root, "Loader", "Ldr", NODETYPE_LEAFNODE);
	}

	private String getPath(String resName, String path) {
		// The property is read on every call, so changing it later affects later lookups; e.g.
		// with it unset, "Configuration" and "menu.xml" give
		// "Config/Default/Configuration/menu.xml".
		return System.getProperty("velrano.home", "Config/Default") + "/" + resName + "/" + path;
	}

	private URL getURL(String resName, String path) {
		// The class path lookup uses the same relative path with "/" separators, as class loader
		// resource names require.
		return getClass().getClassLoader().getResource(getPath(resName, path));
	}

	/**
	 * @param resName resource name
	 * @param path path of the file within the resource
	 * @return <code>true</code> if the file exists
	 */
	public boolean resourceExists(String resName, String path) {
		// True if either source has the file; a file system directory of that name does not count,
		// because isFile is checked.
		return new File(getPath(resName, path)).isFile() || getURL(resName, path) != null;
	}

	/**
	 * @param resName resource name
	 * @param path path of the file within the resource
	 * @return the file, or <code>null</code> if it does not exist
	 */
	public DataSource getDataSource(String resName, String path) {
		File f = new File(getPath(resName, path));
		// A local file wins over the class path, matching resourceExists.
		if (f.isFile())
			return new FileDataSource(f);
		URL u = getURL(resName, path);
		// Null means neither source has the file; callers must check before reading.
		return u == null ? null : new URLDataSource(u);
	}
}
