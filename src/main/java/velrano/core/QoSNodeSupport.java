package velrano.core;

import velrano.core.defaults.DebugPolicy;

/**
 * Support class for all QoSProvider nodes.    
 *    
 */
public abstract class QoSNodeSupport
    extends NodeSupport
    implements QoSProvider {

    /**
     * Creates new QoSNodeSupport object.
     * @param parent parent that the node should be bound to.
     * @param name full name of the node.
     * @param shortName short name of the node.
     * @param type Type of the node - one of the Node.NODETYPE_INTERNALNODE and Node.NODETYPE_LEAFNODE
     */
    public QoSNodeSupport(Node parent, String name, String shortName, short type) {
        super(parent, name, shortName, type);
    }

    /**
     * Creates new QoSNodeSupport object and sets it as Root.
     * @param name full name of the node.
     * @param shortName short name of the node.
     * @param type Type of the node - one of the Node.NODETYPE_INTERNALNODE and Node.NODETYPE_LEAFNODE
     */
    public QoSNodeSupport(String name, String shortName, short type) {
        super(name, shortName, type);
    }

    /**
     * @return return new Class[1] { DebugPolicy.class };
     * @see QoSProvider#getSupportedPolicies()
     */
    public Class[] getSupportedPolicies() {
        // A new array is returned on every call, so callers may modify it.
        Class[] retVal = new Class[1];
        retVal[0] = DebugPolicy.class;
        return retVal;
    }

    /**
     * @see QoSProvider#installPolicies(PolicyList)
     */
    public PolicyList installPolicies(PolicyList policies) {

        // check the policy list
        // we always install only DebugPolicy
        DebugPolicy dp = (DebugPolicy) policies.getPolicy("DebugPolicy");
        // An empty list tells PolicyManager that nothing was accepted, so no contract is made.
        if (dp == null)
            return new PolicyList();

        // set debug flag
        setDebug(dp.getValue());

        // assemble active policy list
        PolicyList retVal = new PolicyList();
        // Only DebugPolicy is returned, so any other policies in the request are not accepted.
        retVal.addPolicy(dp);

        // return policies
        return retVal;

    }

    /**
     * @see QoSProvider#refreshHierarchicalPolicies()
     */
    public void refreshHierarchicalPolicies() {
        DebugPolicy dp = (DebugPolicy) Root.getPolicyManager().getEffectivePolicy(this, "DebugPolicy");
        // With no effective DebugPolicy anywhere on the path, the debug flag keeps its current
        // value.
        if (dp == null)
            return;
        setDebug(dp.getValue());
    }

}
