package velrano.models.meta;

/**
 * Marks descriptors of elements that are directory contexts (their names have children).
 */
public interface ContextRepresentable {
}
