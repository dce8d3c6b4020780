package app.worker;

import java.util.List;

// Study tips as (title, body) pairs.
public abstract class TipCatalog {

    /**
     * Holds 24 entries, at indices 0 to 23. Each w8.j_2 takes the title first and the body second,
     * so swapping the arguments would show a body as a title.
     */
    public static final List tips = d2.c_2.O(new w8.j_2[] {
            new w8.j_2(
                    "Rahasia BAB I cepat kelar \ud83e\udd2b",
                    "Mulai dari fenomena nyata + data terbaru, lalu tarik ke kesenjangan penelitian. Dosen suka alur yang jelas."
            ),
            new w8.j_2(
                    "Referensi 5 tahun terakhir? \u2705",
                    "Banyak kampus minta jurnal maksimal 5 tahun terakhir. Cek tahun terbit sebelum dikutip, {name}."
            ),
            new w8.j_2(
                    "Biar rumusan nggak dicoret \ud83d\ude45",
                    "Rumusan masalah harus bisa dijawab metodemu. Satu rumusan = satu tujuan penelitian."
            ),
            new w8.j_2(
                    "Parafrase yang aman \ud83d\udee1\ufe0f",
                    "Baca, tutup sumbernya, tulis ulang dengan katamu sendiri, lalu cantumkan sitasinya."
            ),
            new w8.j_2(
                    "Trik 25 menit \u23f1\ufe0f",
                    "25 menit nulis, 5 menit istirahat. Dua sesi aja hari ini udah lumayan, {name}!"
            ),
            new w8.j_2(
                    "Bimbingan makin lancar \ud83d\udcdd",
                    "Kirim draf ke dosen H-2 sebelum bimbingan dan siapkan 3 pertanyaan yang spesifik."
            ),
            new w8.j_2(
                    "Cek DOI dulu \ud83d\udd0e",
                    "Referensi ber-DOI gampang diverifikasi dosen. Hindari blog dan sumber tanpa nama penulis."
            ),
            new w8.j_2(
                    "Kerangka berpikir = peta \ud83d\uddfa\ufe0f",
                    "Gambar hubungan antarvariabel dalam satu bagan sederhana. BAB II jadi lebih gampang ditulis."
            ),
            new w8.j_2(
                    "Abstrak 5 kalimat \u270d\ufe0f",
                    "Latar, tujuan, metode, hasil, kesimpulan \u2014 masing-masing satu kalimat. Padat dan jelas."
            ),
            new w8.j_2(
                    "Revisi jangan ditunda \ud83d\udd25",
                    "Kerjakan catatan dosen maksimal 2 hari setelah bimbingan, selagi masih segar di kepala."
            ),
            new w8.j_2(
                    "Konsisten gaya sitasi \ud83d\udcda",
                    "Pilih satu gaya (APA, IEEE, dll.) dan pakai sampai akhir. Campur gaya = coretan merah."
            ),
            new w8.j_2(
                    "Judul yang kuat \ud83d\udcaa",
                    "Judul yang baik memuat variabel, objek, dan lokasi. Cek kualitas judulmu di Studiora."
            ),
            new w8.j_2(
                    "Metode bukan tebak-tebakan \ud83c\udfaf",
                    "Kuantitatif untuk mengukur hubungan, kualitatif untuk memahami makna. Pilih sesuai rumusanmu."
            ),
            new w8.j_2(
                    "Kuesioner siap sebar? \ud83e\uddea",
                    "Uji validitas dan reliabilitas instrumen dulu sebelum disebar ke responden utama."
            ),
            new w8.j_2(
                    "Teori jangan asal comot \ud83e\udde0",
                    "Pakai teori yang benar-benar menjelaskan variabelmu, lengkap dengan tokoh dan tahunnya."
            ),
            new w8.j_2(
                    "Tulis dulu, edit nanti \u26a1",
                    "Draf jelek yang selesai lebih berguna dari draf sempurna yang belum ada. Gas, {name}!"
            ),
            new w8.j_2(
                    "Penelitian terdahulu \ud83d\udd0d",
                    "Rangkum 5\u201310 penelitian terdahulu dalam tabel: persamaan, perbedaan, dan celahnya."
            ),
            new w8.j_2(
                    "Referensi rapi dari awal \ud83d\uddc2\ufe0f",
                    "Pakai Zotero atau Mendeley sejak awal. Daftar pustaka nanti tinggal klik."
            ),
            new w8.j_2(
                    "Kalimat kepanjangan? \u2702\ufe0f",
                    "Satu kalimat, satu gagasan. Lebih dari 30 kata? Pecah jadi dua. Studiora AI bisa bantu."
            ),
            new w8.j_2(
                    "Istirahat juga produktif \ud83d\ude0c",
                    "Tidur cukup bikin analisis lebih jernih. Jangan begadang terus ya, {name}."
            ),
            new w8.j_2(
                    "Backup itu wajib \ud83d\udcbe",
                    "Simpan drafmu di dua tempat. Draf di Studiora tersimpan otomatis di akunmu."
            ),
            new w8.j_2(
                    "Pembahasan yang berbobot \ud83c\udfcb\ufe0f",
                    "Bandingkan hasilmu dengan penelitian terdahulu: sejalan atau berbeda, dan kenapa."
            ),
            new w8.j_2(
                    "Kesimpulan \u2260 ringkasan \ud83c\udf93",
                    "Kesimpulan menjawab rumusan masalah satu per satu, tanpa mengulang angka statistik."
            ),
            new w8.j_2(
                    "Siapin sidang dari sekarang \ud83c\udfa4",
                    "Latih presentasi 10 menit dan tebak 5 pertanyaan penguji yang paling sulit."
            )
    });
}
