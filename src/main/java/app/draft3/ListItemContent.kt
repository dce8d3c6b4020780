/*
 * Renders single rows for index-based lists from the whole list plus an index. ListItemContent
 * draws a tappable campus-logo row with a logo image, a name and a trailing divider, and passes
 * the tapped item to onSelect. StandardItemContent draws a chip for one standard input, marks it
 * selected by comparing values with owner, and sends taps to the view model's selectStandard.
 */
package app.draft3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.data.CampusLogo
import app.theme.LocalMsTypography as LocalAppTypography
import app.theme.MsColors
import app.titles.StandardInput
import app.titles.TitleViewModel
import app.evnelor.ui.ChoiceChip as Chip
import app.evnelor.ui.Divider
import app.widgets.RemoteImage

@Composable
fun ListItemContent(items: List<CampusLogo>, index: Int, onSelect: (CampusLogo) -> Unit, colors: MsColors) {
    // The index must lie within items; an out-of-range index throws before anything is drawn.
    val item = items[index]
    // Clip comes before clickable so the press ripple keeps the rounded corners, and padding comes
    // after it so the padded area is also tappable.
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .clickable(role = Role.Button) { onSelect(item) }
            .padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The logo gets a white backing clipped to 8dp corners so transparent images read the same
        // on any theme.
        RemoteImage(
            item.logoUrl,
            null,
            Modifier.size(40.dp).clip(RoundedCornerShape(8.dp)).background(Color.White),
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the name all width left after the 40dp logo and the 12dp gap.
        Text(item.name, Modifier.weight(1f), color = colors.fg, style = LocalAppTypography.current.label)
    }
    // The divider sits outside the Row, so it follows every item, including the last, and is not
    // part of the tap area.
    Divider()
}

@Composable
fun StandardItemContent(items: List<StandardInput>, index: Int, owner: StandardInput, viewModel: TitleViewModel) {
    val input = items[index]
    // Selection compares value, not identity, so an equal input from a different list instance
    // still shows as selected.
    val selected = input.value == owner.value
    Chip(input.label, selected, onClick = { viewModel.selectStandard(input) })
}
