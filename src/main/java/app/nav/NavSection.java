/*
 * Four navigation sections, each holding a fixed display label string.
 */
package app.nav;

public enum NavSection {
    Home("Beranda"),
    Titles("Judul"),
    Docs("Dokumen"),
    Account("Akun");

    public final String label;

    NavSection(String label) { this.label = label; }
}
