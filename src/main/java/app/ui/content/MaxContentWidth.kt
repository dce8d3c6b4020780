/*
 * Fills the screen with a box that pins a width-capped column to the top centre. The column fills
 * the width up to the cap, scrolls vertically and insets its content by 16 dp on every side.
 */
package app.ui.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A scrolling page column no wider than [maxWidth], centred on wide screens. It scrolls, so a
 * surrounding pull-to-refresh receives the drag.
 */
@Composable
fun MaxContentWidth(maxWidth: Dp, content: @Composable () -> Unit) {
    // The box spans the whole screen so that TopCenter alignment can centre a column narrower than
    // the screen.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // widthIn comes before fillMaxWidth, so the fill stops at maxWidth: with maxWidth 600 dp
        // on a 900 dp screen, the column is 600 dp wide. Padding comes after verticalScroll, so it
        // scrolls along with the content.
        Column(
            Modifier
                .widthIn(max = maxWidth)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            // The content is not given a ColumnScope, but whatever it emits still stacks
            // vertically inside this column.
            content()
        }
    }
}
