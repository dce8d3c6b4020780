package app.data;

import app.util.AppHelpers;
import java.util.List;

/**
 * Fixed form profiles, one per document level, built once when the class loads.
 */
public abstract class ThesisProfiles {

    /**
     * Identity block shared by the skripsi, tesis, disertasi and makalah profiles. Only the NIM
     * label varies; S3 passes "NIM / NIP mahasiswa". The email entry is the only one typed
     * FieldType.Email.
     */
    public static final List identityFields(String nimLabel) {
        List fields = AppHelpers.listOfElements(new FieldSpec[]{
                new FieldSpec("nama", "Nama lengkap", "Mis. Budi Santoso", null, true, null, 160, 104),
                new FieldSpec("nim", nimLabel, "2021xxxx", null, true, null, 80, 72),
                new FieldSpec("kota", "Kota asal kampus", "Mis. Bandung", null, true, null, 120, 72),
                new FieldSpec("kampus", "Kampus", "Universitas…", null, true, null, 0, 232),
                new FieldSpec("fakultas", "Fakultas", "Mis. Teknik", null, true, null, 0, 200),
                new FieldSpec("prodi", "Program studi", "Mis. Informatika", null, true, null, 0, 200),
                new FieldSpec("email", "Email aktif", "kamu@email.com", "Tautan dokumen selesai dikirim ke email ini.", true, FieldType.Email, 254, 32)
        });
        return fields;
    }

    /**
     * Any code not listed, including S1 and D3, gets the skripsi profile. A null level throws
     * NullPointerException, because a switch on a String calls hashCode.
     */
    public static final FormProfile profileFor(String level) {
        String str2;
        str2 = level;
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
     * Static fields initialize in source order. These profiles depend only on identityFields and
     * FieldSpec, not on each other, so their order is free.
     */
    public static final FormProfile skripsiProfile = new FormProfile(
            "skripsi",
            "Lengkapi data untuk sampul proposal skripsimu.",
            true,
            x8.l_2.I0(
                    identityFields("NIM / NPM"),
                    new FieldSpec("pembimbing", "Dosen pembimbing", "Mis. Dr. Andi Wijaya, M.Kom.", "Ditulis di halaman pengesahan.", false, null, 300, 96)
            )
    );

    public static final FormProfile tesisProfile = new FormProfile(
            "tesis",
            "Lengkapi data untuk sampul tesis (S2)-mu.",
            true,
            x8.l_2.J0(
                    identityFields("NIM / NPM"),
                    AppHelpers.listOfElements(new FieldSpec[]{
                            new FieldSpec("konsentrasi", "Konsentrasi / peminatan", "Mis. Manajemen Stratejik", null, false, null, 0, 200),
                            new FieldSpec("pembimbing", "Dosen pembimbing", "Mis. Prof. Dr. Sri Handayani", "Pembimbing I (dan II bila ada).", false, null, 300, 64)
                    })
            )
    );

    public static final FormProfile disertasiProfile = new FormProfile(
            "disertasi",
            "Lengkapi data untuk sampul disertasi (S3)-mu.",
            true,
            x8.l_2.J0(
                    identityFields("NIM / NIP mahasiswa"),
                    AppHelpers.listOfElements(new FieldSpec[]{
                            new FieldSpec("konsentrasi", "Konsentrasi / bidang kajian", "Mis. Kebijakan Publik", null, false, null, 0, 200),
                            new FieldSpec("pembimbing", "Promotor & ko-promotor", "Mis. Prof. Dr. A (Promotor)", "Ditulis di halaman pengesahan.", false, null, 300, 64)
                    })
            )
    );

    /**
     * The article profile hides the logo and does not use identityFields. It has its own author
     * fields, with afiliasi in place of kampus and fakultas.
     */
    public static final FormProfile artikelProfile = new FormProfile(
            "artikel jurnal",
            "Artikel memakai format IMRAD tanpa sampul skripsi. Lengkapi identitas penulis.",
            false,
            AppHelpers.listOfElements(new FieldSpec[]{
                    new FieldSpec("nama", "Nama penulis", "Mis. Budi Santoso", null, true, null, 160, 104),
                    new FieldSpec("afiliasi", "Afiliasi / institusi", "Mis. Universitas Indonesia", "Ditulis di bawah nama penulis.", true, null, 200, 96),
                    new FieldSpec("prodi", "Departemen / program studi", "Mis. Ilmu Komunikasi", null, true, null, 0, 200),
                    new FieldSpec("kota", "Kota asal kampus", "Mis. Depok", null, true, null, 120, 72),
                    new FieldSpec("email", "Email korespondensi", "kamu@email.com", "Dicantumkan sebagai corresponding author.", true, FieldType.Email, 254, 32),
                    new FieldSpec("jurnalTujuan", "Jurnal tujuan", "Mis. Jurnal Komunikasi Indonesia", "Gaya penulisan disesuaikan.", false, null, 200, 96),
                    new FieldSpec("keywords", "Kata kunci", "literasi digital, remaja, media sosial", "Pisahkan dengan koma.", false, null, 300, 96)
            })
    );

    /**
     * Built from the course and lecturer fields, the shared identity block and anggota. anggota is
     * the only FieldType.Multiline field in any profile.
     */
    public static final FormProfile makalahProfile = new FormProfile(
            "makalah",
            "Lengkapi data sampul makalahmu: mata kuliah, dosen, dan anggota kelompok.",
            true,
            x8.l_2.I0(
                    x8.l_2.J0(
                            AppHelpers.listOfElements(new FieldSpec[]{
                                    new FieldSpec("mataKuliah", "Mata kuliah", "Mis. Pendidikan Kewarganegaraan", "Ditulis di sampul dan kata pengantar.", true, null, 160, 96),
                                    new FieldSpec("dosenPengampu", "Dosen pengampu", "Mis. Dr. Siti Rahma, M.Pd.", null, false, null, 200, 104)
                            }),
                            identityFields("NIM / NPM")
                    ),
                    new FieldSpec("anggota", "Anggota kelompok lainnya", "Satu baris per anggota, mis.\nAnisa Putri - 2023010102", "Kosongkan bila makalah individu.", false, FieldType.Multiline, 1500, 32)
            )
    );

    public static final t9.l_2 emailValidator = new t9.l_2("^[^\\s@]+@[^\\s@]+\\.[^\\s@]{2,}$");
}
