/*
 * Connects the Object Explorer to the Velrano framework and creates the objects it displays.
 * connect registers this plug with FrameworkLayer and reports lifecycle events, so that listeners
 * such as the navigator pick up the resulting application context. disconnect clears the context,
 * engine, directory, identifier and view again. createInstance and canInstantiate resolve a
 * binding's name through the distributed directory and build a TypelessProperty for
 * DynamicValueDescriptor entries, while disposeInstance destroys Node instances. setEngine must be
 * called before connect, createInstance, disposeInstance or getDescription, because each of them
 * logs through the engine.
 */
package com.selbedor.objectexplorer.velrano;

import velrano.core.Identifier;
import velrano.core.IdentifierSupport;
import velrano.core.Node;
import velrano.core.Root;
import velrano.datatypes.DynamicValueDescriptor;
import velrano.datatypes.TypelessProperty;
import velrano.datatypes.views.DataTypeView;
import velrano.datatypes.views.DefaultDataTypeView;
import velrano.framework.ApplicationContext;
import velrano.framework.ApplicationEngine;
import velrano.framework.FrameworkLayer;
import velrano.models.Abean;
import velrano.models.DefaultDistributedDirectory;
import velrano.models.DistributedDirectory;
import velrano.models.meta.VelranoDirectory;
import velrano.pluggable.RemoteInfo;

import com.selbedor.lifecycle.LifecyclePhase;
import com.selbedor.lifecycle.LifecycleReporterSupport;
import com.selbedor.objectexplorer.core.OEEngine;
import com.selbedor.objectexplorer.core.OEPlug;
import com.selbedor.util.CommonException;

import java.util.logging.Level;

import javax.naming.Binding;
import javax.swing.JApplet;

/**
 * Connection support that carries LifecycleReporter.
 *
 * @version $id$
 */
public class VelranoPlug extends LifecycleReporterSupport implements ApplicationEngine, OEPlug {

	public VelranoPlug() {
		super(true);
	}

	private ApplicationContext context = null;
	private VelranoDirectory directory = null;
	private OEEngine engine = null;
	
	private DataTypeView view;
	
	public void setEngine(OEEngine engine)
	{
		this.engine=engine;
	}
	
	/**
	 * Connect plug to Velrano interface using the Velrano startup procedure.
	 */
	public void connect() throws CommonException {
		
		engine.reportLog("[VelranoPlug] Starting connection to Velrano.", Level.FINE, null);
		
		// register with the Velrano framework
		fireInitializing();
		// The context must be assigned before fireInitialized, because listeners such as
		// OECosyNavigator's call getApplicationContext on that event.
		context = FrameworkLayer.registerApplication(this);
		context.resume();
		
		// initialize
		fireInitialized();
		
		view = DefaultDataTypeView.getDataTypeView(context);
		
		engine.reportLog("[VelranoPlug] Finished connection to Velrano.", Level.FINE, null); 
	}
	
	/**
	 * Disconnect plug from Velrano interface.
	 */
	public void disconnect() throws CommonException {
		// Only a plug in the INITIALIZED phase is taken down; in any other phase the call returns
		// without firing events.
		if (getLifecyclePhase() != LifecyclePhase.INITIALIZED)
			return;

		// disconnect
		fireDestroying();
		context = null;
		engine = null;
		directory = null;
		// Clearing the identifier makes getIdentifier build a new one on its next call.
		s_identifier = null;
		view = null;
		fireDestroyed();
	}

	public JApplet getApplet() {
		return engine.getApplet();
	}

	public String getModelName() {
		return "Channel";
	}

	private Identifier s_identifier;

	public Identifier getIdentifier() {
		// Built on the first call and reused until disconnect clears it.
		if(s_identifier==null) {
			s_identifier=new IdentifierSupport("AE","VelranoExplorer",(short) 4);
		}
		return s_identifier;
	}

	public boolean isDebug() {
		return false;
	}

