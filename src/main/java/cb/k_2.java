/*
 * Comparator with two modes chosen by the constructor argument. Mode 0 orders h_2 objects by their
 * a fields through v7.a_2.n. Any other mode orders map entries by the natural order of their keys.
 */
package cb;

import java.util.Comparator;
import java.util.Map;

public final class k_2 implements Comparator {
    public final int f;

    public k_2(int i) {
        this.f = i;
    }

    @Override
    public final int compare(Object p0, Object p1) {
        switch (this.f) {
            case 0:
                return v7.a_2.n(((h_2) p0).a, ((h_2) p1).a);
            default:
                Map.Entry entry = (Map.Entry) p0;
                Map.Entry other = (Map.Entry) p1;
                Object key = entry.getKey();
                Object otherKey = other.getKey();
                // Keys must be Comparable: a key of another type throws ClassCastException, and a
                // null first key throws NullPointerException.
                Comparable comparable = (Comparable) key;
                return comparable.compareTo((Comparable) otherKey);
        }
    }
}
