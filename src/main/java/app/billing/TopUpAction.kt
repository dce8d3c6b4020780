package app.billing

import androidx.compose.runtime.Composable
import app.evnelor.ui.LinkButton

/** The "Top up" link of a warning banner; it opens the credit packs. */
@Composable
fun TopUpAction(onClick: () -> Unit) = LinkButton("Top up", onClick)
