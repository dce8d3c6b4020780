/*
 * Shows the credit packs from the session's app config as a scrolling list of tappable cards under
 * a top bar. Session state is collected as Compose state, so the cards recompose whenever the
 * config or the promo changes. Each card shows the pack's name, its optional badge, its credits
 * plus any bonus from the current promo campaign, and its price in rupiah. A tap runs a
 * StringCallbackAction built from onSelectPack and that pack.
 */
package app.payment2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.evnelor.ui.BadgeTone
import app.evnelor.ui.SectionCard
import app.evnelor.ui.StatusBadge
import app.evnelor.ui.StatusIcon
import app.evnelor.ui.TopBar
import app.icons.IconRegistry
import app.info.Formats
import app.session.LocalSessionViewModel
import app.theme.LocalMsColors
import app.theme.LocalMsTypography

/**
 * PricingRoute: the credit packs of the app config (RouteContent 9, which calls it
 * "NotificationScreen"; its body is not in the first commit). Tapping a pack hands its id on
 * (StringCallbackAction), which opens the checkout for it.
 */
@Composable
fun PricingScreen(onBack: () -> Unit, onSelectPack: (String) -> Unit) {
    // The !! means this screen needs a session view model provided above it; without one it throws
    // a NullPointerException.
    val session = LocalSessionViewModel.current!!.state.collectAsState()
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    val config = session.value.config
    // This is null when there is no promo or the promo has no campaign, and then every pack's
    // bonus is 0.
    val campaign = session.value.promo?.campaign
    Column(Modifier.fillMaxSize().background(colors.background)) {
        TopBar("Paket kredit", onBack)
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Paket kredit apa pun membuka semua dokumenmu selamanya.", color = colors.fg2, style = type.small)
            // Cards follow the order of config.packs; an empty list leaves only the intro line
            // under the top bar.
            config.packs.forEach { pack ->
                // The campaign's bonus credits for this pack, as the checkout's summary shows them.
                val bonus = campaign?.bonusCredits?.get(pack.id)?.toIntOrNull() ?: 0
                // Keying remember on the pack and the callback keeps the same action object across
                // recompositions until either one changes.
                SectionCard(Modifier.fillMaxWidth(), onClick = remember(pack, onSelectPack) { StringCallbackAction(onSelectPack, pack, 0) }) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        StatusIcon(IconRegistry.PackIcon, size = 40.dp)
                        Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(pack.name, color = colors.fg, style = type.title)
                                // The spacer sits inside let, so a pack without a badge gets no
                                // gap after its name.
                                pack.badge?.let {
                                    Spacer(Modifier.width(8.dp))
                                    StatusBadge(it, tone = BadgeTone.Accent)
                                }
                            }
                            Text(
                                buildString {
                                    append("${Formats.number(pack.credits)} kredit")
                                    // With 100 credits and a bonus of "20", this reads "100 kredit
                                    // + bonus 20" once Formats.number has formatted both. A
                                    // missing, non-numeric, zero or negative bonus adds no suffix.
                                    if (bonus > 0) append(" + bonus ${Formats.number(bonus)}")
                                },
                                color = colors.fg2,
                                style = type.small,
                            )
                        }
                        // The price sits outside the weighted column, so it keeps its own width
                        // while the name column takes the remaining space.
                        Text(Formats.rupiah(pack.priceRp), color = colors.fg, style = type.h3)
                    }
                }
            }
        }
    }
}
