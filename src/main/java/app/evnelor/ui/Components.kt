/*
 * Provides the app's shared Compose building blocks: buttons, chips, cards, inputs, toggles,
 * sliders and small decorations. Each is a stateless function that takes its value and a callback
 * from the caller, so nothing changes on screen until the caller stores the reported value and
 * recomposes. Every component reads colours and text styles from the two theme composition locals
 * aliased in the imports, so a theme switch recolours all of them at the next recomposition.
 * Several build on one another: EmptyState, AlertCard and SwitchRow draw a StatusIcon, Counter
 * uses two ActionButtons, RadioOptionRow ends in a SelectionIndicator, and TextInputField puts a
 * FieldLabel above its box. Many clickable parts pass indication = null and share their own
 * MutableInteractionSource with pressScale, so any press effect comes from that modifier rather
 * than a ripple.
 */
package app.evnelor.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.evnelor.ai.R
import androidx.compose.ui.res.stringResource
import app.theme.accentGlow
import app.theme.softShadow
import app.icons.ArrowRightIcon
import app.icons.IconRegistry
import app.icons.CheckIcon
import app.icons.MinusIcon
import app.icons.PlusIcon
import kotlin.math.roundToInt
import app.theme.AppEasing
import app.theme.CardShape
// The kit reads the theme's one colour and one typography local under its own names.
import app.theme.LocalMsColors as LocalAppColors
import app.theme.LocalMsTypography as LocalAppTypography
import app.theme.PillShape
import app.theme.pressScale

// ── Wordmark Logo ──
@Composable
fun WordmarkLogo(modifier: Modifier = Modifier, width: Dp) {
    // The theme's isDark flag picks the artwork: the white wordmark on dark themes and the dark
    // one otherwise.
    val isDark = LocalAppColors.current.isDark
    val wordmarkPainter = painterResource(if (isDark) R.drawable.wordmark_white else R.drawable.wordmark_dark)
    // Height is derived from width, so a 180 dp wordmark is 180 × 124 / 720 = 31 dp tall;
    // ContentScale.Fit keeps the image inside that box.
    Image(
        painter = wordmarkPainter, contentDescription = stringResource(R.string.app_name),
        // The wordmark artwork has a 720:124 aspect ratio.
        modifier = modifier.width(width).height(width * 124f / 720f), contentScale = ContentScale.Fit,
    )
}

// ── Checkbox Row ──
@Composable
fun CheckboxRow(checked: Boolean, onToggle: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The whole row is one click target with the checkbox role. The row only reports the tap, so
    // the caller must flip checked in onToggle for the box to change.
    val colors = LocalAppColors.current
    Row(
        modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
            .clickable(role = Role.Checkbox) { onToggle() }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A checked box is a plain accent fill with no border. An unchecked box is the surface
        // colour with a 1.5 dp border in the same 6 dp shape.
        val boxShape = RoundedCornerShape(6.dp)
        // The row aligns its children to the top, so the box stays beside the first line of
        // multi-line content, nudged down by 1 dp.
        Box(
            Modifier.padding(top = 1.dp).size(20.dp).clip(boxShape)
                .background(if (checked) colors.accent else colors.surface)
                .then(if (checked) Modifier else Modifier.border(1.5.dp, colors.border, boxShape)),
            contentAlignment = Alignment.Center,
        ) {
            if (checked) {
                Icon(CheckIcon, contentDescription = null, modifier = Modifier.size(13.dp), tint = Color.White)
            }
        }
        Spacer(Modifier.width(10.dp))
        // Content gets the width left after the 20 dp box and the 10 dp gap, so long labels wrap
        // instead of widening the row.
        Box(Modifier.weight(1f)) { content() }
    }
}

// ── Chip Group (wrapping) ──
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChipGroup(content: @Composable () -> Unit) {
    // FlowRow wraps chips onto new lines, with 8 dp both between chips and between lines. The
    // group takes no modifier, so it sizes to its parent's constraints.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) { content() }
}

// ── Chip Row (horizontal scroll) ──
@Composable
fun ChipRow(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Unlike ChipGroup, this keeps every chip on one line and scrolls sideways. The scroll state
    // is remembered at this call site, so the position survives recomposition.
    Row(
        modifier = modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) { content() }
}

// ── Divider ──
@Composable
fun Divider(modifier: Modifier = Modifier, startIndent: Dp = 0.dp) {
    // The indent is padding applied before the 1 dp line is drawn. A 16 dp startIndent therefore
    // leaves the first 16 dp of the width empty, and the line fills the rest.
    Box(modifier.fillMaxWidth().padding(start = startIndent).height(1.dp).background(LocalAppColors.current.divider))
}

