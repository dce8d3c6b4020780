package app.data;

import app.util.AppHelpers;
import java.util.List;

/**
 * Fixed option lists for the wizard screens. Each stage's first string is the key also used in
 * stageTips.
 */
public abstract class WizardOptions {

    /**
     * D3 has no entry of its own. profileFor gives it the skripsi profile and costFor charges it
     * at the S1 cost.
     */
    public static final List degreeLevels = AppHelpers.listOfElements(
            new String[]{"D3", "S1", "S2", "S3"}
    );

    /**
     * Stage keys must match the stageTips keys one for one. A new stage needs a tip added there
     * too.
     */
    public static final List stages = AppHelpers.listOfElements(
            new w8.j_2[]{
                    new w8.j_2("idea", "Baru cari ide judul"),
                    new w8.j_2("proposal", "Sudah punya judul, butuh proposal"),
                    new w8.j_2("writing", "Lagi nyusun BAB"),
                    new w8.j_2("revision", "Revisi"),
                    new w8.j_2("defense", "Mau sidang")
            }
    );

    public static final List timeframes = AppHelpers.listOfElements(
            new w8.j_2[]{
                    new w8.j_2("this_week", "Minggu ini"),
                    new w8.j_2("this_month", "Bulan ini"),
                    new w8.j_2("3_months", "3 bulan"),
                    new w8.j_2("6_months", "6 bulan")
            }
    );

    public static final List fieldsOfStudy = AppHelpers.listOfElements(
            new String[]{
                    "Pendidikan", "Teknologi", "Ekonomi", "Kesehatan",
                    "Sosial", "Hukum", "Sains", "Pertanian",
                    "Psikologi", "Seni & Humaniora", "Bisnis & Manajemen", "Komunikasi"
            }
    );

    public static final List methodologies = AppHelpers.listOfElements(
            new w8.j_2[]{
                    new w8.j_2("kualitatif", "Kualitatif"),
                    new w8.j_2("kuantitatif", "Kuantitatif"),
                    new w8.j_2("mixed", "Mixed Methods"),
                    new w8.j_2("unknown", "Belum tahu")
            }
    );

    public static final List citationStyles = AppHelpers.listOfElements(
            new String[]{"APA", "IEEE", "Harvard", "Chicago"}
    );

    /**
     * Obstacles are display text only, with no separate key.
     */
    public static final List obstacles = AppHelpers.listOfElements(
            new String[]{
                    "Bingung judul", "Susah cari referensi", "Stuck nulis", "Manajemen waktu",
                    "Takut plagiat"
            }
    );

    /**
     * Keyed by the stage codes in stages, with one tip per stage.
     */
    public static final Object stageTips = x8.y_2.k0(
            new w8.j_2("idea", "Mulai dari topik yang kamu kuasai. Coba ‘Cari Judul’ untuk ide judul yang relevan dengan minatmu."),
            new w8.j_2("proposal", "Susun BAB I dulu — latar belakang yang kuat bikin proposalmu langsung meyakinkan dosen."),
            new w8.j_2("writing", "Konsisten satu sub-bab per hari. Unduh DOCX-nya, rapikan dengan kata-katamu sendiri, lalu konsultasikan ke dosen pembimbing."),
            new w8.j_2("revision", "Ubah masukan dosen jadi checklist, lalu revisi per bagian biar nggak kewalahan."),
            new w8.j_2("defense", "Siapkan ringkasan 1 halaman & antisipasi 5 pertanyaan penguji. Kamu hampir sampai!")
    );

    public static final List writingTones = AppHelpers.listOfElements(
            new w8.j_2[]{
                    new w8.j_2("formal", "Formal akademik"),
                    new w8.j_2("santai", "Santai mudah dipahami")
            }
    );

    public static final List getCitationStyles() {
        return citationStyles;
    }

    public static final List getStages() {
        return stages;
    }

    public static final List getDegreeLevels() {
        return degreeLevels;
    }
}
