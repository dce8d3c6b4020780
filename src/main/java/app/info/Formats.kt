package app.info

import java.text.NumberFormat
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

// Formatter tampilan murni.
object Formats {
    val locale: Locale = Locale.forLanguageTag("id-ID")
    val zone: ZoneId = ZoneId.of("Asia/Jakarta")

    // mm:ss (atau h:mm:ss bila durasi >= 1 jam)
    fun formatDuration(seconds: Long): String {
        // Negative input is clamped, so -5 formats as "00:00".
        val sec = if (seconds < 0) 0 else seconds
        val h = sec / 3600
        val m = (sec % 3600) / 60
        val s = sec % 60
        // Hours appear only from 3600 up: 3725 gives "1:02:05", 125 gives "02:05".
        return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
    }

    fun formatNumber(n: Int): String =
        NumberFormat.getIntegerInstance(locale).format(n)

    fun formatRupiah(amount: Int): String =
        "Rp" + formatNumber(amount)

    // Waktu relatif ("menit/jam/hari lalu"); lewat seminggu jadi tanggal mutlak.
    fun timeAgo(iso: String?): String {
        val now = java.time.Instant.now()
        // Null or unparsable input returns an empty string.
        val then = parseInstant(iso) ?: return ""
        val dur = java.time.Duration.between(then, now)

        // A future timestamp gives a negative duration and is also shown as "baru saja".
        if (dur.isNegative || dur.toMinutes() < 1) return "baru saja"
        if (dur.toMinutes() < 60) return "${dur.toMinutes()} menit lalu"
        if (dur.toHours() < 24) return "${dur.toHours()} jam lalu"
        if (dur.toDays() < 7) return "${dur.toDays()} hari lalu"

        // Di luar seminggu: tanggal mutlak.
        val instant = parseInstant(iso) ?: return ""
        // Formatted in Jakarta time, so a UTC instant near midnight can show the next day.
        return DateTimeFormatter.ofPattern("d MMMM yyyy", locale)
            .withZone(zone).format(instant)
    }

    fun parseInstant(iso: String?): java.time.Instant? =
        if (iso == null) null else runCatching { java.time.Instant.parse(iso) }.getOrNull()

    // The screens call the formatters under these shorter names too.
    fun number(n: Int): String = formatNumber(n)
    fun price(amount: Int): String = formatRupiah(amount)
    fun rupiah(amount: Int): String = formatRupiah(amount)
    fun duration(seconds: Long): String = formatDuration(seconds)

    // The document types are the ThesisLevels catalog.
    @Suppress("UNCHECKED_CAST")
    val types: List<Info> get() = ThesisLevels.levels as List<Info>
    fun forType(code: String?): Info = ThesisLevels.findByCode(code)
}

// Top-level names of the same formatters, as the screens import them.
fun formatCredits(n: Int): String = Formats.formatNumber(n)
fun formatNumber(n: Int): String = Formats.formatNumber(n)
fun formatPrice(amount: Int): String = Formats.formatRupiah(amount)
fun formatRupiah(amount: Int): String = Formats.formatRupiah(amount)

/** The catalog entry of a document type code; an unknown code gets the first (S1). */
fun documentTypeFor(code: String?): Info = ThesisLevels.findByCode(code)

/** A document row's date: relative within a week, then the Jakarta date. */
fun formatCreatedAt(iso: String?): String = Formats.timeAgo(iso)