// ── Empty State ──
@Composable
fun EmptyState(icon: ImageVector, title: String, message: String, modifier: Modifier = Modifier, action: (@Composable () -> Unit)? = null) {
    val colors = LocalAppColors.current
    val typography = LocalAppTypography.current
    // The 6 dp spacing applies between every child. The extra 4 dp spacer after the icon makes
    // that gap 16 dp (6 + 4 + 6), and the 8 dp spacer before an action makes 20 dp.
    Column(
        modifier = modifier.fillMaxWidth()
            .drawBehind {
                // The outline is drawn in drawBehind, which sits before the padding in the chain,
                // so it follows the column's full bounds. Corner radius, stroke width and the 6 dp
                // on, 4 dp off dash pattern are converted with toPx at draw time, so they scale
                // with density.
                drawRoundRect(
                    color = colors.border,
                    cornerRadius = CornerRadius(16.dp.toPx()),
                    style = Stroke(
                        width = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx())),
                    ),
                )
            }
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon uses the default accent tone. At 44 dp StatusIcon takes its large form, with 10
        // dp corners and a 20 dp glyph.
        StatusIcon(icon, size = 44.dp)
        Spacer(Modifier.height(4.dp))
        Text(title, color = colors.textPrimary, style = typography.title)
        Text(message, color = colors.textSecondary, textAlign = TextAlign.Center, style = typography.subtitle)
        // With no action, the column ends after the message and no trailing spacer is added.
        if (action != null) {
            Spacer(Modifier.height(8.dp))
            action()
        }
    }
}

// ── Section Label ──
@Composable
fun SectionLabel(text: String, modifier: Modifier = Modifier, dotEnabled: Boolean = false, isSection: Boolean = false) {
    // The text colour is chosen by priority: isSection wins over dotEnabled. With both true, the
    // label is in the warning text colour while the dot is in the tertiary colour.
    val c = LocalAppColors.current
    val tc = when { isSection -> c.warningText; dotEnabled -> c.textTertiary; else -> c.accentText }
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The 7 dp square marker depends only on dotEnabled: the tertiary colour when set, the
        // strong border colour otherwise.
        Box(Modifier.size(7.dp).background(if (dotEnabled) c.textTertiary else c.borderStrong, RoundedCornerShape(1.5.dp))); Spacer(Modifier.width(8.dp))
        // The label is upper-cased here, so callers pass normal case. Kotlin's uppercase() applies
        // locale-independent rules.
        Text(text = text.uppercase(), color = tc, style = LocalAppTypography.current.overline)
    }
}

// ── Field Label ──
@Composable fun FieldLabel(label: String, modifier: Modifier = Modifier, required: Boolean = false) {
    // The required mark is a separate Text appended after the label, in the accent text colour and
    // the same caption style.
    val c = LocalAppColors.current; val t = LocalAppTypography.current; Row(modifier) {
        Text(label, color = c.textTertiary, style = t.caption)
        if (required) Text(" *", color = c.accentText, style = t.caption)
    }
}

// ── Action Button ──
@Composable
fun ActionButton(icon: ImageVector, description: String?, onClick: () -> Unit, modifier: Modifier = Modifier, tint: Color = LocalAppColors.current.textSecondary, enabled: Boolean = true) {
    // One interaction source feeds both pressScale and clickable, so the press effect follows
    // exactly the presses the click handler sees.
    val ip = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(10.dp)
    // The 44 dp box gives a larger touch target than the 20 dp glyph. Disabled buttons fade to 40%
    // instead of disappearing.
    // A placeholder glyph tells nothing: the button shows its word instead, in a box as wide as it.
    val word = IconRegistry.placeholderName(icon)?.let { description ?: it }
    // Icon buttons are a fixed 44 × 44 dp. Word buttons keep the 44 dp height and grow to the text
    // width, never narrower than 44 dp. pressScale is switched off together with clicks when
    // enabled is false.
    Box(
        (if (word == null) modifier.size(44.dp) else modifier.height(44.dp).widthIn(min = 44.dp)).pressScale(ip, enabled).then(Modifier.clip(shape))
            .clickable(ip, indication = null, enabled = enabled, onClickLabel = description, role = Role.Button, onClick = onClick)
            .alpha(if (enabled) 1f else 0.4f),
        contentAlignment = Alignment.Center,
    ) {
        // The description labels the icon for accessibility. In the word form it becomes the
        // contentDescription only when present; otherwise the visible word is what gets read.
        if (word == null) Icon(icon, description, Modifier.size(20.dp), tint)
        else Text(word, Modifier.padding(horizontal = 8.dp).semantics { description?.let { contentDescription = it } }, tint, style = LocalAppTypography.current.caption, maxLines = 1)
    }
}