	public String getName() {
		return "Velrano";
	}

	public VelranoDirectory getDirectory() {
		// Looked up once from the distributed-service registry and then cached; disconnect resets
		// it, so the next call looks it up again.
		if (directory == null)
		{
			DistributedDirectory dd = (DistributedDirectory)Root.getModels().getDistributedService((distributedDirectoryClass == null ? (distributedDirectoryClass = loadClass("velrano.models.DistributedDirectory")) : distributedDirectoryClass));
			directory = dd.getInitialContext();
		}
		return directory;
	}

	public Object createInstance(final Binding key) throws CommonException
	{
		// Checking first turns an unsupported key into a CommonException that names the key.
		if (canInstantiate(key)) {
			
			engine.reportLog("[VelranoPlug] Starting connection to "+key.getName()+".", Level.FINER, null);
			
			TypelessProperty con;
			try{
			// The key's name resolves to remote info, which the context library turns into a
			// property of the default family. Any failure here, including in the connect call, is
			// wrapped with the key name.
			RemoteInfo ri=DefaultDistributedDirectory.getDirectory().createRemoteInfo(key.getName());
			con=(TypelessProperty)context.getLibrary().newProperty(ri,context.getDefaultFamily());
			((Abean)con).asyncConnect();
			}
			catch(Exception e) {
				throw new CommonException(this, "Failed to create instance of '"+key.getName()+"'.", e);
			}

			engine.reportLog("[VelranoPlug] Finished connection to "+key.getName()+".", Level.FINER, null);

			return con;
		}
		else
		{
			String message = "[VelranoPlug]"
					+ " Internal error: Cannot connect to "
					+ key.getName() + " - unsupported key type.";

			throw new CommonException(this, message);
		}
	}
	
	public void disposeInstance(final Object instance) throws CommonException {
		
		// Null is rejected with NullPointerException and non-Node instances with
		// IllegalArgumentException; only Node instances are destroyed.
		if (instance == null)
			throw new NullPointerException("Cannot dispose null object");

		if (instance instanceof Node) {
			engine.reportLog("[VelranoPlug] Disconnecting "+ instance+".", Level.FINER, null);
			
			Node cast = (Node)instance;
			cast.destroy();
		}
		else {

			throw new IllegalArgumentException("[VelranoEngine::disposeInstance()] Instance '" + instance + "' is not reckognized by VelranoEngine.");
		}
	}
	
	/**
	 * Returns <code>true</code> if this engine can instantiate the instance currently binded to given key 
	 * by <code>createInstance(Binding)</code>. If this method returns <code>false</code> calling
	 * <code>createInstance(Binding)</code> with provided key throws <code>CommonException</code>.
	 * @param key binding of the instance.  
	 * @return <code>true</code> if this engine can instantiate the instance currently binded to given key, 
	 *			<code>false</code>otherwise.
	 */
	public boolean canInstantiate(Binding key)
	{
		try{
		// Any lookup error, such as an unknown name, is printed and answered with false, so
		// createInstance then rejects the key.
		return (DefaultDistributedDirectory.getDirectory().getInitialContext().lookup(key.getName()) instanceof DynamicValueDescriptor);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Get application context.
	 * @return application context.
	 */
	public ApplicationContext getApplicationContext()
	{
		return this.context;
	}
	
	public String getDescription(Binding key) throws CommonException {
		
		engine.reportLog("[VelranoPlug] Getting description name for "+key, Level.FINEST, null);

		try{
			// Prefers the remote info's name; on any failure the error is printed and the
			// binding's own name is returned instead.
			return DefaultDistributedDirectory.getDirectory().createRemoteInfo(key.getName()).getName();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return key.getName();
	}

	static Class distributedDirectoryClass;

	/**
	 * Resolves class names for distributedDirectoryClass, turning ClassNotFoundException into
	 * NoClassDefFoundError with the original as its cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
		}
	}
}
