/*
 * Picks a tree-node icon from the type of a ContextTreeNode's value, for a tree renderer that
 * extends DefaultActiveTreeRenderer. getIcon tests that type against a fixed sequence of domain
 * classes and hands off to one lazily built icon getter per category. Any type that matches none
 * of the tests falls back to the superclass icon. Domain classes are resolved by name on first use
 * and cached in static fields shared by all instances. Icons are cached per instance once created.
 */
package com.selbedor.velrano;

import com.selbedor.gui.components.activetree.ContextTreeNode;
import com.selbedor.gui.components.activetree.DefaultActiveTreeRenderer;
import com.selbedor.gui.components.util.IconHelper;

import javax.swing.Icon;

public class DirectoryTreeRenderer extends DefaultActiveTreeRenderer {

    /**
     * Per-instance icon cache: each field stays null until its getter first asks IconHelper for
     * the image, and is reused afterwards.
     */
    private Icon archiveIcon = null;
    private Icon archiveLeafIcon = null;
    private Icon channelIcon = null;
    private Icon charIcon = null;
    private Icon directoryIcon = null;
    private Icon getIcon = null;
    private Icon setIcon = null;
    private Icon historyIcon = null;
    private Icon monitorIcon = null;
    private Icon namespaceIcon = null;
    private Icon waitIcon = null;
    private Icon failIcon = null;

    public DirectoryTreeRenderer() {
        super();
    }

    /**
     * @param dtn ContextTreeNode
     * @return Icon
     */
    private Icon getArchiveIcon(ContextTreeNode dtn) {
        // Any Throwable from lookup() or isLeaf() is swallowed, so the method falls through and
        // returns archiveIcon in whatever state it has then.
        try {
            dtn.lookup();
            // The leaf test runs only after lookup(), so a leaf archive node gets the leaf image
            // and every other archive node gets the book image.
            if (dtn.isLeaf()) {
                if (archiveLeafIcon == null) {
                    archiveLeafIcon = IconHelper.createIcon("Resources/icons/misc/OldLeaf16.gif");
                }
                return archiveLeafIcon;
            }
            if (archiveIcon == null) {
                archiveIcon = IconHelper.createIcon("Resources/icons/misc/OldBook16.gif");
            }
        } catch (Throwable th) {
            // ignored
        }
        return archiveIcon;
    }

    /**
     * @return Icon
     */
    private Icon getChannelIcon() {
        if (channelIcon == null) {
            channelIcon = IconHelper.createIcon("Resources/icons/misc/BlueDot16.gif");
            // If the first image yields null, a second image is tried, so the field is set from
            // whichever load returns an icon.
            if (channelIcon == null) {
                channelIcon = IconHelper.createIcon("Resources/icons/selbedor/Velrano16.gif");
            }
        }
        return channelIcon;
    }

    /**
     * @return Icon
     */
    private Icon getCharacteristicIcon() {
        if (charIcon == null) {
            charIcon = IconHelper.createIcon("Resources/icons/general/Tag16.gif");
        }
        return charIcon;
    }

    /**
     * @return Icon
     */
    private Icon getDirectoryIcon() {
        if (directoryIcon == null) {
            directoryIcon = IconHelper.createIcon("Resources/icons/misc/Castle16.gif");
        }
        return directoryIcon;
    }

    /**
     * @return Icon
     */
    private Icon getGetIcon() {
        if (getIcon == null) {
            getIcon = IconHelper.createIcon("Resources/icons/general/Get16.gif");
        }
        return getIcon;
    }

    /**
     * @return Icon
     */
    private Icon getHistoryIcon() {
        if (historyIcon == null) {
            historyIcon = IconHelper.createIcon("Resources/icons/misc/Castle16.gif");
        }
        return historyIcon;
    }

    /**
     * @return Icon
     */
    private Icon getMonitorIcon() {
        if (monitorIcon == null) {
            monitorIcon = IconHelper.createIcon("Resources/icons/general/Clock16.gif");
        }
        return monitorIcon;
    }

    /**
     * @return Icon
     */
    private Icon getNamespaceIcon() {
        if (namespaceIcon == null) {
            namespaceIcon = IconHelper.createIcon("Resources/icons/misc/Bookshelf16.gif");
        }
        return namespaceIcon;
    }

    /**
     * @return Icon
     */
    private Icon getSetIcon() {
        if (setIcon == null) {
            setIcon = IconHelper.createIcon("Resources/icons/general/Set16.gif");
        }
        return setIcon;
    }

    /**
     * @return Icon
     */
    private Icon getWaitIcon() {
        if (waitIcon == null) {
            waitIcon = IconHelper.createIcon("Resources/icons/general/Information16.gif");
        }
        return waitIcon;
    }

    /**
     * @return Icon
     */
    private Icon getFailIcon() {
        if (failIcon == null) {
            failIcon = IconHelper.createIcon("Resources/icons/general/Exception16.gif");
        }
        return failIcon;
    }