// ── Status Icon ──
@Composable
fun StatusIcon(icon: ImageVector, modifier: Modifier = Modifier, size: Dp, tone: IconTone = IconTone.Accent) {
    // Each tone maps to a soft background and a matching text colour from the theme. The when is
    // exhaustive over IconTone, so adding a tone requires a branch here.
    val c = LocalAppColors.current
    val (bg, tc) = when (tone) {
        IconTone.Accent -> Pair(c.accentSoft, c.accentText)
        IconTone.Neutral -> Pair(c.surfaceVariant, c.textSecondary)
        IconTone.Warn -> Pair(c.warningSoft, c.warningText)
        IconTone.Success -> Pair(c.successSoft, c.successText)
        IconTone.Info -> Pair(c.infoSoft, c.infoText)
    }
    // Sizes of 40 dp and up get 10 dp corners and a 20 dp glyph; smaller sizes get 8 dp corners
    // and a 17 dp glyph. AlertCard's 34 dp icon is therefore small, and EmptyState's 44 dp icon is
    // large.
    val large = size >= 40.dp
    Box(
        modifier = modifier.size(size).clip(RoundedCornerShape(if (large) 10.dp else 8.dp)).background(bg),
        contentAlignment = Alignment.Center,
    ) { Icon(icon, null, modifier = Modifier.size(if (large) 20.dp else 17.dp), tint = tc) }
}

// ── Link Button ──
@Composable
fun LinkButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, showArrow: Boolean = true, color: Color = LocalAppColors.current.accentText) {
    // This interaction source is passed to clickable with indication = null, so the link draws no
    // ripple. It does not go through pressScale.
    val ip = remember { MutableInteractionSource() }
    // The padding lies inside the clip and the click area. The 10 dp above and below enlarge the
    // touch target while the text moves only 2 dp sideways.
    Row(
        modifier = modifier.clip(RoundedCornerShape(8.dp))
            .clickable(ip, indication = null, role = Role.Button, onClick = onClick)
            .padding(PaddingValues(horizontal = 2.dp, vertical = 10.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, color = color, style = LocalAppTypography.current.labelStrong)
        // The arrow is decorative, with a null description, and takes the same colour as the text.
        if (showArrow) {
            Spacer(Modifier.width(4.dp))
            Icon(ArrowRightIcon, contentDescription = null, modifier = Modifier.size(14.dp), tint = color)
        }
    }
}

// ── Alert Card ──
@Composable
fun AlertCard(title: String, modifier: Modifier = Modifier, message: String? = null, icon: ImageVector? = null, variant: IconTone = IconTone.Neutral, tint: Color = LocalAppColors.current.textPrimary, anchor: (@Composable () -> Unit)? = null, closeAction: (() -> Unit)? = null) {
    // When closeAction is given, the whole card becomes one button that calls it. When it is null,
    // no click modifier is added at all.
    val c = LocalAppColors.current
    val t = LocalAppTypography.current
    Row(
        modifier = modifier.fillMaxWidth().heightIn(min = 56.dp)
            .then(if (closeAction != null) Modifier.clickable(role = Role.Button, onClick = closeAction) else Modifier)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An icon, when given, is drawn through StatusIcon at 34 dp (its small form) in the
        // variant's tone. The tint parameter colours only the title.
        icon?.let { StatusIcon(it, size = 34.dp, tone = variant); Spacer(modifier = Modifier.width(12.dp)) }
        // The text column takes the remaining width, so title and message wrap inside it, each
        // capped at two lines.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = tint, maxLines = 2, style = t.title)
            if (message != null) {
                Spacer(modifier = Modifier.height(2.dp))
                Text(text = message, color = c.textTertiary, maxLines = 2, style = t.subtitle)
            }
        }
        // The optional anchor goes at the row's end after an 8 dp gap, outside the weighted text
        // column.
        anchor?.let { Spacer(modifier = Modifier.width(8.dp)); it() }
    }
}

// ── Mascot ──
@Composable
fun MascotImage(modifier: Modifier = Modifier, size: Dp) {
    // The corner radius is 24% of size, so an 80 dp mascot gets 19.2 dp corners. The image is
    // decorative and has no content description.
    Image(
        painter = painterResource(R.drawable.mascot), contentDescription = null,
        modifier = modifier.size(size).clip(RoundedCornerShape(size * 0.24f)),
    )
}

