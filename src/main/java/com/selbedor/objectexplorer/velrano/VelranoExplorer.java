package com.selbedor.objectexplorer.velrano;

import com.selbedor.velrano.VelranoLauncher;
import com.selbedor.objectexplorer.ObjectExplorer;

/**
 * Startup class for the Velrano Explorer.
 *
 * @version $id$
 */
public class VelranoExplorer {

	/**
	 * Main startup procedure.
	 * 
	 * @param	args			input arguments passed on to the launcher
	 */
	public static void main(String[] args)
	{
		// The splash image path is set as a system property before the launcher runs, so it is in
		// place when the launcher starts.
		System.setProperty("velrano.splash", "Resources/splashVelranoExplorer.gif");
		
		// include ObjectExplorer as the main application
		String[] trueArgs = new String[args.length+1];
		// The launcher takes the application class name as its first argument; the caller's
		// arguments follow unchanged.
		trueArgs[0] = ObjectExplorer.class.getName();
		System.arraycopy(args, 0, trueArgs, 1, args.length);
		VelranoLauncher.main(trueArgs);
	}
}
