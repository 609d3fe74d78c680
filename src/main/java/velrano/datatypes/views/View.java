package velrano.datatypes.views;

/**
 * A view of the models of an application context: an access to them through one kind of
 * interface (e.g. DataTypeView gives the typed properties), created by a ViewFactory.
 */
public interface View {
}
