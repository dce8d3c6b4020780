/*
 * Renders the header row of the advanced-options section: a settings badge, a title with a
 * comma-separated summary line, and a chevron showing whether the section is open. The summary
 * depends on the campus profile and on whether an abstract already exists.
 */
package app.draft3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LocalMsTypography as LocalAppTypography
import app.theme.MsColors
import app.data.FormProfile as CampusProfile
import app.evnelor.ui.BadgeStyle
import app.evnelor.ui.EvnelorComponents
import app.icons.IconRegistry

// "Opsi lanjutan" + summary + expand chevron.
class AdvancedOptionsContent(val colors: MsColors, val profile: CampusProfile, val hasAbstract: Boolean, val isSelected: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            EvnelorComponents.IconBadge(IconRegistry.SettingsIcon, size = 34, style = BadgeStyle.Neutral)
            Spacer(Modifier.width(12.dp))
            // The weight lets the text column take all the width left between the badge and the
            // chevron.
            Column(Modifier.weight(1f)) {
                Text("Opsi lanjutan", color = colors.fg,
                    style = LocalAppTypography.current.title)
                // "data tambahan" is always listed; the other two items are added only when their
                // flags apply. For example, showLogo true and hasAbstract true gives "data
                // tambahan, logo kampus".
                val summary = listOfNotNull(("data tambahan"), (if (profile.showLogo) "logo kampus" else null), (if (!hasAbstract) "abstrak & arahan" else null))
                Text(summary.joinToString(", "), color = colors.fgMuted, style = LocalAppTypography.current.small)
            }
            // The chevron only reads isSelected and never changes it, so the open or closed state
            // is toggled elsewhere.
            Icon((if (isSelected.value) IconRegistry.ChevronUpIcon else
                IconRegistry.ChevronDownIcon), null, Modifier.size(18.dp), tint = colors.fgMuted)
        }
    }
}
