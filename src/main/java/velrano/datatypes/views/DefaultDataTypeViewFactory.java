package velrano.datatypes.views;

import velrano.framework.ApplicationContext;
import velrano.models.Family;

/**
 * The default implementation of <code>ViewFactory</code> component.<br>
 * <code>DefaultDataTypeViewFactory</code> provides support for
 * <code>DefaultDataTypeView</code>.
 *
 */
public class DefaultDataTypeViewFactory extends DefaultNode implements ViewFactory
{
  /**
   * Bean name for this bean.
   */
  private static final String NAME = "DefaultDataTypeViewFactory";
  /**
   * Short name for this bean.
   */
  private static final String S_NAME = "DfltVwFtry";

    /**
     * Constructs a new instance of <code>DefaultDataTypeViewFactory</code>.
     */
    public DefaultDataTypeViewFactory() {
        // This factory has no parent node. It is created with its fixed name and short name.
        super(NAME, S_NAME, (short) 2);
    }

    /**
     * Get instance of <code>DefaultDataTypeView</code>.
     *
     * @param context ApplicationContext in which to get the component.
     * @return new instance of <code>DefaultDataTypeView</code>.
     * @throws ViewNotSupportedException <code>View</code> can not be created.
     */
    public View getInstance(ApplicationContext context) throws ViewNotSupportedException {
        // Every call builds a new view. Nothing is cached per context.
        return new DefaultDataTypeView(this, context);
    }

    /**
     * Get instance of <code>DefaultDataTypeView</code> for specified plugin.
     *
     * @param context ApplicationContext for <code>DefaultDataTypeView</code>.
     * @param remoteInfo plugin name to attach the <code>DefaultDataTypeView</code> to.
     * @return new instance of <code>DefaultDataTypeView</code>.
     * @throws ViewNotSupportedException <code>View</code> can not be created.
     */
    public View getInstance(ApplicationContext context, String remoteInfo)
                            throws ViewNotSupportedException {
        // The String argument is forwarded as the plugin name, not as a parsed remote address.
        return new DefaultDataTypeView(this, context, remoteInfo);
    }

    /**
     * Get instance of <code>DefaultDataTypeView</code> for specified plugin.
     *
     * @param context ApplicationContext for <code>DefaultDataTypeView</code>.
     * @param remoteInfo plugin name to attach the <code>DefaultDataTypeView</code> to.
     * @param family family hierarchy
     * @return new instance of <code>DefaultDataTypeView</code>.
     * @throws ViewNotSupportedException <code>View</code> can not be created.
     */
    public View getInstance(ApplicationContext context, String remoteInfo,
                            Family family) throws ViewNotSupportedException {
        // Both the plugin name and the family are fixed into the new view.
        return new DefaultDataTypeView(this, context, remoteInfo, family);
    }

    /**
     * Gets instance of <code>DefaultDataTypeView</code> for specified family.
     *
     * @param context ApplicationContext for <code>DefaultDataTypeView</code>.
     * @param family family hierarchy
     * @return new instance of <code>DefaultDataTypeView</code>.
     * @throws ViewNotSupportedException  <code>View</code> can not be created.
     */
    public View getInstance(ApplicationContext context, Family family)
                            throws ViewNotSupportedException {
        return new DefaultDataTypeView(this, context, family);
    }

    /**
     * Returns VelraNo class that represents <code>View</code> supported by this
     * <code>ViewFactory</code>.
     * @return VelraNo class that represents <code>View</code> supported by this
     * <code>ViewFactory</code>.
     */
    public java.lang.Class getSupportedView() {
        // Returns the interface itself, the same key that getDataTypeView passes to
        // getViewFactory.
        return DataTypeView.class;
    }

}
