package app.guide.ui

import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * The tour's steps, in order (the GuideUiKt/StepController name is ShareFormat, the generate
 * screen's GuideStep). [targetKey] names the guideTarget a spotlight or bubble points at, or the
 * event that moves the tour past the step ("generate_opened", "generation_started"). A step with a
 * [requiredFlag] shows only once the generate screen has set that flag; one with a
 * [requiredFeature] is numbered only while the feature is on.
 */
enum class ShareFormat(
    val title: String,
    val text: String,
    val hasOverlay: Boolean,
    val targetKey: String?,
    val useSpotlight: Boolean,
    val countsInProgress: Boolean,
    val requiredFeature: String? = null,
    val requiredFlag: String? = null,
) {
    // Waits, without drawing, until the user opens the generator.
    Welcome("Buat draf pertamamu", "Ketuk Buat dokumen untuk mulai.", false, "generate_opened", false, false),
    Types("Pilih jenis dokumen", "Skripsi, tesis, disertasi, artikel, atau makalah: pilih yang sedang kamu kerjakan.", true, "gen_types", true, true),
    Title("Tulis judulmu", "Minimal 8 karakter. Sigma mengecek kualitas judulmu sebelum lanjut.", true, "gen_title", true, true),
    // The check sheet itself is highlighted (its hint row), so no overlay is drawn.
    TitleCheck("Cek kualitas judul", "Sigma menilai 5 aspek judulmu.", false, null, false, false),
    Fields("Lengkapi data utama", "Data ini dipakai untuk halaman sampul dokumenmu.", true, "gen_fields", true, true),
    Length("Atur panjang dokumen", "Geser untuk memilih jumlah halaman; kredit yang dipakai ikut menyesuaikan.", true, "gen_length", true, true),
    Outline("Susun kerangka makalah", "Tulis 2–5 rumusan masalah, atau ketuk Sarankan.", true, "gen_outline", true, true, "makalah", "is_makalah"),
    Start("Mulai susun", "Ketuk tombol di bawah, Sigma mulai menyusun drafmu.", true, "generation_started", false, true),
    Done("Drafmu sedang disusun", "Aktifkan notifikasi supaya Sigma bisa kabari saat drafnya jadi.", true, null, true, false),
}

/** The generate screen's name for the tour's steps. */
typealias GuideStep = ShareFormat

/** The generate screen's name for [LocalGuide]. */
val LocalGuideController: ProvidableCompositionLocal<StepController?> get() = LocalGuide
