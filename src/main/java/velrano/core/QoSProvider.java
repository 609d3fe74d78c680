package velrano.core;

/**
 * Interface for object that are recognized as managed
 * by the policies. The Resources that are managed by the policies
 * must implement this interface.
 * @see velrano.core.Policy
 */
public interface QoSProvider extends Node {
	
	/** Resource accepts all policies positively. */
	public static final short AGREE 			= 0;
	
	/** 
	 * Resource declines the policy if it cannot or does not know
	 * how to handle the policy.
	 */
	public static final short DECLINE_UNKNOWN 	= 3;
	
	/** Resource declines the policy because of internal error. */
	public static final short DECLINE_INTERNAL 	= 2;
	
	/** Resource declines the policy because of contract. */
	public static final short DECLINE_CONTRACT	= 4;
	
	
	/**
	 * Gets the array of Classes that represent supported
	 * policies by the nodes
	 * @return Array of policy classes supported by this resource.
	 */
	public Class[] getSupportedPolicies();
	    
	/**
	 * Installs the given policies.
	 *  
	 * @param policies The policy list of policies that are wished to be installed.
	 * @return <b>null value</b> if definitely does not accept any the policy, positive otherwise.
	 * The Resource can negotiate counter proposals for policies. In order to receive counter proposals,
	 * the resource should return <code>PolicyList</code> object. 
	 * The policy List can also include not accepted policies.
	 * A provider not willing to spend negotiation time could also return null value.
	 */
	public PolicyList installPolicies( PolicyList policies );
	
	/**
	 * The Resource should refresh all hierarchical policies in the
	 * way that he will not break the QoS requirements. 
	 */
	public void refreshHierarchicalPolicies();

}
