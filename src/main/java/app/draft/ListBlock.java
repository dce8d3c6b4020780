/*
 * Block describing a list, holding an index, an ordered flag, a start value, a style string and
 * its items, compared by value across all five.
 */
package app.draft;

import java.util.List;

public final class ListBlock implements Block {
    public final List<ListItem> items;
    public final int index;
    public final boolean ordered;
    public final int start;
    public final String style;

    /**
     * Stores the items list reference as given. A null style makes equals throw
     * NullPointerException against a ListBlock whose index, ordered and start match.
     */
    public ListBlock(int index, boolean z, int i2, String str, List<ListItem> arrayList) {
        this.index = index;
        this.ordered = z;
        this.start = i2;
        this.style = str;
        this.items = arrayList;
    }

    @Override		// java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ListBlock) {
                ListBlock listBlock = (ListBlock) obj;
                return this.index == listBlock.index && this.ordered == listBlock.ordered && this.start == listBlock.start && this.style.equals(listBlock.style) && this.items.equals(listBlock.items);
            }
            return false;
        }
        return true;
    }

    @Override		// app.draft.Block
    public final int getIndex() {
        return this.index;
    }

    @Override		// java.lang.Object
    public final int hashCode() {
        // Objects.hash boxes the five fields and combines them in this order, so equal blocks
        // always share a hash. Null style or items is accepted here.
        return java.util.Objects.hash(this.index, this.ordered, this.start, this.style, this.items);
    }

    @Override		// java.lang.Object
    public final String toString() {
        return "ListBlock(index=" + this.index + ", ordered=" + this.ordered + ", start=" + this.start + ", style=" + this.style + ", items=" + this.items + ")";
    }
}
