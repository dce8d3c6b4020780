package app.worker;

import java.util.List;

// Study tips as (title, body) pairs.
public abstract class TipCatalog {

    /**
     * Holds 24 entries, at indices 0 to 23. Each Pair takes the title first and the body second,
     * so swapping the arguments would show a body as a title.
     */
    public static final List<kotlin.Pair<String, String>> tips = java.util.Arrays.asList(new kotlin.Pair[] {
            new kotlin.Pair(
                    "Rahasia BAB I cepat kelar \ud83e\udd2b",
                    "Mulai dari fenomena nyata + data terbaru, lalu tarik ke kesenjangan penelitian. Dosen suka alur yang jelas."
            ),
            new kotlin.Pair(
                    "Referensi 5 tahun terakhir? \u2705",
                    "Banyak kampus minta jurnal maksimal 5 tahun terakhir. Cek tahun terbit sebelum dikutip, {name}."
            ),
            new kotlin.Pair(
                    "Biar rumusan nggak dicoret \ud83d\ude45",
                    "Rumusan masalah harus bisa dijawab metodemu. Satu rumusan = satu tujuan penelitian."
            ),
            new kotlin.Pair(
                    "Parafrase yang aman \ud83d\udee1\ufe0f",
                    "Baca, tutup sumbernya, tulis ulang dengan katamu sendiri, lalu cantumkan sitasinya."
            ),
            new kotlin.Pair(
                    "Trik 25 menit \u23f1\ufe0f",
                    "25 menit nulis, 5 menit istirahat. Dua sesi aja hari ini udah lumayan, {name}!"
            ),
            new kotlin.Pair(
                    "Bimbingan makin lancar \ud83d\udcdd",
                    "Kirim draf ke dosen H-2 sebelum bimbingan dan siapkan 3 pertanyaan yang spesifik."
            ),
            new kotlin.Pair(
                    "Cek DOI dulu \ud83d\udd0e",
                    "Referensi ber-DOI gampang diverifikasi dosen. Hindari blog dan sumber tanpa nama penulis."
            ),
            new kotlin.Pair(
                    "Kerangka berpikir = peta \ud83d\uddfa\ufe0f",
                    "Gambar hubungan antarvariabel dalam satu bagan sederhana. BAB II jadi lebih gampang ditulis."
            ),
            new kotlin.Pair(
                    "Abstrak 5 kalimat \u270d\ufe0f",
                    "Latar, tujuan, metode, hasil, kesimpulan \u2014 masing-masing satu kalimat. Padat dan jelas."
            ),
            new kotlin.Pair(
                    "Revisi jangan ditunda \ud83d\udd25",
                    "Kerjakan catatan dosen maksimal 2 hari setelah bimbingan, selagi masih segar di kepala."
            ),
            new kotlin.Pair(
                    "Konsisten gaya sitasi \ud83d\udcda",
                    "Pilih satu gaya (APA, IEEE, dll.) dan pakai sampai akhir. Campur gaya = coretan merah."
            ),
            new kotlin.Pair(
                    "Judul yang kuat \ud83d\udcaa",
                    "Judul yang baik memuat variabel, objek, dan lokasi. Cek kualitas judulmu di Studiora."
            ),
            new kotlin.Pair(
                    "Metode bukan tebak-tebakan \ud83c\udfaf",
                    "Kuantitatif untuk mengukur hubungan, kualitatif untuk memahami makna. Pilih sesuai rumusanmu."
            ),
            new kotlin.Pair(
                    "Kuesioner siap sebar? \ud83e\uddea",
                    "Uji validitas dan reliabilitas instrumen dulu sebelum disebar ke responden utama."
            ),
            new kotlin.Pair(
                    "Teori jangan asal comot \ud83e\udde0",
                    "Pakai teori yang benar-benar menjelaskan variabelmu, lengkap dengan tokoh dan tahunnya."
            ),
            new kotlin.Pair(
                    "Tulis dulu, edit nanti \u26a1",
                    "Draf jelek yang selesai lebih berguna dari draf sempurna yang belum ada. Gas, {name}!"
            ),
            new kotlin.Pair(
                    "Penelitian terdahulu \ud83d\udd0d",
                    "Rangkum 5\u201310 penelitian terdahulu dalam tabel: persamaan, perbedaan, dan celahnya."
            ),
            new kotlin.Pair(
                    "Referensi rapi dari awal \ud83d\uddc2\ufe0f",
                    "Pakai Zotero atau Mendeley sejak awal. Daftar pustaka nanti tinggal klik."
            ),
            new kotlin.Pair(
                    "Kalimat kepanjangan? \u2702\ufe0f",
                    "Satu kalimat, satu gagasan. Lebih dari 30 kata? Pecah jadi dua. Studiora AI bisa bantu."
            ),
            new kotlin.Pair(
                    "Istirahat juga produktif \ud83d\ude0c",
                    "Tidur cukup bikin analisis lebih jernih. Jangan begadang terus ya, {name}."
            ),
            new kotlin.Pair(
                    "Backup itu wajib \ud83d\udcbe",
                    "Simpan drafmu di dua tempat. Draf di Studiora tersimpan otomatis di akunmu."
            ),
            new kotlin.Pair(
                    "Pembahasan yang berbobot \ud83c\udfcb\ufe0f",
                    "Bandingkan hasilmu dengan penelitian terdahulu: sejalan atau berbeda, dan kenapa."
            ),
            new kotlin.Pair(
                    "Kesimpulan \u2260 ringkasan \ud83c\udf93",
                    "Kesimpulan menjawab rumusan masalah satu per satu, tanpa mengulang angka statistik."
            ),
            new kotlin.Pair(
                    "Siapin sidang dari sekarang \ud83c\udfa4",
                    "Latih presentasi 10 menit dan tebak 5 pertanyaan penguji yang paling sulit."
            )
    });
}
