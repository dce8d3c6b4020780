package app.data;

/**
 * Kind given to a FieldSpec; most ThesisProfiles fields are Text.
 */
public enum FieldType {
    Text,
    Email,
    Multiline;
}
