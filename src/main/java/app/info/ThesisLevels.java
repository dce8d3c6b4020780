/*
 * Fixed catalogue of five academic writing levels, each an Info whose getValue is what findByCode
 * matches, with a lookup that never returns null.
 */
package app.info;

import java.util.Iterator;
import java.util.List;


public abstract class ThesisLevels {
    /**
     * Arrays.asList yields a fixed-size list backed by this array, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List levels = java.util.Arrays.asList(new Info[]{new Info("S1", "Skripsi", "S1 · Sarjana", "BAB I–III lengkap", "Draf BAB I–III lengkap"), new Info("S2", "Tesis", "S2 · Magister", "Kerangka riset lebih dalam", "Draf BAB I–III lengkap"), new Info("S3", "Disertasi", "S3 · Doktoral", "Kontribusi orisinal", "Draf BAB I–IV lengkap"), new Info("ARTIKEL", "Artikel Jurnal", "Karya ilmiah", "Format IMRAD yang ringkas", "Artikel format IMRAD"), new Info("MAKALAH", "Makalah", "Tugas kuliah", "Tugas kuliah yang rapi", "Pendahuluan, pembahasan, penutup")});

    /**
     * This is a linear search on value. A code with no match gets the first level back instead of
     * null.
     */
    public static Info findByCode(String code) {
        List list = levels;
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                // The fallback is whichever Info comes first in the array, so reordering it
                // changes the default; a null code also ends here because equals(null) is false.
                return (Info) list.get(0);
            }
            Object next = it.next();
            if (((Info) next).getValue().equals(code)) {
                return (Info) next;
            }
        }
    }
}
