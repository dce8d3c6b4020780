package app.evnelor.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.LocalMsColors
import app.theme.LocalMsTypography

// The screens call the kit's pieces under several names. Each name here hands its arguments to the
// one implementation in Components.kt or UiComponents.kt, under the parameter names those callers
// use.

@Composable
fun AppButton(
    text: String, onClick: () -> Unit, modifier: Modifier = Modifier, variant: ButtonVariant = ButtonVariant.Primary,
    size: ButtonSize = ButtonSize.Md, icon: ImageVector? = null, showArrow: Boolean = false,
    loading: Boolean = false, enabled: Boolean = true, fullWidth: Boolean = false,
    haptic: Boolean = false, trailingIcon: ImageVector? = null,
) = StyledButton(text, onClick, modifier, variant, size, icon, showArrow, loading, enabled, fullWidth, haptic, trailingIcon)

@Composable
fun MsButton(
    text: String, onClick: () -> Unit, modifier: Modifier = Modifier, variant: ButtonVariant = ButtonVariant.Primary,
    size: ButtonSize = ButtonSize.Md, icon: ImageVector? = null, showArrow: Boolean = false,
    loading: Boolean = false, enabled: Boolean = true, fullWidth: Boolean = false,
    haptic: Boolean = false, trailingIcon: ImageVector? = null,
) = StyledButton(text, onClick, modifier, variant, size, icon, showArrow, loading, enabled, fullWidth, haptic, trailingIcon)

/** The dashboard hero's buttons: the icon is named leadingIcon and compact is the small size. */
@Composable
fun AppButton(
    text: String, onClick: () -> Unit, modifier: Modifier = Modifier, variant: ButtonVariant = ButtonVariant.Primary,
    leadingIcon: ImageVector?, compact: Boolean = false,
) = StyledButton(text, onClick, modifier, variant, if (compact) ButtonSize.Sm else ButtonSize.Md, leadingIcon)

/** SectionLabel above a headline; on the dark hero it takes the dotted, softer look. */
@Composable
fun SectionEyebrow(text: String, modifier: Modifier = Modifier, onDark: Boolean = false) =
    SectionLabel(text, modifier, dotEnabled = onDark)

/** StatusBadge under the documents list's name. */
@Composable
fun StatusLabel(text: String, modifier: Modifier = Modifier, tone: BadgeTone = BadgeTone.Neutral, icon: ImageVector? = null) =
    StatusBadge(text, modifier, tone, icon)

/** EmptyState whose action is a small primary button. */
@Composable
fun EmptyState(title: String, description: String, actionText: String, onAction: () -> Unit, icon: ImageVector) =
    EmptyState(icon, title, description, action = { StyledButton(actionText, onAction, size = ButtonSize.Sm) })

/** The small accent progress ring beside a loading text. */
@Composable
fun Spinner(modifier: Modifier = Modifier) =
    androidx.compose.material3.CircularProgressIndicator(
        modifier.size(16.dp), color = LocalMsColors.current.accent, strokeWidth = 2.dp,
    )

/** StyledButton in the Primary look. */
@Composable
fun PrimaryButton(
    label: String, onClick: () -> Unit, modifier: Modifier = Modifier, size: ButtonSize = ButtonSize.Md,
    icon: ImageVector? = null, showArrow: Boolean = false, loading: Boolean = false, enabled: Boolean = true,
    fullWidth: Boolean = false,
) = StyledButton(label, onClick, modifier, ButtonVariant.Primary, size, icon, showArrow, loading, enabled, fullWidth)

/** A text action with an arrow, as LinkButton. */
@Composable
fun ActionButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, showArrow: Boolean = true) =
    LinkButton(label, onClick, modifier, showArrow)

@Composable
fun IconAction(
    icon: ImageVector, contentDescription: String?, onClick: () -> Unit, modifier: Modifier = Modifier,
    tint: Color = LocalMsColors.current.textSecondary, enabled: Boolean = true,
) = ActionButton(icon, contentDescription, onClick, modifier, tint, enabled)

@Composable
fun AppIconButton(
    icon: ImageVector, contentDescription: String?, onClick: () -> Unit, modifier: Modifier = Modifier,
    tint: Color = LocalMsColors.current.textSecondary, enabled: Boolean = true,
) = ActionButton(icon, contentDescription, onClick, modifier, tint, enabled)

@Composable
fun MsIconButton(
    icon: ImageVector, contentDescription: String?, onClick: () -> Unit, modifier: Modifier = Modifier,
    tint: Color = LocalMsColors.current.textSecondary, enabled: Boolean = true,
) = ActionButton(icon, contentDescription, onClick, modifier, tint, enabled)

@Composable
fun Container(
    modifier: Modifier = Modifier, variant: CardStyle = CardStyle.Surface,
    contentPadding: PaddingValues = PaddingValues(16.dp), onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) = SectionCard(modifier, variant, contentPadding, onClick, content)

@Composable
fun AppCard(
    modifier: Modifier = Modifier, variant: CardStyle = CardStyle.Surface,
    contentPadding: PaddingValues = PaddingValues(16.dp), onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) = SectionCard(modifier, variant, contentPadding, onClick, content)

