package velrano.datatypes;

/**
 * Constants shared by the channel data types and their simulated queries.
 */
public interface Constants {
}
