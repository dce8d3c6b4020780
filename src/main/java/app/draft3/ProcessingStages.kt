package app.draft3

/** Label langkah. */
val stageLabels: List<String> = listOf(
    "Menganalisis judul & fokus penelitian",
    "Mengumpulkan referensi ber-DOI dari Crossref",
    "Menyusun kerangka & bagian awal",
    "Menulis bagian inti penelitian (1)",
    "Menulis bagian inti penelitian (2)",
    "Menyusun abstrak & bagian depan",
    "Menyusun daftar pustaka",
    "Kompilasi dokumen (DOCX & PDF)",
)
