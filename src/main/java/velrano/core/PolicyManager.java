package velrano.core;

import velrano.core.defaults.VelranoProperties;
import velrano.core.defaults.Configurable;
import velrano.core.defaults.MessageLogEntry;

import com.selbedor.util.CommonException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * Main policy manager implementation.
 * 
 * <b> Important: </b> <i>PolicyManager </i> does not support the
 * <code>Configurable.setConfiguration</code> method whith null
 * argument.
 * 
 */
public class PolicyManager
    extends LeafNodeSupport
    implements Configurable, Contractor {

    /**
     * Holds Lookup-Contract map.
     */
    private HashMap contracts = new HashMap();

    /**
     * Maps QoS nodes into policy lists.
     */
    private HashMap policies = new HashMap();

    /**
     * Creates new PolicyManager.
     * @param root root node.
     */
    protected PolicyManager(Root root) {

        // The constructor logs only when debug is already on, so nothing is dispatched unless a
        // debug flag was set before this point.
        super(root, "PolicyManager", "Plcy", NODETYPE_LEAFNODE);
        if (isDebug())
            new MessageLogEntry(this, "<init>", "PolicyManager installed.", Level.FINE).dispatch();
    }

    /**
     * Calculares the conflicts in two policy lists.
     * @param current the current list.
     * @param future the future list.
     * @throws PolicyException if conflicts can not be resolved.
     */
    private void calculateConflicts(PolicyList current, PolicyList future)
        throws PolicyException {

        // Two policies conflict only when they share a name, both are mandatory and they are not
        // equal. An optional policy on either side never blocks the change.
        Policy p;
        Policy[] list = future.getPolicies();
        // The lock on current is held for the whole scan, so the list cannot change between
        // lookups.
        synchronized (current) {
            for (int i = 0; i < list.length; i++) {
                p = current.getPolicy(list[i].getName());
                if (p != null && p.isMandatory() && list[i].isMandatory() && !p.equals(list[i])) {
                    PolicyException pe =
                        new PolicyException(
                            this,
                            "Policy '"
                                + list[i]
                                + "' conflicts with '"
                                + p
                                + "'. Both mandatory policies cannot be active at the same time.",
                            list[i]);
                    pe.putValue("current", current);
                    pe.putValue("future", future);
                    throw pe;
                }
            }
        }
    }

    /**
     * Precondition: Intersecting Contract exists.
     * @param old old Contract.
     * @param policies list of changed Policy objects.
     * @throws AssertionFailed if assertion fails.
     * @return new Contract.
     */
    private Contract createNewContract(Contract old, PolicyList policies) {

        // The precondition in the method comment is not checked here. A contract with no policy
        // names in common comes back with the same policies as before.
        if (isDebug()) {
            new MessageLogEntry(this, "createNewContract", new Object[] { old, policies }).dispatch();
        }

        Policy p;
        Policy[] parray = old.getPolicyList().getPolicies();
        PolicyList newList = new PolicyList();
        // The result keeps the names and order of the old contract. Changed policies replace
        // same-named entries, and new names are not added. For example, old {A, B} with changes
        // {B', C} gives {A, B'}.
        for (int i = 0; i < parray.length; i++) {
            p = policies.getPolicy(parray[i].getName());
            if (p == null)
                newList.addPolicy(parray[i]);
            else
                newList.addPolicy(p);
        }

        if (isDebug())
            new MessageLogEntry(this, "createNewContract", "Exiting.", Level.FINEST).dispatch();

        // A new Contract is built each time, so the old one stays as it was.
        return new Contract(old.getProvider(), old.getContractor(), newList);

    }

    /**
     * Gets all contracts.
     * @return all existing contracts as array. Returns an empty array if
     *          no contracts exist.
     */
    public Contract[] getAllContracts() {

        // This is a snapshot taken under the map lock. Later changes do not show in the returned
        // array.
        Contract[] array = null;
        // get all contracts
        synchronized (contracts) {
            array = new Contract[contracts.size()];
            contracts.values().toArray(array);
        }
        return array;
    }

    /**
     * @see Configurable#getConfigurationDescriptions()
     */
    public String[][] getConfigurationDescriptions() {

        String[][] retVal = new String[1][2];

        // The "*" key means every property key is read as a policy class name.
        retVal[0][0] = "*";
        retVal[0][1] = "key = policy class name, value = policy value serialized to string";

        return retVal;
    }

    /**
     * @see Configurable#getConfigurationName()
     */
    public String getConfigurationName() {
        return null;
    }

    /**
     * Gets Contract for given Contractor and QoSProvider,
     * searches for directly connected contracts.
     * @param c Contractor.
     * @param provider Contract's QoSProvider.
     * @return found contract.
     */
    public Contract getContract(Contractor c, QoSProvider provider) {

        // The Lookup key compares the contractor and provider by identity, so only the same two
        // instances find the contract.
        assert c != null;
        assert provider != null;

        // do not lock around private herre !
        return (Contract) contracts.get(new Lookup(c, provider));

    }

    /**
     * Gets the contracts for given QoS provider.
     * @param provider Contract QoS provider.
     * @return Contracts or an empty array if none found.
     */
    private Contract[] getContracts(QoSProvider provider) {

        assert provider != null;

        Contract[] retVal = null;
        Contract c;

        ArrayList temp = new ArrayList();

        // Matching is done by provider identity across all contracts. The list is copied out so
        // the caller can iterate without holding the lock.
        ArrayList all;
        synchronized (contracts) {
            all = new ArrayList(contracts.values());
        }

        Iterator iterator = all.iterator();
        while (iterator.hasNext()) {
            c = (Contract) iterator.next();
            if (c.getProvider() == provider)
                temp.add(c);
        }

        retVal = new Contract[temp.size()];
        temp.toArray(retVal);

        return retVal;

    }

    /**
     * Gets default value for given policy.
     * @param policyName policy name.
     * @return policy default value or null if default value is not set
     *          (use getEffectiveValue in this case).
     */
    Policy getDefaultPolicy(String policyName) {
        assert policyName != null;
        // Only hierarchical policies are collected from the root upward. A non-hierarchical policy
        // set on the root is not returned as a default.
        return getHierarchicalPolicies(Root.getRoot()).getPolicy(policyName);
    }

    /**
     * Gets effective policy value for given node. Searches
     * up on the tree upt to the root node.
     * @param target effective policy target.
     * @param policyName effective policy name.
     * @return effective policy value.
     */
    public Policy getEffectivePolicy(QoSProvider target, String policyName) {
        assert policyName != null;

        // The search ends here once getParentQoS has passed the topmost QoSProvider.
        if (target == null)
            return getDefaultPolicy(policyName);

        // The first node on the path that holds a policy of this name wins. The root defaults are
        // used only when no node on the path has one.
        Policy retVal = getPolicy(target, policyName);
        if (retVal != null)
            return retVal;
        else
            return getEffectivePolicy(getParentQoS(target), policyName);
    }

    /**
     * Gets only hierarchical policy values for given node. Searches
     * up in the tree up to root node.
     * @param target policy node.
     * @return PolicyList with policy values or an empty
     * 		  <code>PolicyList</code> if no hierarchical policies are found.
     *          New instanse of <code>PolicyList</code> is created.
     */
    public PolicyList getHierarchicalPolicies(QoSProvider target) {
        assert target != null;

        PolicyList retVal = new PolicyList();

        return recursiveHierarchicalSearch(target, retVal);
    }

	/**
	 * Find parent node which is QoSProvider qos provider.
	 * @param node child node.
	 * @return first QoSProvider parent node.
	 */
    private QoSProvider getParentQoS(QoSProvider node) {
    	assert node != null;
    	Node temp = (Node)node;
    	QoSProvider ret = null;
    	// Nodes that are not QoSProvider are skipped. The result is null when no ancestor is a
    	// QoSProvider.
    	while (temp != null) {
    		temp = temp.getParent();
    		if (temp instanceof QoSProvider) {
                ret = (QoSProvider)temp;
                break;
            }
    	}
    	return ret;
    }

    /*
     * TODO decide if this method should return copy of PolicyList
     */
    /**
     * Gets policies for given target.
     * @param target QoSProvider target Node.
     * @return policies for target or null if no policies exists.
     */
    public PolicyList getPolicies(QoSProvider target) {
        assert target != null;

        PolicyList list = null;
        // The stored list is returned itself, not a copy. Changes made through it affect what the
        // manager holds.
        synchronized (policies) {
            list = (PolicyList) policies.get(target);
        }
        return list;
    }

    /**
     * Gets only active policy value for the target node.
     * Search is not going up in the tree.
     * @param target QoSProvider target.
     * @param policyName policy name.
     * @return active policy or null if not set.
     */
    public Policy getPolicy(QoSProvider target, String policyName) {
        assert target != null;
        assert policyName != null;
        PolicyList pList;
        synchronized (policies) {
            pList = (PolicyList) policies.get(target);
            if (pList == null)
                return null;

            return pList.getPolicy(policyName);
        }
    }

    /**
     * Passes the policy values to the Target for handling.
     * @param requestor requestor (must be passed by the requestor).
     * @param target QoSProvider which handles given Policies.
     * @param policies policies to be handled.
     * @return <code>Contract</code> if <code>Target</code> has accepted policies, otherwise null.
     * @throws PolicyException if policies conflict or the target accepts a policy it does not declare.
     * @exception AssertionFailed if assertion fails.
     */
    public Contract installPolicies(Contractor requestor, QoSProvider target, PolicyList policies)
        throws PolicyException {

        assert requestor != null;
        assert target != null;
        assert policies != null;

        if (isDebug())
            new MessageLogEntry(this, "installPolicies", new Object[] { requestor, target, policies }).dispatch();

        // A contract that already exists means this is an update. The requestor's earlier policies
        // are merged with the new ones before the target sees them.
        Contract c = getContract(requestor, target);

        PolicyList actual = null;
        PolicyList currentList = getPolicies(target);

        if (c != null) { //get active policy list
            PolicyList oldList = null;
            oldList = c.getPolicyList();
            actual = oldList.union(policies);
            if (isDebug())
                new MessageLogEntry(this, "installPolicies",
                    "Calculating if there are conflicts with existing policies.", Level.FINEST).dispatch();
            // Conflicts are checked before the target is asked, so a rejected update never reaches
            // the provider. The check only runs for updates; a first install is not checked
            // against the target's current list.
            if (currentList != null)
                calculateConflicts(currentList, actual);
        } else
            actual = policies;

        // The target may return a counter-proposal, and only its result is used from here on. A
        // null or empty result leaves every map unchanged and returns null.
        PolicyList result = target.installPolicies(actual);

        if (result != null && !result.isEmpty()) {

            if (isDebug()) {
                new MessageLogEntry(
                    this,
                    "installPolicies",
                    "Checking if target '" + target + "' can handle all policies in '" + policies + "'.",
                    Level.FINEST)
                    .dispatch();
            }

            // check if provider can handle all policies         
            Policy[] check = result.getPolicies();
            boolean found = false;
            Class[] supp = target.getSupportedPolicies();
            // isAssignableFrom accepts subclasses. A target that declares DebugPolicy accepts any
            // subclass of it.
            for (int i = 0; i < check.length; i++) {
                found = false;
                for (int j = 0; j < supp.length; j++)
                    if (supp[j].isAssignableFrom(check[i].getClass())) {
                        found = true;
                        break;
                    }
                if (!found) {
                    PolicyException pe =
                        new PolicyException(
                            this,
                            "QoSProvider '"
                                + target.getIdentifier().getName()
                                + "' agrees with the policy '"
                                + check[i].toString()
                                + "' but does not declare it in its supported list.",
                            check[i]);
                    pe.putValue("requestor", requestor);
                    pe.putValue("target", target);
                    pe.putValue("policyList", policies);
                    pe.putValue("check", check);
                    pe.putValue("supp", supp);
                    pe.setHelpID("exception_policy_not_declared_by_provider");
                    throw pe;
                }
            }

            // install a new contract for all involved
            Contract[] carray = getContracts(target);
            Contract newContract;
            // Every contract this target holds gets a new contract built from the accepted result.
            // The requestor is skipped because it receives retVal as the return value.
            for (int i = 0; i < carray.length; i++) {
                // inform consumers of new contracts
                newContract = createNewContract(carray[i], result);
                if (newContract != null // there is a significant change
                    && carray[i].getContractor() != requestor) // do not inform requestor, he will be notified
                    carray[i].getContractor().contractChanged(newContract);
            }

            Contract retVal = new Contract(target, requestor, result);
            // An existing contract for the same requestor and target is replaced.
            synchronized (contracts) {
                contracts.put(new Lookup(requestor, target), retVal);
            }

            // calculate new policy list (put policy list)
            PolicyList putl = null;
            // The target's active list becomes the union of what it already had and the accepted
            // result.
            if (currentList == null)
                putl = result;
            else
                putl = currentList.union(result);
            // this.policies is needed because the parameter named policies hides the field.
            synchronized (this.policies) {
                this.policies.put(target, putl);
            }

            // propagate if contains hierarchical policies
            if (result.containsHierarchical())
                // parents first false => children first => for all
                target.getTreeTraversal(new QoSVisitor()).traverseParentsFirst(false);

            if (isDebug())
                new MessageLogEntry(this, "installPolicies", "Exiting.", Level.FINEST).dispatch();

            return retVal;
        }
        // target accepted no policies, no contract is made
        return null;

    }

    /**
     * Traverser lookup helper method.
     * @param node current node being checked.
     * @param policies policy list currently being processed.
     * @return hierarchical policies collecting from traversal
     *         path.
     */
    private PolicyList recursiveHierarchicalSearch(Node node, PolicyList policies) {
        if (node == null)
            return policies;

        PolicyList pList;
        Policy[] array;

        // Nodes that are not QoSProvider add nothing. The walk passes on to their parent.
        if (!(node instanceof QoSProvider))
            recursiveHierarchicalSearch(node.getParent(), policies);
        else {
            pList = getPolicies((QoSProvider) node);
            if (pList == null)
                return recursiveHierarchicalSearch(node.getParent(), policies);

            // go through the list (PolicyList),
            array = pList.getPolicies();
            // Nearer nodes are visited first and a name already in the list is not overwritten.
            // This way a node's own hierarchical policy shadows an ancestor's policy of the same
            // name.
            for (int i = 0; i < array.length; i++) {
                // if the policy is not in the new list and it is hierarchical
                // add it.
                if (array[i].isHierarchical()
                    && policies.getPolicy(array[i].getName()) == null)
                    policies.addPolicy(array[i]);
            }
        }
        return recursiveHierarchicalSearch(node.getParent(), policies);
    }


    /**
     * Removes policies from PolicyList base.
     * @param base original policy list.
     * @param removal policies to be removed.
     * @return policies from <code>removal</code> present in <code>base</code>
     *          whose <code>decrementRefCount</code> returned true.
     */
    private static PolicyList removePolicies(PolicyList base, PolicyList removal) {

        PolicyList retVal = new PolicyList();

        // Entries are taken from removal, not from base, and only when decrementRefCount reports
        // true.
        synchronized (removal) {
            Policy[] list = base.getPolicies();
            Policy p;

            for (int i = 0; i < list.length; i++) {
                p = removal.getPolicy(list[i].getName());
                if (p != null) {
                    if (p.decrementRefCount())
                        retVal.addPolicy(p);
                }
            }
        }
        return retVal;
    }


    /**
     * Sets configuration. Provides default policies for all QoS nodes.
     * PolicyManager uses these default policies when <code>null</code>
     * is encountered while asking for resource allocation.
     * @param props parameter properties.
     * @throws InitializationException if configuration fails.
     */
    public void setConfiguration(VelranoProperties props) throws InitializationException {
        assert props != null;

        if (isDebug())
            new MessageLogEntry(this, "setConfiguration", new Object[] { props }).dispatch();

        try {
            // A null props is not supported; see the class comment.
            PolicyList defaults = new PolicyList(props, Policy.HIERARCHICAL);
            Policy[] plcs = defaults.getPolicies();
            for (int i = 0; i < plcs.length; i++)
                new MessageLogEntry(this, "Using default policy: " + plcs[i].toString(), Level.CONFIG).dispatch();
            // The defaults are installed with this manager as the contractor on the root. Later
            // contract changes or breaks are ignored by the empty handlers below.
            installPolicies(this, Root.getRoot(), defaults);
        } catch (AssertionFailed af) {
            // Both failure kinds are wrapped as InitializationException, so callers only need to
            // handle that one type.
            af.caughtIn(this, "setConfiguration");
            InitializationException ie =
                new InitializationException(this, "Could not create a default policy list.", af);
            ie.putValue("props", props);
            ie.setHelpID("exception_cannot_load_default_policies");
            throw ie;
        } catch (PolicyException pe) {
            pe.caughtIn(this, "setConfiguration");
            InitializationException ie =
                new InitializationException(
                    this,
                    "Root rejected a policy which should have been defined by the policy manager as default policy.",
                    pe);
            ie.putValue("props", props);
            ie.setHelpID("exception_root_rejects_policy");
            throw ie;
        }

        if (isDebug())
            new MessageLogEntry(this, "setConfiguration", "Exiting.", Level.FINEST).dispatch();
    }

    /**
     * Sends void requests to all consumers of this
     * Target to handle. Consumers should handle this request
     * by stopping the process passed to this Target.<br>
     * <b> This method is only called when the Target is destroyed. </b>
     * <b> NOTE: </b> This method should be called only from Destroy method and
     * the calling of Contractor.contractBroken( source, null ) should be done after
     * the this provider has been removed from the tree.
     * @param provider QoSProvider to notify.
     */
    public void voidAllContracts(QoSProvider provider) {

        assert provider != null;

        if (isDebug())
            new MessageLogEntry(this, "voidAllContracts", new Object[] { provider }).dispatch();

        // getContracts returns an empty array rather than null when the provider has none.
        Contract[] contracts = getContracts(provider);
        if (contracts == null)
            return;

        for (int i = 0; i < contracts.length; i++) {
            // Passing the provider as requestor passes breakContract's permission check. It also
            // makes breakContract notify each contractor.
            contracts[i].breakContract(provider);
        }

        if (isDebug())
            new MessageLogEntry(this, "voidAllContracts", "Exiting.", Level.FINE).dispatch();
    }

    /**
     * Destroyes the policy manager.
     * @see ManagedResource#destroy()
     */
    public void destroy() {
        Contract[] cts = null;
        // The contracts are copied under the lock, and each is broken after the lock is released.
        // breakContract itself locks contracts and removes entries from the map.
        synchronized (contracts) {
            cts = new Contract[contracts.size()];
            contracts.values().toArray(cts);
        }
        if (isDebug())
            new MessageLogEntry(this, "destroy", "Breaking all existing contracts.", Level.FINE).dispatch();
        for (int i = 0; i < cts.length; i++)
            cts[i].breakContract(this);
        super.destroy();
    }

    /**
     * Contract is broken.
     * @param source contract provider.
     * @param policy broken policy or <code>null</code>.
     */
    public void contractBroken(Node source, Policy policy) {
        // ignore
    }

    /**
     * Contract has changed.
     * @param newContract new contract.
     */
    public void contractChanged(Contract newContract) {
        // ignore
    }

    /**
     * Override parent class text log.
     * @return log line.
     */
    public String toString() {
        StringBuffer sbuff = new StringBuffer(500);

        sbuff.append("PolicyManager = { policies.size=");
        sbuff.append(policies.size());
        sbuff.append(" contracts.size=");
        sbuff.append(contracts.size());
        sbuff.append(" } ");

        sbuff.append(super.toString());

        return new String(sbuff);
    }

    /* NODE VISITOR */
    private class QoSVisitor extends NodeVisitor {
        /**
         * Refreshes hierarchical policies.
         * @param n currently processed node.
         */
        public void visit(Node n) {

            // Nodes that are not QoSProvider are passed over.
            if (n instanceof QoSProvider)
                try {
                    if (PolicyManager.this.isDebug())
                        new MessageLogEntry(
                            PolicyManager.this,
                            "QoSVisitor::visit",
                            "Refreshing hierarchical policies on '" + n + "'.",
                            Level.FINER)
                            .dispatch();
                    ((QoSProvider) n).refreshHierarchicalPolicies();
                } catch (Exception e) {
                    // The exception is caught here so that one failing node does not stop the rest
                    // of the traversal.
                    if (e instanceof CommonException)
                        ((CommonException) e).caughtIn(this, "visit");
                    AssertionFailed af =
                        new AssertionFailed(
                            PolicyManager.this,
                            "Exception thrown by the node '"
                                + n.getIdentifier().getName()
                                + "' while refreshing hierarchical policies.");
                    af.putValue("n", n);
                }
        }
    }

    /*
     * LOOKUP CONTENER CLASS
     * Uses two object to seek by. It uses hashcode and equals
     * to return object.
     */

    private class Lookup {
        public Object o1 = null;
        public Object o2 = null;

        public Lookup(Contractor o1, QoSProvider o2) {
            this.o1 = o1;
            this.o2 = o2;
        }

        public int hashCode() {
            // The sum can overflow to a negative value. The result is still the same for the same
            // pair, so hashing stays consistent.
            return (o1.hashCode() + o2.hashCode()) % Integer.MAX_VALUE;
        }

        public boolean equals(Object o) {
            if (o == null)
                return false;
            // Comparing with anything other than a Lookup throws instead of returning false. Only
            // Lookup keys should be placed in the contracts map.
            if (!(o instanceof Lookup))
                throw new ClassCastException("o !instanceof Lookup");
            Lookup l = (Lookup) o;
            // Identity comparison: equal but distinct contractor or provider objects give
            // different keys.
            if (l.o1 == o1 && l.o2 == o2)
                return true;
            else
                return false;
        }
    }

    /* CONTRACT CLASS */

    /**
     * Contract interface class.
     * Defines three terms: <b> provider </b> - source of policies ( the entity/node that provides
     * the QoS treatment ). Provider must be able to handle all policies (checked by PolicyManager).
     * <b> contractor </b> - entity / node that subscribes to the QoS managed by QoSProvider.
     * <b> policy </b> - QoS directive that is passed between provider and contractor.
     * Policies can be:
     * mandatory or optional
     * hierarchial or nonhierarchial
     * Nonhierarchial policies are applied only to given node, while hierarchical policies <br>
     * are applied to the given node and propagated to all child nodes having unset values for<br>
     * given policy.
     * <br>
     */
    public class Contract {
        /**
         * QoSProvider, policy provider.
         */
        private QoSProvider provider = null;

        /**
         * Contractor, subscriber to policy.
         */
        private Contractor requestor = null;

        /**
         * List of policies.
         */
        private PolicyList policyList = null;

        /**
         * Contract state.
         */
        private boolean valid = true;

        /**
         * Constructs new contract.
         * @param provider QoS provider.
         * @param requestor contact requestor.
         * @param policyList contracted policy list.
         */
        public Contract(QoSProvider provider, Contractor requestor, PolicyList policyList) {

            // These checks run only when assertions are enabled.
            assert provider != null;
            assert requestor != null;
            assert policyList != null;

            this.provider = provider;
            this.requestor = requestor;
            this.policyList = policyList;

            // Every contract creation is logged at CONFIG, including the rebuilt contracts sent to
            // other contractors.
            new MessageLogEntry(PolicyManager.this, "Contract::<init>", "Created contract: " + toString(),
                Level.CONFIG)
                .dispatch();
        }

        /**
         * Gets the contract's provider.
         * @exception AssertionFailed if assertion fails.
         * @return contract provider.
         */
        public synchronized QoSProvider getProvider() {
            // After breakContract has finished, every getter throws. Use toString, which reads the
            // fields directly, to inspect a broken contract.
            if (!valid) {
                AssertionFailed af = new AssertionFailed("The contract is no longer valid.");
                af.putValue("this", this);
                throw af;
            }
            return provider;
        }

        /**
         * Gets the contract's contractor.
         * @exception AssertionFailed if assertion fails.
         * @return contract contractor.
         */
        public synchronized Contractor getContractor() {
            if (!valid) {
                AssertionFailed af = new AssertionFailed("The contract is no longer valid.");
                af.putValue("this", this);
                throw af;
            }
            return requestor;
        }

        /**
         * Gets the contract's policy list.
         * @exception AssertionFailed if assertion fails.
         * @return contract policy list.
         */
        public synchronized PolicyList getPolicyList() {
            if (!valid) {
                AssertionFailed af = new AssertionFailed("The contract is no longer valid.");
                af.putValue("this", this);
                throw af;
            }
            return policyList;
        }

        /**
         * Called by provider to break contract or by PolicyManager
         * to notify QoSProvider that contract is about to be broken.
         * @param requestor break requestor.
         * @exception AssertionFailed if assertion fails.
         */
        public synchronized void breakContract(Node requestor) throws AssertionFailed {

            assert requestor != null;
            // Locks are taken in this order: this contract, then the contracts map, then the
            // policies map.
            if (isDebug())
                new MessageLogEntry(PolicyManager.this, "Contract::breakContract", new Object[] { requestor })
                    .dispatch();

            // only the provider, the contractor and the PolicyManager may brake contract
            if (requestor != getProvider() && requestor != getContractor() && requestor != PolicyManager.this) {
                AssertionFailed af =
                    new AssertionFailed(
                        "Only the provider, the requestor and the PolicyManager can break the contract.");
                af.putValue("requestor", requestor);
                af.putValue("this", this);
                throw af;
            }

            // notify contractor.
            if (requestor != getContractor())
                // caller is not contractor, notify contractor
                getContractor().contractBroken(getProvider(), null);

            synchronized (contracts) {
                // remove contract
                contracts.remove(new Lookup(getContractor(), getProvider()));
            }

            // get current policy list
            PolicyList pList = null;
            synchronized (policies) {
                // The provider field is read directly because the getters would throw once valid
                // is false.
                pList = (PolicyList) policies.get(provider);
            }
            // If the provider has no active list, the method returns here before the contract is
            // marked invalid.
            if (pList == null)
                return;

            //          remove policies
            PolicyList newList = removePolicies(pList, policyList);
            // The provider receives only the policies whose reference count reached its release
            // point.
            provider.installPolicies(newList);

            new MessageLogEntry(PolicyManager.this, "Contract::breakContract", "Contract broken: " + toString(),
                Level.CONFIG)
                .dispatch();

            // valid is cleared last because the steps above call getProvider and getContractor,
            // which would throw once it is false.
            valid = false;
            if (isDebug())
                new MessageLogEntry(PolicyManager.this, "Contract::breakContract", "Exiting.", Level.FINEST)
                    .dispatch();
        }

        /**
         * Gets contract's text presentation.
         * @return text representation of contract.
         */
        public String toString() {
            StringBuffer sbuf = new StringBuffer();
            sbuf.append("Contract = { provider='");
            sbuf.append(provider);
            sbuf.append("' contractor='");
            sbuf.append(requestor);
            sbuf.append("' policyList='");
            sbuf.append(policyList);
            sbuf.append("' }");
            return new String(sbuf);
        }

        /**
         * Checks if requested policy list intresects with this policy list.
         * @param newList policy list to check for intersection.
         * @return true, if intersects, else false.
         */
        public boolean intersects(PolicyList newList) {
            // A null list is rejected with an explicit NullPointerException, not with an
            // assertion.
            if (newList == null)
                throw new NullPointerException("newList");
            Policy p;
            Policy[] ps = this.getPolicyList().getPolicies();
            for (int i = 0; i < ps.length; i++) {
                p = newList.getPolicy(ps[i].getName());
                // Sharing a single policy name is enough to count as an intersection.
                if (p != null)
                    return true;
            }
            return false;
        }
    }


}