// ── Styled Button ──
@Composable
fun StyledButton(
    text: String, onClick: () -> Unit, modifier: Modifier = Modifier, variant: ButtonVariant = ButtonVariant.Primary,
    size: ButtonSize = ButtonSize.Md, icon: ImageVector? = null, showArrow: Boolean = false,
    loading: Boolean = false, enabled: Boolean = true,
    fullWidth: Boolean = false, haptic: Boolean = false, trailingIcon: ImageVector? = null,
) {
    // haptic adds a short vibration to the click, for the tour's confirm and skip buttons.
    val haptics = LocalHapticFeedback.current
    val c = LocalAppColors.current
    val t = LocalAppTypography.current
    val shape = RoundedCornerShape(size.cornerRadius)
    val ip = remember { MutableInteractionSource() }
    // Loading blocks clicks just as disabled does, but only enabled drives the fade, so a loading
    // button stays fully opaque.
    val clickEnabled = enabled && !loading
    // Each variant fixes a background and foreground pair. Secondary changes with the theme: in
    // dark mode it fills with the primary text colour and uses the background colour for its
    // foreground; in light mode it fills with the inverse surface and uses white.
    val (bg, fg) = when (variant) {
        ButtonVariant.Primary -> c.accent to Color.White
        ButtonVariant.Secondary -> (if (c.isDark) c.textPrimary else c.inverseSurface) to (if (c.isDark) c.background else Color.White)
        ButtonVariant.Ghost -> c.surface to c.textPrimary
        ButtonVariant.Plain -> Color.Transparent to c.textSecondary
        ButtonVariant.Danger -> Color(0xFFB42318) to Color.White
        ButtonVariant.Text -> Color.White to Color(0xFF151312)
        ButtonVariant.GhostNight -> Color.White.copy(alpha = 0.08f) to Color.White
    }
    // When enabled changes, alpha animates over 150 ms between 1 and 0.5 instead of jumping.
    val ap by animateFloatAsState(if (enabled) 1f else 0.5f, tween(150, easing = AppEasing), label = "btnAlpha")
    // Only Primary and Ghost get a shadow modifier. It is placed before clip in the chain, so it
    // is not cut to the clipped shape.
    val shadow = when (variant) {
        ButtonVariant.Primary -> Modifier.accentGlow(shape)
        ButtonVariant.Ghost -> Modifier.softShadow(shape)
        else -> Modifier
    }
    // The order of this chain matters. Size constraints come first, alpha wraps the shadow and
    // fill so the whole button fades, clip precedes background and clickable so both follow the
    // rounded shape, and padding comes last so it only insets the content. widthIn(min = height)
    // keeps an icon-only button at least square.
    val baseModifier = modifier.then(if (fullWidth) Modifier.fillMaxWidth() else Modifier)
        .widthIn(min = size.height).height(size.height)
        .pressScale(ip, clickEnabled)
        .alpha(ap)
        .then(shadow)
        .clip(shape)
        .background(bg)
        .clickable(ip, indication = null, enabled = clickEnabled, role = Role.Button) {
            // The haptic fires before onClick, and only when haptic is set; a plain tap uses the
            // long-press feedback type.
            if (haptic) haptics.performHapticFeedback(HapticFeedbackType.LongPress)
            onClick()
        }
        .padding(horizontal = if (variant == ButtonVariant.GhostNight) 10.dp else size.horizontalPadding)
    Box(modifier = baseModifier, contentAlignment = Alignment.Center) {
        // The row is centred in the box, so with fullWidth the content stays in the middle of the
        // stretched button.
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // While loading, a spinner in the foreground colour replaces the leading icon, and the
            // arrow and trailing icon are hidden. The text stays visible.
            if (loading) {
                CircularProgressIndicator(modifier = Modifier.size(size.iconSize), color = fg, strokeWidth = 2.dp)
                Spacer(modifier = Modifier.width(8.dp))
            } else icon?.let { Icon(it, contentDescription = null, modifier = Modifier.size(size.iconSize), tint = fg); if (text.isNotEmpty()) Spacer(modifier = Modifier.width(8.dp)) }
            // Empty text draws no label and also skips the icon's 8 dp spacer, which gives an
            // icon-only button. The loading spinner keeps its spacer either way.
            if (text.isNotEmpty()) {
                // ButtonSize.Sm uses the buttonSmall style; every other size uses the regular
                // button style.
                val txtStyle = if (size == ButtonSize.Sm) t.buttonSmall else t.button
                Text(text, color = fg, overflow = TextOverflow.Ellipsis, maxLines = 1, style = txtStyle)
            }
            if (showArrow && !loading) {
                Spacer(modifier = Modifier.width(6.dp))
                // The arrow and the trailing icon are 1 dp smaller than the size's icon size. With
                // both set, they appear in this order, each after a 6 dp gap.
                Icon(ArrowRightIcon, contentDescription = null, modifier = Modifier.size(size.iconSize - 1.dp), tint = fg)
            }
            if (trailingIcon != null && !loading) {
                Spacer(modifier = Modifier.width(6.dp))
                Icon(trailingIcon, contentDescription = null, modifier = Modifier.size(size.iconSize - 1.dp), tint = fg)
            }
        }
    }
}

