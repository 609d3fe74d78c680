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
import velrano.models.Family;
import velrano.pluggable.RemoteInfo;

/**
 *
 * Interface for <code>View</code> to get properties that matches specified remote
 * information.
 *
 */
public interface DataTypeView extends View {
    /**
     * Gets the property Abean that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @param family Family of requested property object
     * @param type type of requested property object
     * @return the property Abean object for specified remote
     * information
     */
    public TypelessProperty getProperty(RemoteInfo remoteInfo, Family family, Class type) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the property Abean that matches specified
     * remote information.
     * @param remoteInfo remote information
     * @return the property Abean object for specified remote
     * information
     */
    public TypelessProperty getProperty(String remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the property Abean that matches specified
     * remote information.
     * @param remoteInfo remote information
     * @return the property Abean object for specified remote
     * information
     */
    public TypelessProperty getProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>DoubleProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>DoubleProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public DoubleProperty getDoubleProperty(String remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>DoubleProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>DoubleProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public DoubleProperty getDoubleProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>LongProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>LongProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public LongProperty getLongProperty(String remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>LongProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>LongProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public LongProperty getLongProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>PatternProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>PatternProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public PatternProperty getPatternProperty(String remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>PatternProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>PatternProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public PatternProperty getPatternProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>ObjectProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>ObjectProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public ObjectProperty getObjectProperty(String remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>ObjectProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>ObjectProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public ObjectProperty getObjectProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>StringProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>StringProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public StringProperty getStringProperty(String remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>StringProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>StringProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public StringProperty getStringProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>DoubleSeqProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>DoubleSeqProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public DoubleSeqProperty getDoubleSeqProperty(String remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>DoubleSeqProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>DoubleSeqProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public DoubleSeqProperty getDoubleSeqProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>LongSeqProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>LongSeqProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public LongSeqProperty getLongSeqProperty(String remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>LongSeqProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>LongSeqProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public LongSeqProperty getLongSeqProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>StringSeqProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>StringSeqProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public StringSeqProperty getStringSeqProperty(String remoteInfo) throws
        velrano.models.meta.InstantiationException;

    /**
     * Gets the <code>StringSeqProperty</code> instance that matches specified
     * remote information.
     * @param remoteInfo The RemoteInfo structure
     * @return the <code>StringSeqProperty</code> object for specified remote
     * information
     * @throws InstantiationException if this operation fails
     */
    public StringSeqProperty getStringSeqProperty(RemoteInfo remoteInfo) throws
        velrano.models.meta.InstantiationException;
}
