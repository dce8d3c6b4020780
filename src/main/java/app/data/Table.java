/*
 * Document block storing a table as rows of cell strings. equals and hashCode defer to the nested
 * lists, so two tables match only when every cell matches in the same position.
 */
package app.data;

import java.util.List;

public final class Table implements DocBlock {
    public final List<List<String>> rows;

    public Table(List<List<String>> rows) {
        this.rows = rows;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Table)) return false;
        Table that = (Table) other;
        return rows.equals(that.rows);
    }

    public int hashCode() {
        return rows.hashCode();
    }

    public String toString() {
        return "Table(rows=" + rows + ")";
    }
}