// ── Section Card ──
@Composable
fun SectionCard(
    modifier: Modifier = Modifier,
    variant: CardStyle = CardStyle.Surface,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = LocalAppColors.current
    val shape = CardShape
    val ip = remember { MutableInteractionSource() }
    // Only the Surface style gets softShadow, placed before clip; the other styles are flat fills
    // in different theme colours.
    val surface = when (variant) {
        CardStyle.Surface -> Modifier.softShadow(shape).clip(shape).background(colors.surface)
        CardStyle.Tint -> Modifier.clip(shape).background(colors.accentSoft)
        CardStyle.Muted -> Modifier.clip(shape).background(colors.surfaceVariant)
        CardStyle.Inverse -> Modifier.clip(shape).background(colors.inverseSurface)
    }
    // pressScale and clickable are added only when onClick is set, so a card without onClick has
    // neither press handling nor button semantics. pressScale sits before the surface modifiers,
    // so it wraps the shadow and fill. The padding comes last, so contentPadding insets the
    // content inside the filled area.
    Column(
        modifier = modifier
            .then(if (onClick != null) Modifier.pressScale(ip, true) else Modifier)
            .then(surface)
            .then(if (onClick != null) Modifier.clickable(ip, indication = null, role = Role.Button, onClick = onClick) else Modifier)
            .padding(contentPadding),
    ) { content() }
}

// ── Status Badge ──
@Composable
fun StatusBadge(text: String, modifier: Modifier = Modifier, tone: BadgeTone = BadgeTone.Neutral, icon: ImageVector? = null) {
    val c = LocalAppColors.current
    // Outline is the only tone with a transparent fill, and it is the only one that gets the 1 dp
    // border added below.
    val (bg, fg) = when (tone) {
        BadgeTone.Neutral -> c.surfaceVariant to c.textSecondary
        BadgeTone.Accent -> c.accentSoft to c.accentText
        BadgeTone.Good -> c.successSoft to c.successText
        BadgeTone.Warn -> c.warningSoft to c.warningText
        BadgeTone.Info -> c.infoSoft to c.infoText
        BadgeTone.Danger -> c.dangerSoft to c.dangerText
        BadgeTone.Inverse -> c.inverseSurface to Color.White
        BadgeTone.Outline -> Color.Transparent to c.textSecondary
    }
    val shape = PillShape
    // heightIn only sets a 24 dp minimum, so the pill can grow taller for larger text. The text
    // itself is kept to one line.
    Row(
        modifier = modifier.heightIn(min = 24.dp).clip(shape).background(bg)
            .then(if (tone == BadgeTone.Outline) Modifier.border(1.dp, c.border, shape) else Modifier)
            .padding(horizontal = 9.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(12.dp), tint = fg)
            Spacer(Modifier.width(4.dp))
        }
        Text(text, color = fg, maxLines = 1, style = LocalAppTypography.current.caption)
    }
}

// ── Step Slider ──
@Composable
fun StepSlider(value: Int, range: IntRange, step: Int, onChange: (Int) -> Unit, modifier: Modifier = Modifier) {
    val c = LocalAppColors.current
    // Slider's steps counts the stops between the two ends, which is the number of intervals minus
    // one: 0..100 with step 10 gives 10 intervals and 9 steps. coerceAtLeast(0) keeps the count
    // non-negative when step exceeds the span.
    val steps = ((range.last - range.first) / step - 1).coerceAtLeast(0)
    // Snapping happens in onValueChange. With 0..100 and step 10, a drag to 47.0 gives 4.7, which
    // rounds to 5 and reports 50. With 0..95, a drag to 95 rounds up to 100, and coerceIn brings
    // it back to 95. The thumb shows the caller's value, so it only moves once the caller stores
    // the reported one. Transparent tick colours hide the step marks.
    Slider(
        value = value.toFloat(),
        // Snaps the slider position to the nearest step inside the range.
        onValueChange = { onChange((((it - range.first) / step).roundToInt() * step + range.first).coerceIn(range)) },
        modifier = modifier.fillMaxWidth(),
        valueRange = range.first.toFloat()..range.last.toFloat(),
        steps = steps,
        colors = SliderDefaults.colors(
            thumbColor = c.accent,
            activeTrackColor = c.borderStrong,
            activeTickColor = Color.Transparent,
            inactiveTrackColor = c.track,
            inactiveTickColor = Color.Transparent,
        ),
    )
}

