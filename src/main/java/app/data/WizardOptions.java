/*
 * Fixed option lists: some hold plain strings, and others hold Pairs of a short code and
 * Indonesian display text. stageTips is keyed by the same five codes as stages. The three getters
 * return the field lists themselves.
 */
package app.data;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import kotlin.Pair;

public abstract class WizardOptions {

    /**
     * Includes D3, which has no key in CostTables and no case in ThesisProfiles.profileFor, so D3
     * gets S1 pricing and the skripsi profile.
     */
    public static final List<String> degreeLevels = Arrays.asList(
            new String[]{"D3", "S1", "S2", "S3"}
    );

    /**
     * Codes run idea, proposal, writing, revision, defense, and each one is a key in stageTips.
     */
    public static final List<Pair<String, String>> stages = Arrays.asList(
            new Pair[]{
                    new Pair<>("idea", "Baru cari ide judul"),
                    new Pair<>("proposal", "Sudah punya judul, butuh proposal"),
                    new Pair<>("writing", "Lagi nyusun BAB"),
                    new Pair<>("revision", "Revisi"),
                    new Pair<>("defense", "Mau sidang")
            }
    );

    /**
     * Four codes ordered from this_week to 6_months.
     */
    public static final List<Pair<String, String>> timeframes = Arrays.asList(
            new Pair[]{
                    new Pair<>("this_week", "Minggu ini"),
                    new Pair<>("this_month", "Bulan ini"),
                    new Pair<>("3_months", "3 bulan"),
                    new Pair<>("6_months", "6 bulan")
            }
    );

    /**
     * Unlike stages, these entries have no separate code; the text itself is the value.
     */
    public static final List<String> fieldsOfStudy = Arrays.asList(
            new String[]{
                    "Pendidikan", "Teknologi", "Ekonomi", "Kesehatan",
                    "Sosial", "Hukum", "Sains", "Pertanian",
                    "Psikologi", "Seni & Humaniora", "Bisnis & Manajemen", "Komunikasi"
            }
    );

    public static final List<Pair<String, String>> methodologies = Arrays.asList(
            new Pair[]{
                    new Pair<>("kualitatif", "Kualitatif"),
                    new Pair<>("kuantitatif", "Kuantitatif"),
                    new Pair<>("mixed", "Mixed Methods"),
                    new Pair<>("unknown", "Belum tahu")
            }
    );

    public static final List<String> citationStyles = Arrays.asList(
            new String[]{"APA", "IEEE", "Harvard", "Chicago"}
    );

    public static final List<String> obstacles = Arrays.asList(
            new String[]{
                    "Bingung judul", "Susah cari referensi", "Stuck nulis", "Manajemen waktu",
                    "Takut plagiat"
            }
    );

    /**
     * mapOf keeps insertion order, so iteration follows the stages order. A lookup with any code
     * outside stages returns null.
     */
    public static final Map<String, String> stageTips = kotlin.collections.MapsKt.mapOf(
            new Pair<>("idea", "Mulai dari topik yang kamu kuasai. Coba ‘Cari Judul’ untuk ide judul yang relevan dengan minatmu."),
            new Pair<>("proposal", "Susun BAB I dulu — latar belakang yang kuat bikin proposalmu langsung meyakinkan dosen."),
            new Pair<>("writing", "Konsisten satu sub-bab per hari. Unduh DOCX-nya, rapikan dengan kata-katamu sendiri, lalu konsultasikan ke dosen pembimbing."),
            new Pair<>("revision", "Ubah masukan dosen jadi checklist, lalu revisi per bagian biar nggak kewalahan."),
            new Pair<>("defense", "Siapkan ringkasan 1 halaman & antisipasi 5 pertanyaan penguji. Kamu hampir sampai!")
    );

    /**
     * Two tone codes, formal and santai, each paired with its display text.
     */
    public static final List<Pair<String, String>> writingTones = Arrays.asList(
            new Pair[]{
                    new Pair<>("formal", "Formal akademik"),
                    new Pair<>("santai", "Santai mudah dipahami")
            }
    );

    /**
     * Returns the shared list itself. Arrays.asList lists are fixed-size, so add or remove throws
     * UnsupportedOperationException, while set changes the value every caller sees.
     */
    public static final List<String> getCitationStyles() {
        return citationStyles;
    }

    public static final List<Pair<String, String>> getStages() {
        return stages;
    }

    public static final List<String> getDegreeLevels() {
        return degreeLevels;
    }
}