@Composable
fun InfoCard(
    modifier: Modifier = Modifier, style: CardStyle = CardStyle.Surface,
    contentPadding: PaddingValues = PaddingValues(16.dp), onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) = SectionCard(modifier, style, contentPadding, onClick, content)

/** StatusIcon: an icon on a tinted rounded square. */
@Composable
fun IconBadge(icon: ImageVector, modifier: Modifier = Modifier, size: Dp = 40.dp, style: IconTone = IconTone.Accent) =
    StatusIcon(icon, modifier, size, style)

@Composable
fun Mascot(modifier: Modifier = Modifier, size: Dp) = MascotImage(modifier, size)

@Composable
fun Wordmark(modifier: Modifier = Modifier, width: Dp) = WordmarkLogo(modifier, width)

/** TitleText: the title, then the subtitle in a softer colour, as one heading. */
@Composable
fun HeadingText(
    title: String, subtitle: String?, modifier: Modifier = Modifier, style: TextStyle = LocalMsTypography.current.headline,
    color: Color = LocalMsColors.current.textPrimary, accentColor: Color = LocalMsColors.current.textTertiary,
) = TitleText(title, subtitle, modifier, style, color, accentColor)

@Composable
fun TwoToneHeadline(
    title: String, subtitle: String?, modifier: Modifier = Modifier, style: TextStyle = LocalMsTypography.current.headline,
    color: Color = LocalMsColors.current.textPrimary, accentColor: Color = LocalMsColors.current.textTertiary,
) = TitleText(title, subtitle, modifier, style, color, accentColor)

@Composable
fun SectionHeader(
    title: String, subtitle: String?, modifier: Modifier = Modifier, titleStyle: TextStyle = LocalMsTypography.current.headline,
) = TitleText(title, subtitle, modifier, titleStyle)

/** A checkbox beside free content, as CheckboxRow. */
@Composable
fun CheckboxButton(checked: Boolean, onToggle: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    CheckboxRow(checked, onToggle, modifier, content)

/** A one-of-many option row, as RadioOptionRow. */
@Composable
fun CheckboxButton(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) =
    RadioOptionRow(label, selected, onClick, modifier)

@Composable
fun ChipFlow(content: @Composable () -> Unit) = ChipGroup(content)

@Composable
fun HairlineDivider(modifier: Modifier = Modifier) = Divider(modifier)

/** ContentContainer: the bottom panel with a divider above padded content. */
@Composable
fun StickyBottomBar(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) =
    ContentContainer(modifier, content)

@Composable
fun BottomBar(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) =
    ContentContainer(modifier, content)

/** AlertCard under the names the account version row uses: badge is the icon tone, a tap anywhere runs onClick. */
@Composable
fun AlertCard(
    title: String, message: String?, icon: ImageVector?, badge: IconTone, trailing: @Composable () -> Unit,
    onClick: () -> Unit, modifier: Modifier = Modifier,
) = AlertCard(title, modifier, message, icon, badge, anchor = trailing, closeAction = onClick)

/** ToolbarWithBack under the name the payment screens use. */
@Composable
fun TopBar(title: String, onBack: (() -> Unit)?, modifier: Modifier = Modifier, subtitle: String? = null) =
    ToolbarWithBack(title, onBack, modifier, subtitle)

/** NoticeBanner under the name the payment screens use; the icon defaults to the banner's own. */
@Composable
fun Notice(
    text: String, modifier: Modifier = Modifier, tone: NoticeMode = NoticeMode.Warn, title: String? = null,
    icon: ImageVector = app.icons.IconRegistry.Alert,
) = NoticeBanner(text, modifier, tone, title, icon)

/** CheckboxRow; the checkout passes a null modifier for "none". */
@Composable
fun CheckRow(checked: Boolean, onToggle: () -> Unit, modifier: Modifier?, content: @Composable () -> Unit) =
    CheckboxRow(checked, onToggle, modifier ?: Modifier, content)

/** RadioOptionRow with a leading badge (the checkout's payment methods). */
@Composable
fun ToggleRow(label: String, selected: Boolean, onClick: () -> Unit, leading: @Composable () -> Unit) =
    RadioOptionRow(label, selected, onClick, leading = leading)

/** The app's square logo tile (the mascot artwork), [size] dp wide. */
@Composable
fun MsLogo(modifier: Modifier = Modifier, size: Int) = MascotImage(modifier, size.dp)

/** A settings-list row: icon badge, title with an optional softer subtitle, and a trailing slot. */
@Composable
fun MsListRow(
    title: String, icon: ImageVector, onClick: () -> Unit, subtitle: String? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    val colors = LocalMsColors.current
    val type = LocalMsTypography.current
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        StatusIcon(icon, size = 34.dp, tone = IconTone.Neutral)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = colors.textPrimary, style = type.title)
            if (subtitle != null) Text(subtitle, color = colors.textMuted, style = type.small)
        }
        trailing?.invoke()
    }
}
