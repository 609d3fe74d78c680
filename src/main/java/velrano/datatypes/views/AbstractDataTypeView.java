package velrano.datatypes.views;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.DoubleSeqProperty;
import velrano.datatypes.LongProperty;
import velrano.datatypes.LongSeqProperty;
import velrano.datatypes.ObjectProperty;
import velrano.datatypes.PatternProperty;
import velrano.datatypes.StringProperty;
import velrano.datatypes.StringSeqProperty;
import velrano.datatypes.TypelessProperty;
import velrano.framework.ApplicationContext;
import velrano.models.Abean;
import velrano.models.Family;
import velrano.pluggable.RemoteInfo;

/**
 * AbstractDataTypeView is abstraction and common functionality of
 * <code>DataTypeView</code> interface. It contains all method
 * implementations from <code>DataTypeView</code> interface,
 * with public abstract method
 * <code>Abean getAbean(RemoteInfo, Family)</code>
 * used to implement methods (descendants of this abstract class) which deals with
 * getting <i>property</i> Velrano.
 *
 */
public abstract class AbstractDataTypeView
    extends DefaultView implements DataTypeView {

    /**
     * Cached Class objects shared by every view instance and filled in lazily by loadClass on
     * first use. There is no synchronization, so two threads may both load a class. Both then
     * store the same Class object returned by Class.forName.
     */
    static java.lang.Class doublePropertyClass;
    static java.lang.Class longPropertyClass;
    static java.lang.Class patternPropertyClass;
    static java.lang.Class objectPropertyClass;
    static java.lang.Class stringPropertyClass;

    /**
     * Sequence property types use the same lazy cache as the scalar types above.
     */
    static java.lang.Class doubleSeqPropertyClass;
    static java.lang.Class longSeqPropertyClass;
    static java.lang.Class stringSeqPropertyClass;

    /**
     * The fallback type. Used when any TypelessProperty is acceptable.
     */
    static java.lang.Class typelessPropertyClass;

    /**
     * Constructs new instance of <code>AbstractDataTypeView</code>.
     * @param parent <code>NodeFactory</code> of this <code>View</code>
     * @param ctx <code>ApplicationContext</code> for this <code>View</code>
     */
    public AbstractDataTypeView(ViewFactory parent, ApplicationContext ctx) {
        super(parent, ctx);
    }

    /**
     * Constructs new <code>AbstractDataTypeView</code> with <code>Family</code>.
     * @param parent <code>NodeFactory</code> of this <code>View</code>
     * @param ctx <code>ApplicationContext</code> for this <code>View</code>
     * @param family Property from this <code>Family</code> should be
     * <code>getProperty</code> method
     */
    public AbstractDataTypeView(ViewFactory parent,
                                ApplicationContext ctx,
                                Family family) {
        super(parent, ctx, family);
    }

    /**
     * Constructs new <code>AbstractDataTypeView</code> with plugin name.
     * @param parent <code>NodeFactory</code> of this <code>View</code>
     * @param ctx <code>ApplicationContext</code> for this <code>View</code>
     * @param plugName plugin name
     */
    public AbstractDataTypeView(ViewFactory parent,
                                ApplicationContext ctx,
                                String plugName) {
        super(parent, ctx, plugName);
    }

    /**
     * Constructs new <code>AbstractDataTypeView</code> with plugin name and
     * <code>Family</code>.
     * @param parent <code>NodeFactory</code> of this <code>View</code>
     * @param ctx <code>ApplicationContext</code> for this <code>View</code>
     * @param plugName plugin name
     * @param family Property from this <code>Family</code> should be
     * <code>getProperty</code> method
     */
    public AbstractDataTypeView(ViewFactory parent,
                                ApplicationContext ctx,
                                String plugName,
                                Family family) {
        super(parent, ctx, plugName, family);
    }

    /**
     * Gets the <code>DoubleProperty</code> instance that matches specified
     * name.
     * @param name name of the property
     * @return the <code>DoubleProperty</code> object for specified name
     */
    public DoubleProperty getDoubleProperty(String name) throws
        velrano.models.meta.InstantiationException {
        // A String-name lookup always passes a null authority. The cached class is the type the
        // created property must be assignable to, checked after creation.
        return (DoubleProperty) getProperty(null, name,
                                            doublePropertyClass != null ? doublePropertyClass :
                                            (doublePropertyClass = loadClass("velrano.datatypes.DoubleProperty")));
    }

    /**
     * Gets the <code>LongProperty</code> instance that matches specified
     * name.
     * @param name name of the property
     * @return the <code>LongProperty</code> object for specified name
     */
    public LongProperty getLongProperty(String name) throws
        velrano.models.meta.InstantiationException {
        return (LongProperty) getProperty(null, name,
                                          longPropertyClass != null ? longPropertyClass :
                                          (longPropertyClass = loadClass("velrano.datatypes.LongProperty")));
    }

    /**
     * Gets the <code>PatternProperty</code> instance that matches specified
     * name.
     * @param name name of the property
     * @return the <code>PatternProperty</code> object for specified name
     */
    public PatternProperty getPatternProperty(String name) throws
        velrano.models.meta.InstantiationException {
        // The ternary is written the other way round from the Double and Long methods, but it has
        // the same effect: load once, then reuse the cache.
        return (PatternProperty) getProperty(null, name,
                                             patternPropertyClass == null ?
                                             (patternPropertyClass = loadClass("velrano.datatypes.PatternProperty")) :
                                             patternPropertyClass);
    }

    /**
     * Gets the <code>ObjectProperty</code> instance that matches specified
     * name.
     * @param name name of the property
     * @return the <code>ObjectProperty</code> object for specified name
     */
    public ObjectProperty getObjectProperty(String name) throws
        velrano.models.meta.InstantiationException {
        return (ObjectProperty) getProperty(null, name,
                                            objectPropertyClass == null ?
                                            (objectPropertyClass = loadClass("velrano.datatypes.ObjectProperty")) :
                                            objectPropertyClass);
    }

    /**
     * Gets the <code>StringProperty</code> instance that matches specified
     * name.
     * @param name name of the property
     * @return the <code>StringProperty</code> object for specified name
     */
    public StringProperty getStringProperty(String name) throws
        velrano.models.meta.InstantiationException {
        return (StringProperty) getProperty(null, name,
                                            stringPropertyClass == null ?
                                            (stringPropertyClass = loadClass("velrano.datatypes.StringProperty")) :
                                            stringPropertyClass);
    }

    /**
     * Gets the <code>DoubleSeqProperty</code> instance that matches specified
     * name.
     * @param name name of the property
     * @return the <code>DoubleSeqProperty</code> object for specified name
     */
    public DoubleSeqProperty getDoubleSeqProperty(String name) throws
        velrano.models.meta.InstantiationException {
        return (DoubleSeqProperty) getProperty(null, name,
                                               doubleSeqPropertyClass == null ?
                                               (doubleSeqPropertyClass =
                                                loadClass("velrano.datatypes.DoubleSeqProperty")) :
                                               doubleSeqPropertyClass);
    }

    /**
     * Gets the <code>LongSeqProperty</code> instance that matches specified
     * name.
     * @param name name of the property
     * @return the <code>LongSeqProperty</code> object for specified name
     */
    public LongSeqProperty getLongSeqProperty(String name) throws
        velrano.models.meta.InstantiationException {
        return (LongSeqProperty) getProperty(null, name,
                                             longSeqPropertyClass == null ?
                                             (longSeqPropertyClass =
                                              loadClass("velrano.datatypes.LongSeqProperty")) :
                                             longSeqPropertyClass);
    }

    /**
     * Gets the <code>StringSeqProperty</code> instance that matches specified
     * name.
     * @param name name of the property
     * @return the <code>StringSeqProperty</code> object for specified name
     */
    public StringSeqProperty getStringSeqProperty(String name) throws
        velrano.models.meta.InstantiationException {
        return (StringSeqProperty) getProperty(null, name,
                                               stringSeqPropertyClass == null ?
                                               (stringSeqPropertyClass =
                                                loadClass("velrano.datatypes.StringSeqProperty")) :
                                               stringSeqPropertyClass);
    }

    /**
     * Gets the <code>TypelessProperty</code> instance that matches specified
     * name.
     * @param name name of the property
     * @return the <code>TypelessProperty</code> object for specified name
     */
    public TypelessProperty getProperty(String name) throws
        velrano.models.meta.InstantiationException {
        // Because the expected type is TypelessProperty itself, the assignability check passes for
        // any property the lookup returns.
        return (TypelessProperty) getProperty(null, name,
                                              typelessPropertyClass == null ?
                                              (typelessPropertyClass =
                                               loadClass("velrano.datatypes.TypelessProperty")) :
                                              typelessPropertyClass);
    }

    /**
     * Gets the <code>Abean</code> object for specified name.
     * @param name name of the Abean
     * @return the <code>Abean</code> object for specified name
     */
    public Abean getAbean(String name) throws
        velrano.models.meta.InstantiationException {
        // As with properties, a name-only lookup carries no authority.
        return getAbean(null, name);
    }

    /**
     * Gets the <code>TypelessProperty</code> object for specified authority
     * and name.
     * @param authority authority part of the remote information (maybe <code>null</code>)
     * @param name name part of the remote information
     * @param expectedPropertyType Sub <code>TypelessProperty</code> Class
     * @return the <code>TypelessProperty</code> object for specified
     * authority and name
     */
    private TypelessProperty getProperty(String authority,
                                         String name,
                                         Class expectedPropertyType) throws
        velrano.models.meta.InstantiationException {
        // Both parts are combined into a RemoteInfo, and a null authority is passed through as is.
        // The lookup then goes through the same typed path as the RemoteInfo overloads.
        return getProperty(createRemoteInfo(authority, name), expectedPropertyType);
    }

    /**
     * Gets the <code>Abean</code> object for specified authority and name.
     * @param authority authority part of the remote information (maybe <code>null</code>)
     * @param name name part of the remote information
     * @return the <code>Abean</code> object for specified authority and name
     */
    private Abean getAbean(String authority,
                           String name) throws
        velrano.models.meta.InstantiationException {
        // Same conversion as for properties. The family is added in the RemoteInfo overload.
        return getAbean(createRemoteInfo(authority, name));
    }

    /**
     * Gets the <code>Abean</code> object for specified remote information.
     * @param remoteInfo RemoteInfo structure
     * @param family <code> Family</code> (maybe <code>null</code>)
     * @return the <code>Abean</code> object for specified remote information
     * @throws InstantiationException if this operation fails
     */
    abstract public Abean getAbean(RemoteInfo remoteInfo,
                                   Family family) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>DoubleProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>DoubleProperty</code> object for specified remote
     * information
     */
    public DoubleProperty getDoubleProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException {
        // The RemoteInfo overloads skip createRemoteInfo and share the same lazily loaded type
        // caches as the String overloads.
        return (DoubleProperty) getProperty(remoteInfo, doublePropertyClass != null ? doublePropertyClass :
                                            (doublePropertyClass = loadClass("velrano.datatypes.DoubleProperty")));
    }

    /**
     * Gets the <code>LongProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>LongProperty</code> object for specified remote
     * information
     */
    public LongProperty getLongProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException {
        return (LongProperty) getProperty(remoteInfo, longPropertyClass != null ? longPropertyClass :
                                          (longPropertyClass = loadClass("velrano.datatypes.LongProperty")));
    }

    /**
     * Gets the <code>PatternProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>PatternProperty</code> object for specified remote
     * information
     */
    public PatternProperty getPatternProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException {
        return (PatternProperty) getProperty(remoteInfo, patternPropertyClass != null ? patternPropertyClass :
                                             (patternPropertyClass = loadClass("velrano.datatypes.PatternProperty")));
    }

    /**
     * Gets the <code>ObjectProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>ObjectProperty</code> object for specified remote
     * information
     */
    public ObjectProperty getObjectProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException {
        return (ObjectProperty) getProperty(remoteInfo, objectPropertyClass != null ? objectPropertyClass :
                                            (objectPropertyClass = loadClass("velrano.datatypes.ObjectProperty")));
    }

    /**
     * Gets the <code>StringProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>StringProperty</code> object for specified remote
     * information
     */
    public StringProperty getStringProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException {
        return (StringProperty) getProperty(remoteInfo, stringPropertyClass != null ? stringPropertyClass :
                                            (stringPropertyClass = loadClass("velrano.datatypes.StringProperty")));
    }

    /**
     * Gets the <code>DoubleSeqProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>DoubleSeqProperty</code> object for specified remote
     * information
     */
    public DoubleSeqProperty getDoubleSeqProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException {
        return (DoubleSeqProperty) getProperty(remoteInfo, doubleSeqPropertyClass != null ? doubleSeqPropertyClass :
                                               (doubleSeqPropertyClass = loadClass(
                                                   "velrano.datatypes.DoubleSeqProperty")));
    }

    /**
     * Gets the <code>LongSeqProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>LongSeqProperty</code> object for specified remote
     * information
     */
    public LongSeqProperty getLongSeqProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException {
        return (LongSeqProperty) getProperty(remoteInfo, longSeqPropertyClass != null ? longSeqPropertyClass :
                                             (longSeqPropertyClass = loadClass("velrano.datatypes.LongSeqProperty")));
    }

    /**
     * Gets the <code>StringSeqProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>StringSeqProperty</code> object for specified remote
     * information
     */
    public StringSeqProperty getStringSeqProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException {
        return (StringSeqProperty) getProperty(remoteInfo, stringSeqPropertyClass != null ? stringSeqPropertyClass :
                                               (stringSeqPropertyClass = loadClass(
                                                   "velrano.datatypes.StringSeqProperty")));
    }

    /**
     * Gets the <code>TypelessProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>TypelessProperty</code> object for specified remote
     * information
     */
    public TypelessProperty getProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException {
        return (TypelessProperty) getProperty(remoteInfo, typelessPropertyClass != null ? typelessPropertyClass :
                                              (typelessPropertyClass = loadClass("velrano.datatypes.TypelessProperty")));
    }

    /**
     * Gets the <code>TypelessProperty</code> object for specified remote
     * information of this view's <code>Family</code>.
     * @param remoteInfo RemoteInfo structure
     * @param expectedPropertyType Sub <code>TypelessProperty</code> Class
     * @return the Property for specified remote information
     * of this view's family
     * @throws InstantiationException if this operation fails
     */
    private TypelessProperty getProperty(RemoteInfo remoteInfo,
                                         Class expectedPropertyType) throws
        velrano.models.meta.InstantiationException {
        // Subclasses implement the three-argument lookup. The view's own family is passed as the
        // parent for the new property.
        TypelessProperty property = getProperty(remoteInfo, getFamily(), expectedPropertyType);

        // The lookup creates whatever the library builds for this remote info, which may be a
        // different property kind than requested. A mismatch is handed to throwException here,
        // before the public caller casts the result.
        if (!expectedPropertyType.isAssignableFrom(property.getClass())) {
            throwException(property, remoteInfo);
        }
        return property;
    }

    /**
     * Gets the <code>Abean</code> object for specified remote information.
     * @param remoteInfo RemoteInfo structure
     * @return the <code>Abean</code> object for specified remote information
     */
    private Abean getAbean(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException {
        // The view's family is always used. Callers of the String and RemoteInfo overloads cannot
        // choose another.
        return getAbean(remoteInfo, getFamily());
    }
    
    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping
     * the original as cause. That lets it be used inside the conditional expressions above. A
     * missing class therefore surfaces as an Error, not as InstantiationException.
     */
    static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e){
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
