/*
 * Immutable description of one document form: a noun for the document, a subheading, whether a
 * logo is shown, and the ordered input fields. ThesisProfiles builds one per level, and profileFor
 * picks among them.
 */
package app.data;

import java.util.List;

public final class FormProfile {
    public final String docNoun;
    public final String subheading;
    public final boolean showLogo;
    public final List<FieldSpec> fieldList;

    public FormProfile(String docNoun, String subheading, boolean showLogo, List<FieldSpec> fieldList) {
        this.docNoun = docNoun;
        this.subheading = subheading;
        this.showLogo = showLogo;
        this.fieldList = fieldList;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FormProfile)) return false;
        FormProfile that = (FormProfile) other;
        // This object's docNoun, subheading and fieldList must be non-null, or equals throws
        // NullPointerException.
        if (!docNoun.equals(that.docNoun)) return false;
        if (!subheading.equals(that.subheading)) return false;
        if (showLogo != that.showLogo) return false;
        return fieldList.equals(that.fieldList);
    }

    public int hashCode() {
        // Folds docNoun, subheading and showLogo with factor 31, then adds the list hash. A List
        // hash depends on element order, so reordered fields give different hashes.
        int result = ((docNoun.hashCode() * 31 + subheading.hashCode()) * 31 + Boolean.hashCode(showLogo)) * 31;
        return fieldList.hashCode() + result;
    }

    public String toString() {
        return "FormProfile(docNoun=" + docNoun + ", subheading=" + subheading + ", showLogo=" + showLogo + ", fields=" + fieldList + ")";
    }
}
