/*
 * Draws one fixed piece of static UI for the draft screens. The piece is chosen once by caseIndex
 * when the object is built, and calling the instance from a composable emits it into the caller's
 * layout. The scope argument is never read, and every branch returns Unit. Each branch reads its
 * text styles from AppTypography.textStyleCache.current inside its own body and takes its colours
 * from the MsColors passed to the constructor.
 */
package app.draft

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.icons.IconRegistry
import app.theme.AppTypography
import app.theme.MsColors
import app.theme.screenPadding
import app.evnelor.ui.SectionLabel
import app.evnelor.ui.StatusIcon
import app.evnelor.ui.TwoToneHeadline

/**
 * List item and card contents, selected by [caseIndex].
 */
class DraftSectionContent(private val P: MsColors, private val caseIndex: Int) {

    @Composable
    operator fun invoke(scope: Any): Any {
        // Any caseIndex outside 0..5, negative values included, falls to the else branch, so the
        // account-deletion list is what an unexpected index shows.
        when (caseIndex) {
            0 -> {
                // bibliography heading

                val Sans = AppTypography.textStyleCache.current
                // Centring is applied by copying the section-title style with TextAlign.Center,
                // which keeps the style's other attributes. fillMaxWidth gives the text a full row
                // to centre within; without it the text would wrap to its own width and the
                // alignment would have no visible effect.
                Text(
                    "DAFTAR PUSTAKA",
                    Modifier.fillMaxWidth().padding(top = 24.dp, bottom = 8.dp),
                    color = P.textPrimary,
                    style = Sans.sectionTitle.copy(textAlign = TextAlign.Center))

                return Unit
            }
            1 -> {
                // note under the draft

                val Sans = AppTypography.textStyleCache.current
                // Here textAlign is passed as its own argument next to the caption style rather
                // than copied into the style. The centring again shows only because fillMaxWidth
                // stretches the text across the row.
                Text(
                    "Draf ini alat bantu. Periksa isi dan sitasinya, kembangkan dengan kata-katamu sendiri, lalu konsultasikan ke dosen pembimbing.",
                    Modifier.fillMaxWidth().padding(top = 24.dp),
                    color = P.textMuted,
                    textAlign = TextAlign.Center,
                    style = Sans.caption)

                return Unit
            }
            2 -> {
                // revise-draft card

                Row(verticalAlignment = Alignment.CenterVertically) {
                    StatusIcon(IconRegistry.draftRevisionIcon(), size = 40.dp)
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) is available because this Column sits in the Row's scope. It
                    // gives the two texts all the width left after the 40 dp icon, the 12 dp
                    // spacer and the 18 dp chevron, so long text wraps instead of pushing the
                    // chevron out of the row.
                    Column(Modifier.weight(1f)) {
                        val Sans = AppTypography.textStyleCache.current
                        Text(
                            "Revisi Draftmu",
                            color = P.textPrimary,
                            style = Sans.cardTitle)
                        Text(
                            "Unggah draf sendiri, lalu perbaiki dan parafrase per kalimat bareng Sigma AI.",
                            color = P.textSecondary,
                            style = Sans.body)
                    }
                    // The chevron's content description is null, so accessibility services treat
                    // it as decoration.
                    Icon(IconRegistry.chevron, null, Modifier.size(18.dp), tint = P.iconMuted)
                }

                return Unit
            }
            3 -> {
                // note on title scores

                val Sans = AppTypography.textStyleCache.current
                Text(
                    "Skor rekomendasi dan kebaruan hanya membaca indikasi dari formulasi judul. Pastikan lewat penelusuran literatur dan diskusi dengan dosen pembimbing.",
                    color = P.textMuted,
                    style = Sans.caption)

                return Unit
            }
            4 -> {
                // title search intro
                Column(Modifier.screenPadding(0)) {
                    SectionLabel("Cari judul")
                    Spacer(Modifier.height(10.dp))
                    val Sans = AppTypography.textStyleCache.current
                    // The headline is passed in two parts along with the headline style, and
                    // TwoToneHeadline decides how the two parts look.
                    TwoToneHeadline("Ide judul", "yang layak diuji.", style = Sans.headline)
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "Tulis topik atau judul awalmu. Sigma AI menyarankan judul sesuai standar jenjangmu.",
                        color = P.textSecondary,
                        style = Sans.body)
                }

                return Unit
            }
            5 -> {
                // loading indicator

                Box(
                    Modifier.fillMaxWidth().padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // No progress value is given, so the indicator spins indefinitely for as long
                    // as this case is shown.
                    CircularProgressIndicator(color = P.accent)
                }

                return Unit
            }
            else -> {
                // what account deletion removes
                val Sans = AppTypography.textStyleCache.current
                Text(
                    "Yang akan dihapus:",
                    color = P.textPrimary,
                    style = Sans.label)
                Spacer(Modifier.height(6.dp))
                // Each of the three fixed items becomes its own Text line, prefixed with a bullet
                // and a space and kept in list order.
                for (element in listOf("Akun dan profil akademikmu", "Semua dokumen hasil generate dan draf unggahan", "Riwayat Sigma AI, catatan AI, ulasan dan saldo kredit")) {
                    Text("• $element", color = P.textSecondary, style = Sans.body)
                }
                Spacer(Modifier.height(8.dp))
                // The closing caption uses the muted colour to set it apart from the deleted items
                // listed above it.
                Text(
                    "Catatan transaksi pembayaran disimpan tanpa nama dan kontakmu untuk kewajiban pencatatan keuangan.",
                    color = P.textMuted,
                    style = Sans.caption)

                return Unit
            }
        }
    }
}