// ── Text Input Field ──
@Composable
fun TextInputField(
    value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier,
    label: String? = null, placeholder: String? = null, helperText: String? = null, errorText: String? = null,
    required: Boolean = false, singleLine: Boolean = true,
    minLines: Int = 1, maxLines: Int = if (singleLine) 1 else 6,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default, keyboardActions: KeyboardActions = KeyboardActions.Default,
    enabled: Boolean = true, textStyle: TextStyle = LocalAppTypography.current.input,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailing: (@Composable () -> Unit)? = null, maxLength: Int? = null,
) {
    val c = LocalAppColors.current
    val t = LocalAppTypography.current
    // The same interaction source is handed to BasicTextField, so focused tracks the field's real
    // focus and drives both the border colour and the outer ring.
    val ip = remember { MutableInteractionSource() }
    val focused by ip.collectIsFocusedAsState()
    // An error takes precedence over focus: the border is the danger colour whenever errorText is
    // set, the accent only when focused without an error, and the plain border otherwise. Changes
    // fade over 150 ms.
    val borderColor by animateColorAsState(
        if (errorText != null) c.danger else if (focused) c.accent else c.border,
        tween(150, easing = AppEasing),
        label = "inputBorder",
    )
    val shape = RoundedCornerShape(10.dp)
    Column(modifier = modifier) {
        if (label != null) {
            FieldLabel(label, required = required)
            Spacer(Modifier.height(6.dp))
        }
        // Outer ring shown while focused or when there is an error.
        val ring = if (!focused && errorText == null) {
            // The unfocused, error-free case still pads by 3 dp, the ring's width, so the field
            // does not shift when the ring appears.
            Modifier.padding(3.dp)
        } else {
            // The ring's 13 dp corners equal the field's 10 dp corners plus the 3 dp padding, so
            // the ring stays a constant distance from the inner outline.
            Modifier.border(3.dp, if (errorText != null) c.dangerSoft else c.accentSoft, RoundedCornerShape(13.dp)).padding(3.dp)
        }
        Box(Modifier.fillMaxWidth().then(ring)) {
            // maxLength truncates every edit, pastes included, to its first maxLength characters;
            // null means no limit.
            BasicTextField(
                value = value,
                onValueChange = { onValueChange(if (maxLength != null) it.take(maxLength) else it) },
                modifier = Modifier.fillMaxWidth().semantics {
                    // The label becomes the content description and errorText marks the field as
                    // in error. Accessibility services report both, even though the visible label
                    // is a separate FieldLabel above.
                    if (label != null) contentDescription = label
                    if (errorText != null) error(errorText)
                },
                enabled = enabled,
                textStyle = textStyle.copy(color = if (enabled) c.textPrimary else c.textTertiary),
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = singleLine,
                maxLines = maxLines,
                minLines = minLines,
                visualTransformation = visualTransformation,
                interactionSource = ip,
                cursorBrush = SolidColor(c.accent),
                decorationBox = { innerTextField ->
                    Row(
                        Modifier.fillMaxWidth().clip(shape)
                            .background(if (enabled) c.surface else c.surfaceVariant)
                            .border(1.dp, borderColor, shape)
                            .padding(horizontal = 14.dp, vertical = 12.dp),
                        verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top,
                    ) {
                        // The placeholder and the inner text field share one box, so the
                        // placeholder draws underneath the input and disappears once value is
                        // non-empty.
                        Box(Modifier.weight(1f)) {
                            if (value.isEmpty() && placeholder != null) {
                                Text(placeholder, color = c.textTertiary, style = textStyle)
                            }
                            innerTextField()
                        }
                        // The trailing slot sits outside the weighted box, after an 8 dp gap,
                        // inside the bordered area.
                        if (trailing != null) {
                            Spacer(Modifier.width(8.dp))
                            trailing()
                        }
                    }
                },
            )
        }
        // Only one line shows below the field: the error text when set, otherwise the helper text.
        if (errorText != null) {
            Text(errorText, Modifier.padding(start = 2.dp, top = 2.dp), color = c.dangerText, style = t.helper)
        } else if (helperText != null) {
            Text(helperText, Modifier.padding(start = 2.dp, top = 2.dp), color = c.textTertiary, style = t.helper)
        }
    }
}

// ── Radio Option Row ──
@Composable
fun RadioOptionRow(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, leading: (@Composable () -> Unit)? = null) {
    val c = LocalAppColors.current
    val ip = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(12.dp)
    // A selected row drops the shadow and gets a 1.5 dp strong border on the soft accent fill; an
    // unselected row keeps the shadow on the plain surface. selected is set in semantics, so the
    // radio role is announced together with its state.
    Row(
        modifier = modifier.fillMaxWidth().heightIn(min = 50.dp).pressScale(ip, true)
            .then(if (selected) Modifier else Modifier.softShadow(shape))
            .clip(shape)
            .background(if (selected) c.accentSoft else c.surface)
            .then(if (selected) Modifier.border(1.5.dp, c.borderStrong, shape) else Modifier)
            .clickable(ip, indication = null, role = Role.RadioButton) { onClick() }
            .semantics { this.selected = selected }
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (leading != null) {
            leading()
            Spacer(Modifier.width(12.dp))
        }
        Column(Modifier.weight(1f)) {
            Text(label, color = if (selected) c.textPrimary else c.textSecondary, style = LocalAppTypography.current.body)
        }
        Spacer(Modifier.width(10.dp))
        // The indicator at the end repeats the selection state visually.
        SelectionIndicator(selected)
    }
}