    /**
     * A value that is not a ContextTreeNode is treated as a placeholder row: its text decides
     * between the fail icon and the wait icon.
     */
    public Icon getIcon(Object userObject, boolean leaf, boolean expanded) {
        if (!(userObject instanceof ContextTreeNode)) {
            // For example, a row whose text is "Search failed" starts with "Search" and gets the
            // exception icon, while any other text gets the information icon.
            if (userObject.toString().startsWith("Search")) {
                return getFailIcon();
            } else {
                return getWaitIcon();
            }
        }

        ContextTreeNode dtn = (ContextTreeNode) userObject;
        // A node with a null type skips every test and goes straight to the superclass icon.
        if (dtn.getType() != null) {
            Class type = dtn.getType();

            // Only shallow nodes, whose path has fewer than three elements, can show the directory
            // icon. A ContextRepresentable deeper in the tree falls through to the later tests.
            // The tests run in order and the first match wins, so a type assignable to several of
            // these classes gets the earliest icon.
            if (dtn.getPath().size() < 3
                    && (contextRepresentableClass == null
                            ? (contextRepresentableClass = classForName("velrano.models.meta.ContextRepresentable"))
                            : contextRepresentableClass)
                            .isAssignableFrom(type)) return getDirectoryIcon();
            // Each test resolves its class on first use through classForName and stores it in the
            // matching static field, so later calls skip the lookup.
            if ((archiveDescriptorClass == null
                    ? (archiveDescriptorClass = classForName("velrano.models.meta.ArchiveDescriptor"))
                    : archiveDescriptorClass)
                    .isAssignableFrom(type)) return getArchiveIcon(dtn);
            if ((characteristicDescriptorClass == null
                    ? (characteristicDescriptorClass = classForName("velrano.datatypes.CharacteristicDescriptor"))
                    : characteristicDescriptorClass)
                    .isAssignableFrom(type)) return getCharacteristicIcon();
            if ((dynamicValueDescriptorClass == null
                    ? (dynamicValueDescriptorClass = classForName("velrano.datatypes.DynamicValueDescriptor"))
                    : dynamicValueDescriptorClass)
                    .isAssignableFrom(type)) return getChannelIcon();
            if ((getDescriptorClass == null
                    ? (getDescriptorClass = classForName("velrano.datatypes.GetDescriptor"))
                    : getDescriptorClass)
                    .isAssignableFrom(type)) return getGetIcon();
            if ((historyDescriptorClass == null
                    ? (historyDescriptorClass = classForName("velrano.datatypes.HistoryDescriptor"))
                    : historyDescriptorClass)
                    .isAssignableFrom(type)) return getHistoryIcon();
            if ((monitorDescriptorClass == null
                    ? (monitorDescriptorClass = classForName("velrano.datatypes.MonitorDescriptor"))
                    : monitorDescriptorClass)
                    .isAssignableFrom(type)) return getMonitorIcon();
            if ((namespaceDescriptorClass == null
                    ? (namespaceDescriptorClass = classForName("velrano.models.meta.NamespaceDescriptor"))
                    : namespaceDescriptorClass)
                    .isAssignableFrom(type)) return getNamespaceIcon();
            // NamespaceRealization reuses the namespace icon, so descriptor and realization nodes
            // look the same.
            if ((namespaceRealizationClass == null
                    ? (namespaceRealizationClass = classForName("velrano.models.meta.NamespaceRealization"))
                    : namespaceRealizationClass)
                    .isAssignableFrom(type)) return getNamespaceIcon();
            if ((setDescriptorClass == null
                    ? (setDescriptorClass = classForName("velrano.datatypes.SetDescriptor"))
                    : setDescriptorClass)
                    .isAssignableFrom(type)) return getSetIcon();
        }
        // Reached for a node with a null type or a type matching no listed class.
        return super.getIcon(userObject, leaf, expanded);
    }

    public boolean getEnabled(Object userObject) {
        // Only ContextTreeNode values can be enabled; every other value renders as disabled.
        if (!(userObject instanceof ContextTreeNode)) return false;

        ContextTreeNode dtn = (ContextTreeNode) userObject;
        return dtn.isEnabled();
    }

    /**
     * Lazily resolved Class objects, shared across all renderer instances and filled on first use
     * in getIcon.
     */
    static Class contextRepresentableClass;
    static Class archiveDescriptorClass;
    static Class characteristicDescriptorClass;
    static Class dynamicValueDescriptorClass;
    static Class getDescriptorClass;
    static Class historyDescriptorClass;
    static Class monitorDescriptorClass;
    static Class namespaceDescriptorClass;
    static Class namespaceRealizationClass;
    static Class setDescriptorClass;

    /**
     * Resolves a class by name and turns a ClassNotFoundException into a NoClassDefFoundError with
     * the original as cause. It hands every Throwable to rethrow so that it propagates unchecked.
     */
    static Class classForName(String name) {
        try {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError().initCause(e);
            }
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, be thrown without appearing
     * in a throws clause. Type erasure removes the cast at runtime. The RuntimeException return
     * type lets callers write "throw rethrow(t)".
     */
    private static <T extends java.lang.Throwable> RuntimeException rethrow(java.lang.Throwable t) throws T {
        throw (T) t;
    }
}
