/*
 * Pairs a fixed original paragraph list with a current one. Current starts as the same list and
 * can be reassigned later, while original cannot.
 */
package app.text.selection;

import text.ParagraphList;

public final class SelectionHolder {
    public final ParagraphList original;
    public ParagraphList current;

    public SelectionHolder(ParagraphList original) {
        this.original = original;
        this.current = original;
    }
}