// ── Progress Bar ──
@Composable
fun ProgressBar(value: Float, modifier: Modifier = Modifier, color: Color = LocalAppColors.current.borderStrong, height: Dp = 6.dp) {
    Box(modifier.fillMaxWidth().height(height).clip(PillShape).background(LocalAppColors.current.track)) {
        // value is clamped to 0..1 and used as the fill fraction, so 0.35 fills 35% of the track.
        // Values above 1 show a full bar and negative values an empty one.
        Box(Modifier.fillMaxWidth(value.coerceIn(0f, 1f)).height(height).clip(PillShape).background(color))
    }
}

// ── Selection Indicator ──
@Composable
fun SelectionIndicator(selected: Boolean) {
    val c = LocalAppColors.current
    val shape = PillShape
    // Follows the CheckboxRow box layout, but in PillShape and with a transparent unselected fill.
    // When selected, it shows a 12 dp white check on the accent colour; otherwise a 1.5 dp
    // outline.
    Box(
        Modifier.size(20.dp).clip(shape)
            .background(if (selected) c.accent else Color.Transparent)
            .then(if (selected) Modifier else Modifier.border(1.5.dp, c.border, shape)),
        contentAlignment = Alignment.Center,
    ) {
        if (selected) {
            Icon(CheckIcon, contentDescription = null, modifier = Modifier.size(12.dp), tint = Color.White)
        }
    }
}

// ── Segmented Control ──
@Composable fun <T> SegmentedControl(options: List<Pair<T, String>>, selected: T, onSelect: (T) -> Unit, modifier: Modifier = Modifier) {
    val colors = LocalAppColors.current
    val typography = LocalAppTypography.current
    Row(
        modifier.fillMaxWidth().clip(RoundedCornerShape(11.dp)).background(colors.surfaceVariant).padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        // Each option gets an equal-weight segment. Selection is checked with ==, so if several
        // options equal selected they all show as selected, and if none does, no segment is
        // highlighted.
        for ((option, label) in options) {
            val a = option == selected
            // The remembered interaction source and colour animation are called inside the loop,
            // so each belongs to the segment at that loop position.
            val ip = remember { MutableInteractionSource() }
            // The selected segment's surface fill fades in over 150 ms while the previous one
            // fades to transparent over the control's variant background.
            val bg by animateColorAsState(if (a) colors.surface else Color.Transparent, tween(150, easing = AppEasing), label = "seg")
            val shape = RoundedCornerShape(8.dp)
            Box(
                Modifier.weight(1f).heightIn(min = 38.dp).pressScale(ip, true)
                    .then(if (a) Modifier.softShadow(shape) else Modifier)
                    .clip(shape)
                    .background(bg)
                    .clickable(ip, indication = null, role = Role.Tab) { onSelect(option) }
                    .semantics { this.selected = a }
                    .padding(horizontal = 6.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    label, color = if (a) colors.textPrimary else colors.textSecondary, textAlign = TextAlign.Center,
                    maxLines = 1, style = if (a) typography.labelStrong else typography.label,
                )
            }
        }
    }
}

