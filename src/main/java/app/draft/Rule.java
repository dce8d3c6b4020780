/*
 * Block carrying only an index; equality and hash depend on that index alone.
 */
package app.draft;

public final class Rule implements Block {
    public final int index;

    public Rule(int i) {
        this.index = i;
    }

    @Override		// java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Rule)) {
            return false;
        }
        return this.index == ((Rule) obj).index;
    }

    @Override		// app.draft.Block
    public final int getIndex() {
        return this.index;
    }

    @Override		// java.lang.Object
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so Rule(3) hashes to 3 and equal rules always
        // share a hash.
        return Integer.hashCode(this.index);
    }

    @Override		// java.lang.Object
    public final String toString() {
        return "Rule(index=" + this.index + ")";
    }
}
