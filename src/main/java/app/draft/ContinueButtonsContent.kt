/*
 * Lays out a row holding an icon, a column with a title and a credit subtitle, and a button that
 * continues the document. Each layout node is set up by the same sequence: c0, then k or m0, then
 * policy, locals, key hash and modifier. The button's busy state comes from sectionState. Its
 * click handler is created once through the composer and then reused.
 */
package app.draft

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.MutableState
import app.info.formatNumber
import app.theme.LocalMsTypography
import app.theme.MsColors
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.ButtonVariant
import app.evnelor.ui.MsIcon
import app.evnelor.ui.StyledButton
import app.icons.MsIcons

/**
 * Card content with an icon, the next-chapter title and credit line, and a button that
 * continues the document.
 */
class ContinueButtonsContent(
    val section: String,
    val palette: MsColors,
    val credits: Int,
    val sectionState: MutableState<DocumentUi>,
    val stateHolder: MutableState<*>,
) : Function3<a0.x_2, z0.r_2, Int, Unit> {
    override fun invoke(p1: a0.x_2, p2: z0.r_2, p3: Int) {
        val composer = p2
        // The whole body runs only when composer.R returns true for these bits of p3; otherwise
        // only composer.U() is called.
        if (composer.R(p3 and 1, (p3 and 0x11) != 16)) {
            val verticalAlignment = l1.d_2.p
            val rowPolicy = a0.k1_2.a(a0.i.a, verticalAlignment, composer, 48)
            val rowKeyHash = composer.T.hashCode()
            val rowLocals = composer.l()
            val modifier = l1.n_2.b
            val rowModifier = l1.a_2.c(modifier, composer)
            val constructor = l2.i.b
            composer.c0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.m0()
            }
            val setPolicy = l2.i.f
            z0.b_2.x(rowPolicy, setPolicy, composer)
            val setLocals = l2.i.e
            z0.b_2.x(rowLocals, setLocals, composer)
            val setKeyHash = l2.i.g
            if (composer.S || composer.O() != rowKeyHash) {
                b3.p_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            val setModifier = l2.i.d
            z0.b_2.x(rowModifier, setModifier, composer)
            // Row children in order are the icon, a 12-unit spacer, the weighted column, a second
            // 12-unit spacer and the button.
            MsIcon(MsIcons.nextSection.value, null, 38, null, composer, 384, 26)
            val spacing = 12f
            a0.c_2.d(androidx.compose.foundation.layout.d_2.k(modifier, spacing), composer)
            if (!(1.0f > 0.0)) {
                b0.a_2.a("invalid weight; must be greater than zero")
            }
            // With weight 1 and fill true, the column takes all the row width left after the icon,
            // spacers and button.
            val weightModifier = LayoutWeightElement(1.0f, true)
            val columnPolicy = a0.u_2.a(a0.i.c, l1.d_2.r, composer, 0)
            val columnKeyHash = composer.T.hashCode()
            val columnLocals = composer.l()
            val columnModifier = l1.a_2.c(weightModifier, composer)
            composer.c0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.m0()
            }
            z0.b_2.x(columnPolicy, setPolicy, composer)
            z0.b_2.x(columnLocals, setLocals, composer)
            if (composer.S || composer.O() != columnKeyHash) {
                b3.p_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            z0.b_2.x(columnModifier, setModifier, composer)
            // Only section "S3" gets the V & VI title. Any other value, including an unexpected
            // one, gets IV & V.
            val title = if (section == "S3") "Lanjutkan ke BAB V & VI" else "Lanjutkan ke BAB IV & V"
            val typographyLocal = LocalMsTypography
            val titleStyle = composer.j(typographyLocal).label
            v0.n2.b(title, null, palette.fg, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066)
            val subtitle = "Hasil & pembahasan serta penutup \u00b7 ${formatNumber(credits)} kredit"
            val captionStyle = composer.j(typographyLocal).caption
            v0.n2.b(subtitle, null, palette.fg2, 0L, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 131066)
            // These pair with the two c0 calls above, the column's first and then the row's. The
            // spacer and button that follow are emitted after both.
            composer.p(true)
            composer.p(true)
            a0.c_2.d(androidx.compose.foundation.layout.d_2.c(modifier, spacing), composer)
            val size = ButtonSize.Sm
            // busy is read from the current sectionState value each time this runs.
            val busy = sectionState.value.continueBusy
            var onClick = composer.O()
            // A new StateSetterAction is made and passed to j0 only when O() returns the z0.n_2.a
            // marker. Otherwise the returned object is used as the handler.
            if (onClick == z0.n_2.a) {
                onClick = StateSetterAction(stateHolder, 0)
                composer.j0(onClick)
            }
            StyledButton(
                "Lanjutkan dokumen", onClick as Function0<*>, null, ButtonVariant.Ghost, size, null, true, busy,
                false, true, composer, 806906934, 1316
            )
        } else {
            composer.U()
        }
    }
}