// ── Choice Chip ──
@Composable
fun ChoiceChip(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val c = LocalAppColors.current
    val ip = remember { MutableInteractionSource() }
    val shape = PillShape
    // Uses the same selected styling as RadioOptionRow, but pill-shaped and with the checkbox
    // role. A selected chip adds a check icon before the text, which widens it by 19 dp (14 dp
    // icon plus 5 dp gap).
    Row(
        modifier = modifier.widthIn(min = 38.dp).pressScale(ip, true)
            .then(if (selected) Modifier else Modifier.softShadow(shape))
            .clip(shape)
            .background(if (selected) c.accentSoft else c.surface)
            .then(if (selected) Modifier.border(1.5.dp, c.borderStrong, shape) else Modifier)
            .clickable(ip, indication = null, role = Role.Checkbox) { onClick() }
            .semantics { this.selected = selected }
            .padding(horizontal = 13.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (selected) {
            Icon(CheckIcon, contentDescription = null, modifier = Modifier.size(14.dp), tint = c.accentText)
            Spacer(Modifier.width(5.dp))
        }
        Text(text, color = if (selected) c.accentText else c.textSecondary, style = LocalAppTypography.current.label)
    }
}

// ── Skeleton ──
@Composable
fun SkeletonBox(modifier: Modifier, shape: RoundedCornerShape = RoundedCornerShape(8.dp)) {
    // The modifier is required because it alone sets the size. The box only clips to the shape and
    // fills with the track colour, with no animation.
    Box(modifier.clip(shape).background(LocalAppColors.current.track))
}

// ── Counter ──
@Composable
fun Counter(value: Int, onChange: (Int) -> Unit, range: IntRange, label: String = "") {
    val c = LocalAppColors.current
    val shape = RoundedCornerShape(10.dp)
    Row(
        Modifier.softShadow(shape).clip(shape).background(c.surface).height(44.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Minus is disabled at range.first and plus at range.last, and each callback clamps to its
        // own bound. With value 3 in 1..3, only minus is enabled, and it reports 2.
        ActionButton(MinusIcon, "Kurangi", onClick = { onChange((value - 1).coerceAtLeast(range.first)) }, enabled = value > range.first)
        // The number sits in a fixed 64 dp slot between two buttons of at least 44 dp, so the
        // control is at least 152 dp wide.
        Text(
            "$value", Modifier.width(64.dp), color = c.textPrimary, textAlign = TextAlign.Center,
            // Tabular digits keep the width stable while the number changes.
            style = LocalAppTypography.current.body.copy(fontFeatureSettings = "tnum"),
        )
        ActionButton(PlusIcon, "Tambah", onClick = { onChange((value + 1).coerceAtMost(range.last)) }, enabled = value < range.last)
    }
}

// ── Switch Row ──
@Composable fun SwitchRow(
    text: String, checked: Boolean, onChange: (Boolean) -> Unit, modifier: Modifier = Modifier, subtitle: String? = null, labelIcon: ImageVector? = null, enabled: Boolean = true,
) {
    val c = LocalAppColors.current
    val t = LocalAppTypography.current
    // The switch is drawn by hand: the track fades between the accent and border colours, and the
    // thumb slides by start padding between 2 dp and 18 dp, both over 150 ms.
    val trackColor by animateColorAsState(if (checked) c.accent else c.border, tween(150, easing = AppEasing), label = "switchTrack")
    val thumbOffset by animateDpAsState(if (checked) 18.dp else 2.dp, tween(150, easing = AppEasing), label = "switchThumb")
    // toggleable on the whole row makes it a single switch for taps and accessibility. onChange
    // receives the negation of checked, and the caller must store it for the thumb to move.
    Row(
        modifier.fillMaxWidth()
            .toggleable(value = checked, enabled = enabled, role = Role.Switch, onValueChange = { onChange(it) })
            .alpha(if (enabled) 1f else 0.4f)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        labelIcon?.let { icon ->
            StatusIcon(icon, size = 34.dp, tone = IconTone.Neutral)
            Spacer(modifier = Modifier.width(12.dp))
        }
        Column(Modifier.weight(1f)) {
            Text(text, color = c.textPrimary, style = t.title)
            subtitle?.let { Text(it, color = c.textTertiary, style = t.subtitle) }
        }
        Spacer(Modifier.width(10.dp))
        // The thumb travel fits the track: at 18 dp start padding the 20 dp thumb ends at 38 dp,
        // leaving 2 dp on the right of the 40 dp track. The 2 dp top padding centres it in the 24
        // dp height.
        Box(Modifier.size(40.dp, 24.dp).clip(PillShape).background(trackColor)) {
            Box(Modifier.padding(start = thumbOffset, top = 2.dp).size(20.dp).clip(PillShape).background(Color.White))
        }
    }
}

// ── Title Text ──
@Composable
fun TitleText(title: String, subtitle: String?, modifier: Modifier = Modifier, titleStyle: TextStyle, color: Color = LocalAppColors.current.textPrimary, subColor: Color = LocalAppColors.current.textTertiary) {
    // The annotated string is rebuilt only when the title, subtitle or either colour changes. A
    // null or blank subtitle adds nothing, not even the separating space.
    val text = remember(title, subtitle, color, subColor) {
        buildAnnotatedString {
            withStyle(SpanStyle(color = color)) { append(title) }
            if (!subtitle.isNullOrBlank()) {
                append(" ")
                withStyle(SpanStyle(color = subColor)) { append(subtitle) }
            }
        }
    }
    // The heading semantic marks the whole text, subtitle included, as one heading. titleStyle
    // sets size and weight, while the span colours override its colour.
    Text(text, modifier = modifier.semantics { heading() }, style = titleStyle)
}
