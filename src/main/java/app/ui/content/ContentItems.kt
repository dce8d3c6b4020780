/*
 * Defines shared Compose content lambdas for list items and card bodies: a history header, empty
 * states, a free-quota notice, loading skeletons, a bottom spacer and two measure functions.
 * Because they are top-level values, callers pass the same lambda instance as item content or a
 * column body. The two measure functions enlarge the child's constraints on one axis by twice a
 * b_2 value rounded to pixels, then report a size smaller by that amount, handing placement to
 * a_2. For example, with 8px and a 300px maximum width, the child is measured with a 316px
 * maximum, and a 316px result is reported as 300px.
 */
package app.ui.content

import app.dispatch.n1_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import app.components.Divider
import app.components.EmptyState
import app.components.HorizontalLine
import app.components.NoticeBanner
import app.components.NoticeTone
import app.components.SectionLabel
import app.components.TitleText
import app.icons.EmptyHistoryIcon
import app.icons.NoIdeasIcon
import app.icons.QuotaIcon
import app.theme.LocalAppColors
import w0.a_2
import w0.b_2

internal val historyHeaderItem: @Composable LazyItemScope.() -> Unit = {
    Column {
        SectionLabel("Riwayat")
        Spacer(Modifier.height(10.dp))
        // The accent colour is read from LocalAppColors when this composes, so it follows whatever
        // theme is provided above the list.
        TitleText("Dokumenmu", "tersimpan otomatis.", accentColor = LocalAppColors.current.accent)
    }
}

// Placeholder rows shown while the document list is loading.
internal val documentSkeletonCardContent: @Composable ColumnScope.() -> Unit = {
    for (index in 0 until 4) {
        // The divider goes only between rows, so four rows draw three dividers, with none above
        // the first or below the last.
        if (index > 0) {
            Divider()
        }
        Column(Modifier.padding(14.dp)) {
            // The two bars of unequal width (90% and 45%) imitate a title line above a shorter
            // subtitle line.
            HorizontalLine(Modifier.fillMaxWidth(0.9f).height(16.dp))
            Spacer(Modifier.height(8.dp))
            HorizontalLine(Modifier.fillMaxWidth(0.45f).height(12.dp))
        }
    }
}

/**
 * Adds 80dp of scrollable space after the last item, and the 1dp width keeps the spacer from
 * having zero width.
 */
internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(80.dp).width(1.dp))
}

/**
 * Uses the Good tone and the quota icon, so the notice is styled as positive rather than as a
 * warning.
 */
internal val freeQuotaNoticeItem: @Composable LazyItemScope.() -> Unit = {
    NoticeBanner(
        text = "Jatah generate gratis bulan ini masih ada. BAB I + Penelitian Terdahulu bisa langsung kamu baca.",
        tone = NoticeTone.Good,
        icon = QuotaIcon,
    )
}

// Placeholder text lines shown while the content is loading.
internal val textSkeletonCardContent: @Composable ColumnScope.() -> Unit = {
    HorizontalLine(Modifier.fillMaxWidth().height(18.dp))
    Spacer(Modifier.height(8.dp))
    HorizontalLine(Modifier.fillMaxWidth(0.7f).height(14.dp))
    Spacer(Modifier.height(12.dp))
    HorizontalLine(Modifier.fillMaxWidth(0.5f).height(12.dp))
}

/**
 * Shown when a search for ideas returns no matches.
 */
internal val noIdeasItem: @Composable LazyItemScope.() -> Unit = {
    EmptyState(
        icon = NoIdeasIcon,
        title = "Belum ada ide yang cocok.",
        desc = "Coba tulis topikmu dengan kata lain atau lebih spesifik.",
    )
}

/**
 * Draws nothing, which fills an n1_2-scoped content slot that must stay empty.
 */
internal val emptyRowContent: @Composable n1_2.() -> Unit = {}

// Measures the content with twice the inset added horizontally and reports the width without it.
internal val horizontalOverflowLayout: MeasureScope.(Measurable, Constraints) -> MeasureResult =
    { measurable, constraints ->
        val cornerPx = b_2.a.roundToPx()
        val placeable = measurable.measure(constraints.offset(horizontal = cornerPx * 2, vertical = 0))
        layout(
            width = placeable.width - cornerPx * 2,
            height = placeable.height,
            placementBlock = a_2(cornerPx, 1, placeable),
        )
    }

// Measures the content with twice the inset added vertically and reports the height without it.
internal val verticalOverflowLayout: MeasureScope.(Measurable, Constraints) -> MeasureResult =
    { measurable, constraints ->
        val cornerPx = b_2.b.roundToPx()
        val placeable = measurable.measure(constraints.offset(horizontal = 0, vertical = cornerPx * 2))
        layout(
            width = placeable.width,
            height = placeable.height - cornerPx * 2,
            placementBlock = a_2(cornerPx, 0, placeable),
        )
    }

/**
 * Shown when the credit history has no entries.
 */
internal val creditHistoryEmptyItem: @Composable LazyItemScope.() -> Unit = {
    EmptyState(
        icon = EmptyHistoryIcon,
        title = "Belum ada mutasi.",
        desc = "Kredit yang masuk dan terpakai akan tercatat di sini.",
    )
}
