/*
 * Immutable pricing rule: a base amount, the page count the base covers, and an extra amount for
 * each page beyond that. Equality and toString go field by field.
 */
package app.data;

public final class Cost {
    public final int base;
    public final int minPages;
    public final int perPage;

    public Cost(int base, int minPages, int perPage) {
        this.base = base;
        this.minPages = minPages;
        this.perPage = perPage;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Cost)) return false;
        Cost that = (Cost) other;
        if (base != that.base) return false;
        if (minPages != that.minPages) return false;
        return perPage == that.perPage;
    }

    /**
     * Folds the three fields in order with factor 31, so equal costs give equal hashes as equals
     * requires.
     */
    public int hashCode() {
        int result = Integer.hashCode(base);
        result = result * 31 + minPages;
        result = result * 31 + perPage;
        return result;
    }

    public String toString() {
        return "Cost(base=" + base + ", minPages=" + minPages + ", perPage=" + perPage + ")";
    }
}
