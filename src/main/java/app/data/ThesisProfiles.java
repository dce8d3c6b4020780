/*
 * Defines one form profile per document level and selects a profile by level code. identityFields
 * builds the shared identity inputs, and each static profile combines them with level-specific
 * fields in a fixed order. profileFor hands out these shared instances. emailValidator holds a
 * pattern for email text.
 */
package app.data;

import java.util.Arrays;
import java.util.List;

public abstract class ThesisProfiles {

    /**
     * Builds a new list of seven identity fields on each call, and only the nim label differs
     * between levels. Arrays.asList gives a fixed-size list, so it cannot be grown in place.
     */
    public static final List<FieldSpec> identityFields(String nimLabel) {
        List<FieldSpec> fields = Arrays.asList(new FieldSpec[]{
                new FieldSpec("nama", "Nama lengkap", "Mis. Budi Santoso", null, true, false, FieldType.Text, 160),
                new FieldSpec("nim", nimLabel, "2021xxxx", null, true, true, FieldType.Text, 80),
                new FieldSpec("kota", "Kota asal kampus", "Mis. Bandung", null, true, true, FieldType.Text, 120),
                new FieldSpec("kampus", "Kampus", "Universitas…", null, true, false, FieldType.Text, null),
                new FieldSpec("fakultas", "Fakultas", "Mis. Teknik", null, true, true, FieldType.Text, null),
                new FieldSpec("prodi", "Program studi", "Mis. Informatika", null, true, true, FieldType.Text, null),
                new FieldSpec("email", "Email aktif", "kamu@email.com", "Tautan dokumen selesai dikirim ke email ini.", true, false, FieldType.Email, 254)
        });
        return fields;
    }

    /**
     * Returns the shared static instances, so every caller asking for the same level gets the same
     * FormProfile object.
     */
    public static final FormProfile profileFor(String level) {
        String str2;
        str2 = level;
        // Any code other than S2, S3, ARTIKEL or MAKALAH, including S1 and D3, gets the skripsi
        // profile. A null level throws NullPointerException, since a String switch calls hashCode.
        switch (str2) {
            case "S2":
                return tesisProfile;
            case "S3":
                return disertasiProfile;
            case "ARTIKEL":
                return artikelProfile;
            case "MAKALAH":
                return makalahProfile;
            default:
                return skripsiProfile;
        }
    }

    /**
     * Eight fields: the seven identity fields, then pembimbing appended as a single element by
     * plus.
     */
    public static final FormProfile skripsiProfile = new FormProfile(
            "skripsi",
            "Lengkapi data untuk sampul proposal skripsimu.",
            true,
            kotlin.collections.CollectionsKt.plus(
                    identityFields("NIM / NPM"),
                    new FieldSpec("pembimbing", "Dosen pembimbing", "Mis. Dr. Andi Wijaya, M.Kom.", "Ditulis di halaman pengesahan.", false, false, FieldType.Text, 300)
            )
    );

    /**
     * Nine fields: the identity list followed by konsentrasi and pembimbing, with plus copying
     * both lists into a new one.
     */
    public static final FormProfile tesisProfile = new FormProfile(
            "tesis",
            "Lengkapi data untuk sampul tesis (S2)-mu.",
            true,
            kotlin.collections.CollectionsKt.plus(
                    identityFields("NIM / NPM"),
                    Arrays.asList(new FieldSpec[]{
                            new FieldSpec("konsentrasi", "Konsentrasi / peminatan", "Mis. Manajemen Stratejik", null, false, true, FieldType.Text, null),
                            new FieldSpec("pembimbing", "Dosen pembimbing", "Mis. Prof. Dr. Sri Handayani", "Pembimbing I (dan II bila ada).", false, true, FieldType.Text, 300)
                    })
            )
    );

    /**
     * Same layout and keys as tesis; only the nim label, the subheading and the two extra labels
     * differ.
     */
    public static final FormProfile disertasiProfile = new FormProfile(
            "disertasi",
            "Lengkapi data untuk sampul disertasi (S3)-mu.",
            true,
            kotlin.collections.CollectionsKt.plus(
                    identityFields("NIM / NIP mahasiswa"),
                    Arrays.asList(new FieldSpec[]{
                            new FieldSpec("konsentrasi", "Konsentrasi / bidang kajian", "Mis. Kebijakan Publik", null, false, true, FieldType.Text, null),
                            new FieldSpec("pembimbing", "Promotor & ko-promotor", "Mis. Prof. Dr. A (Promotor)", "Ditulis di halaman pengesahan.", false, true, FieldType.Text, 300)
                    })
            )
    );

    /**
     * The only profile with showLogo false and the only one not built from identityFields. Its
     * seven fields reuse the keys nama, prodi, kota and email with different labels, and add
     * afiliasi, jurnalTujuan and keywords.
     */
    public static final FormProfile artikelProfile = new FormProfile(
            "artikel jurnal",
            "Artikel memakai format IMRAD tanpa sampul skripsi. Lengkapi identitas penulis.",
            false,
            Arrays.asList(new FieldSpec[]{
                    new FieldSpec("nama", "Nama penulis", "Mis. Budi Santoso", null, true, false, FieldType.Text, 160),
                    new FieldSpec("afiliasi", "Afiliasi / institusi", "Mis. Universitas Indonesia", "Ditulis di bawah nama penulis.", true, false, FieldType.Text, 200),
                    new FieldSpec("prodi", "Departemen / program studi", "Mis. Ilmu Komunikasi", null, true, true, FieldType.Text, null),
                    new FieldSpec("kota", "Kota asal kampus", "Mis. Depok", null, true, true, FieldType.Text, 120),
                    new FieldSpec("email", "Email korespondensi", "kamu@email.com", "Dicantumkan sebagai corresponding author.", true, false, FieldType.Email, 254),
                    new FieldSpec("jurnalTujuan", "Jurnal tujuan", "Mis. Jurnal Komunikasi Indonesia", "Gaya penulisan disesuaikan.", false, false, FieldType.Text, 200),
                    new FieldSpec("keywords", "Kata kunci", "literasi digital, remaja, media sosial", "Pisahkan dengan koma.", false, false, FieldType.Text, 300)
            })
    );

    /**
     * Order matters: mataKuliah and dosenPengampu first, then the seven identity fields, then
     * anggota, for ten fields. anggota is the only Multiline field in any profile.
     */
    public static final FormProfile makalahProfile = new FormProfile(
            "makalah",
            "Lengkapi data sampul makalahmu: mata kuliah, dosen, dan anggota kelompok.",
            true,
            kotlin.collections.CollectionsKt.plus(
                    kotlin.collections.CollectionsKt.plus(
                            Arrays.asList(new FieldSpec[]{
                                    new FieldSpec("mataKuliah", "Mata kuliah", "Mis. Pendidikan Kewarganegaraan", "Ditulis di sampul dan kata pengantar.", true, false, FieldType.Text, 160),
                                    new FieldSpec("dosenPengampu", "Dosen pengampu", "Mis. Dr. Siti Rahma, M.Pd.", null, false, false, FieldType.Text, 200)
                            }),
                            identityFields("NIM / NPM")
                    ),
                    new FieldSpec("anggota", "Anggota kelompok lainnya", "Satu baris per anggota, mis.\nAnisa Putri - 2023010102", "Kosongkan bila makalah individu.", false, false, FieldType.Multiline, 1500)
            )
    );

    public static final kotlin.text.Regex emailValidator = new kotlin.text.Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]{2,}$");
}
