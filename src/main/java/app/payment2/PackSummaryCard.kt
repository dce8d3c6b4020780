/*
 * Lays out a purchase summary card: an icon, then a column with a title and a credit line that
 * fills the spare width, then the formatted total at the end of the row, with an optional footnote
 * below. Whether pack is null decides the title and credit text. isVoucher alone decides the icon
 * and the footnote.
 */
package app.payment2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import app.data.CreditPack
import app.icons.IconRegistry
import app.evnelor.ui.SectionCard
import app.evnelor.ui.StatusIcon
import app.theme.LocalMsTypography
import app.theme.MsColors

@Composable
internal fun PackSummaryCard(pack: CreditPack?, isVoucher: Boolean, bonus: Int, total: Int, colors: MsColors) {
    val typography = LocalMsTypography.current
    SectionCard {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            StatusIcon(
                icon = if (isVoucher) IconRegistry.VoucherIcon else IconRegistry.PackIcon, size = 40.dp,
            )
            Spacer(Modifier.width(12.dp))
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = if (pack != null) "Paket ${pack.name}" else "Buka satu dokumen",
                    color = colors.fg, style = typography.title,
                )
                // With a pack, the bonus part is added only when bonus is above zero; with a bonus
                // of 0, only the credits are shown.
                Text(
                    text = if (pack != null) buildString {
                        append("${app.info.formatNumber(pack.credits)} kredit")
                        if (bonus > 0) append(" + bonus ${app.info.formatNumber(bonus)}")
                    } else "Dengan voucher aktif",
                    color = colors.fg2, style = typography.small,
                )
            }
            Text(text = app.info.formatRupiah(total), color = colors.fg, style = typography.h3)
        }
        // The footnote appears only when isVoucher is false, after an 8 dp gap.
        if (!isVoucher) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = "Membuka semua dokumenmu selamanya.",
                color = colors.goodText, style = typography.tiny,
            )
        }
    }
}
