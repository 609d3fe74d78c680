package velrano.models.meta;

/**
 * Marks descriptors of elements that realize a namespace of the remote system (their names
 * are path components with children, e.g. channels with characteristics and queries).
 */
public interface NamespaceRealization {
}
