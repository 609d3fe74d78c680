package velrano.models.meta;

/**
 * Marks descriptors of elements that realize a design pattern of access to a value (e.g. get).
 */
public interface DesignPatternRealization {
}
