package app.data;

/**
 * Kind given to a FieldSpec; most ThesisProfiles fields pass null here.
 */
public enum FieldType {
    Text,
    Email,
    Multiline;
}
