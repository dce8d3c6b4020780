/*
 * Immutable set of four integer counts: citations, protectedMarks, pii and lengthDelta. A
 * deserialization constructor fills it from a presence bitmask, with each absent count set to 0.
 * equals, hashCode and toString each use all four fields.
 */
package app.data;

import pro.evnelor.app.data.SigmaNotes$Companion;

@fa.e_2
public final class SigmaNotes {
    public final int citations;
    public final int protectedMarks;
    public final int pii;
    public final int lengthDelta;

    public static final SigmaNotes$Companion Companion = new SigmaNotes$Companion();

    // Deserialization constructor: fields missing from the mask default to 0.
    public SigmaNotes(int seen, int citations, int protectedMarks, int pii, int lengthDelta) {
        // Bits 1, 2, 4 and 8 mark the fields in declaration order. For example, seen 9 keeps
        // citations and lengthDelta and sets protectedMarks and pii to 0, whatever values were
        // passed.
        if ((seen & 1) == 0) {
            this.citations = 0;
        } else {
            this.citations = citations;
        }
        if ((seen & 2) == 0) {
            this.protectedMarks = 0;
        } else {
            this.protectedMarks = protectedMarks;
        }
        if ((seen & 4) == 0) {
            this.pii = 0;
        } else {
            this.pii = pii;
        }
        if ((seen & 8) == 0) {
            this.lengthDelta = 0;
            // The early return keeps lengthDelta assigned once on each path.
            return;
        }
        this.lengthDelta = lengthDelta;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SigmaNotes)) return false;
        SigmaNotes that = (SigmaNotes) other;
        if (citations != that.citations) return false;
        if (protectedMarks != that.protectedMarks) return false;
        if (pii != that.pii) return false;
        return lengthDelta == that.lengthDelta;
    }

    /**
     * Hashes the four fields in the same order that equals compares them.
     */
    public int hashCode() {
        int result = Integer.hashCode(citations);
        result = result * 31 + protectedMarks;
        result = result * 31 + pii;
        result = result * 31 + lengthDelta;
        return result;
    }

    public String toString() {
        return "SigmaNotes(citations=" + citations + ", protectedMarks=" + protectedMarks + ", pii=" + pii + ", lengthDelta=" + lengthDelta + ")";
    }
}
