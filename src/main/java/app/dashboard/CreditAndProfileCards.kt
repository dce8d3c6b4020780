/*
 * Draws the dashboard's credit and academic-profile cards, and kind chooses the layout. Kind 0 is
 * the focus-prompt row. Kind 1 wraps that row in a tinted container by building a second instance
 * with kind 0. Any other kind shows the credit balance with a top-up button. Every branch reads
 * typography from the composition local and colours from palette. The one onTopUp action is wired
 * to both the "Lengkapi profil" button and the "Top up" button, so the same handler serves profile
 * completion and credit purchases. The scope argument is never read.
 */
package app.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.AppUser
import app.data.WizardOptions
import app.icons.IconRegistry
import app.info.Formats
import app.evnelor.ui.ActionButton
import app.evnelor.ui.BadgeStyle
import app.evnelor.ui.ButtonSize
import app.evnelor.ui.CardVariant
import app.evnelor.ui.Container
import app.evnelor.ui.IconBadge
import app.evnelor.ui.PrimaryButton
import app.theme.LocalMsTypography as LocalAppTypography
import app.theme.MsColors

class CreditAndProfileCards(
    val palette: MsColors,
    val profile: AppUser?,
    val onTopUp: Action,
    val kind: Int,
) : ComposableContent {

    /**
     * This constructor takes onTopUp before profile, the reverse of the primary order. It fixes
     * kind at 2, so it always falls into the credit-balance branch.
     */
    constructor(palette: MsColors, onTopUp: Action, profile: AppUser?) : this(palette, profile, onTopUp, 2)

    @Composable
    override fun content(scope: Any?) {
        when (kind) {
            // Academic focus prompt next to an accent icon badge.
            0 -> {
                val typography = LocalAppTypography.current
                Row(verticalAlignment = Alignment.Top) {
                    IconBadge(IconRegistry.school, size = 34.dp, style = BadgeStyle.Accent)
                    Spacer(Modifier.width(12.dp))
                    // The weight lets the text column take whatever width is left after the 34dp
                    // badge and the 12dp spacer.
                    Column(Modifier.weight(1f)) {
                        Text(
                            "FOKUS AKADEMIK",
                            color = palette.fgMuted,
                            style = typography.figure,
                        )
                        Spacer(Modifier.height(4.dp))
                        // This is null when there is no profile, no thesis stage, or no matching
                        // entry in stageTips. In each case the text below falls back to the
                        // profile prompt.
                        val tone = profile?.thesisStage?.let { WizardOptions.stageTips[it] }
                        Text(
                            tone ?: "Lengkapi profilmu supaya tips & hasil AI makin personal.",
                            color = palette.fgMuted,
                            style = typography.small,
                        )
                        // The button depends on thesisStage being null, not on tone. A stage with
                        // no entry in stageTips shows the fallback text but no button.
                        if (profile?.thesisStage == null) {
                            ActionButton(label = "Lengkapi profil", onClick = onTopUp)
                        }
                    }
                }
            }
            // The focus prompt inside a tinted card.
            1 -> Container(
                variant = CardVariant.Tint,
            ) {
                // The inner instance shares this one's palette, profile and callback. Only kind
                // changes, so both cards always show the same profile data.
                CreditAndProfileCards(palette, profile, onTopUp, 0).content(this)
            }
            // Credit balance with a top-up button.
            else -> {
                val typography = LocalAppTypography.current
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The weighted column fills the row and pushes the top-up button to the end.
                    Column(Modifier.weight(1f)) {
                        Text(
                            "SALDO KREDIT",
                            color = palette.fgMuted,
                            style = typography.figure,
                        )
                        Spacer(Modifier.height(4.dp))
                        Row(verticalAlignment = Alignment.Bottom) {
                            Text(
                                Formats.formatRupiah(profile?.credits ?: 0),
                                color = palette.fg,
                                style = typography.display.copy(fontFeatureSettings = "tnum"),
                            )
                            Spacer(Modifier.width(6.dp))
                            Text(
                                "kredit",
                                Modifier.padding(bottom = 4.dp),
                                color = palette.fgMuted,
                                style = typography.small,
                            )
                        }
                    }
                    PrimaryButton(
                        label = "Top up",
                        onClick = onTopUp,
                        size = ButtonSize.Sm,
                        icon = IconRegistry.add(),
                    )
                }
                // This spacer and the note come after the Row in the caller's layout, not inside
                // it. They sit below the row only if that layout stacks its children vertically.
                Spacer(Modifier.height(4.dp))
                Text(
                    "Paket kredit apa pun membuka semua dokumenmu selamanya.",
                    color = palette.fgMuted,
                    style = typography.body,
                )
            }
        }
    }
}
