/*
 * Builds the data folder from the user's home directory and the application's identifier name,
 * creating it when it is asked for.
 */
package velrano.framework;

import java.io.File;

/**
 * Service of an application context (<code>ctx.getService(DataResourceService.class)</code>)
 * that gives applications a folder for their data (e.g. saved state):
 * <code>&lt;user.home&gt;/.velrano/&lt;application name&gt;</code>.
 */
public class DataResourceService {

	/**
	 * @param engine the application
	 * @return its data folder, created if missing
	 */
	public File getResourcePath(ApplicationEngine engine) {
		File f = new File(new File(System.getProperty("user.home"), ".velrano"), engine.getIdentifier().getName());
		// mkdirs also creates the .velrano folder when missing and does nothing when the folder
		// already exists.
		f.mkdirs();
		return f;
	}
}
