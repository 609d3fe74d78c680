package velrano.datatypes.views;

import velrano.core.AssertionFailed;
import velrano.core.LeafTreeTraversal;
import velrano.core.Node;
import velrano.core.NodeSupport;
import velrano.core.NodeVisitor;
import velrano.core.TreeTraversal;

import com.selbedor.util.ObjectList;

/**
 * Implements a default root node for user-defined custom objects in Core.
 * DefaultNode adds mechanism for caching child nodes.
 */

public class DefaultNode extends NodeSupport {

    /**
     * Holds list of nodes attached to this node.
     */
    private ObjectList childList;

    /**
     * Cached Class of velrano.core.Node, shared by all nodes and loaded on first use of a child
     * list.
     */
    static Class nodeClass;

    /**
     * Constructs new instance of <code>DefaultNode</code>.
     *
     * @param parent    Parent of new node to be created.
     * @param name      Node's name.
     * @param shortName Node's short name.
     * @param type      Node's type.
     */
    public DefaultNode(Node parent, String name, String shortName,
                       short type) {
        super(parent, name, shortName, type);
    }

    /**
     * Constructs new node, bound to no specific <code>Node</code>.
     *
     * @param name      Node's name.
     * @param shortName Node's short name.
     * @param type      Node's type.
     */
    public DefaultNode(String name, String shortName, short type) {
        super(name, shortName, type);
    }

    /**
     * Gets the object used for holding child nodes of that node.
     *
     * @return Object used for holding child nodes.
     */
    private ObjectList getChildList() {
        // The child list is created on first access, whether from addChild or from getChildren.
        if (childList == null) {
            childList = new ObjectList(nodeClass != null ? nodeClass :
                    (nodeClass = loadClass("velrano.core.Node")));
        }

        return childList;
    }

    /**
     * Add child node to this node.
     *
     * @param node Node to add.
     */
    public void addChild(Node node) {
        // No null or duplicate check is done here. Whatever ObjectList accepts is kept.
        getChildList().add(node);
    }

    /**
     * Gets the children of this node.
     *
     * @return Array of cildren of this node.
     */
    public Node[] getChildren() {
        // The cast relies on the list having been created with Node as its element type in
        // getChildList.
        return (Node[]) getChildList().toArray();
    }

    /**
     * Returns a <code>TreeTraversal</code> object that is used to traverse
     * through the child nodes. This method always returns the structures, even
     * if the node is a leaf node (<code>isLeaf()</code> method equals
     * <code>true</code>). For more information about this method take a look at
     * the <code>velrano.core.NodeSupport</code> class.
     *
     * @param visitor <code>NodeVisitor</code> object - required in GUI part.
     * @return <code>TreeTraversal</code> object of the diagram.
     */
    public TreeTraversal getTreeTraversal(NodeVisitor visitor) {
        // A leaf traversal is returned even though isLeaf always reports false.
        return new LeafTreeTraversal(this, visitor);
    }

    /**
     * Checks if the node is the leaf. Standard nodes without child nodes are
     * treated as leafs, nodes with child nodes are not.<br> Since this class
     * handles abstract nodes, this method always return <code>false</code>.
     *
     * @return Always returns <code>false</code> since this specific node is not
     *         leaf by definition.
     */
    public boolean isLeaf() {
        return false;
    }

    /**
     * Lifecycle method called when the node is added.
     * <code>DefaultNode</code> delegates to the superclass implementation.
     *
     * @throws AssertionFailed if error occurs.
     */
    public void nodeAddNotify() throws AssertionFailed {
        super.nodeAddNotify();
    }
    
    /**
     * Same conversion as in AbstractDataTypeView: a missing class becomes an unchecked
     * NoClassDefFoundError, with the original exception as cause.
     */
    static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e){
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
