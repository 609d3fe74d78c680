package velrano.core;

/**
 * Party that asks the {@link PolicyManager} to install policies on a {@link QoSProvider}
 * and is told when the resulting contract changes or breaks.
 */
public interface Contractor {

	/**
	 * @param source the provider of the broken contract
	 * @param policy the broken policy or <code>null</code> for all
	 */
	void contractBroken(Node source, Policy policy);

	/** @param newContract the contract now in force */
	void contractChanged(PolicyManager.Contract newContract);
}
