package app.info;

import java.util.Iterator;
import java.util.List;

import x8.l_2;

public abstract class ThesisLevels {
    public static final List levels = d2.c_2.O(new Info[]{new Info("S1", "Skripsi", "S1 · Sarjana", "BAB I–III lengkap", "Draf BAB I–III lengkap"), new Info("S2", "Tesis", "S2 · Magister", "Kerangka riset lebih dalam", "Draf BAB I–III lengkap"), new Info("S3", "Disertasi", "S3 · Doktoral", "Kontribusi orisinal", "Draf BAB I–IV lengkap"), new Info("ARTIKEL", "Artikel Jurnal", "Karya ilmiah", "Format IMRAD yang ringkas", "Artikel format IMRAD"), new Info("MAKALAH", "Makalah", "Tugas kuliah", "Tugas kuliah yang rapi", "Pendahuluan, pembahasan, penutup")});

    /**
     * This is a linear search on value. A code with no match gets l_2.w0(levels) back instead of
     * null.
     */
    public static Info findByCode(String code) {
        List list = levels;
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                return (Info) l_2.w0(list);
            }
            Object next = it.next();
            // equals(null) is false, so a null code falls through to the fallback and does not
            // throw.
            if (((Info) next).value.equals(code)) {
                return (Info) next;
            }
        }
    }
}
