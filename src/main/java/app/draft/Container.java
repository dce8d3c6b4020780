/*
 * Block that groups child blocks under one index, compared by value on both.
 */
package app.draft;

import java.util.List;

public final class Container implements Block {
    public final List<Block> children;
    public final int index;

    /**
     * Keeps the given list reference, so later changes to that list change equals and hashCode.
     */
    public Container(int index, List<Block> arrayList) {
        this.index = index;
        this.children = arrayList;
    }

    @Override		// java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Container) {
                Container container = (Container) obj;
                // A null children list throws NullPointerException here and in hashCode.
                return this.index == container.index && this.children.equals(container.children);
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
        // The hash is the list hash plus 31 times the index: index 2 with an empty list gives 1 +
        // 62 = 63.
        return this.children.hashCode() + Integer.hashCode(this.index) * 31;
    }

    @Override		// java.lang.Object
    public final String toString() {
        return "Container(index=" + this.index + ", children=" + this.children + ")";
    }
}
