package velrano.framework;

import javax.swing.JApplet;

import velrano.core.Identifiable;

/**
 * An application registered with the framework through
 * {@link FrameworkLayer#registerApplication(ApplicationEngine)}.
 */
public interface ApplicationEngine extends Identifiable {

	/** @return name of the model the application uses (e.g. "Channel"), <code>null</code> for none */
	String getModelName();

	/** @return <code>true</code> if the application logs debug messages */
	boolean isDebug();

	/** @return the applet the application runs in, or <code>null</code> */
	JApplet getApplet();
}
