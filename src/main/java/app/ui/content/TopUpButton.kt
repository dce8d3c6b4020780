package app.ui.content

import androidx.compose.runtime.Composable
import app.evnelor.ui.ChoiceChip

/** The "Top up kredit" chip under an error banner (the left-out ButtonLambda kinds 2 and 4). */
@Composable
fun TopUpButton(onClick: () -> Unit) = ChoiceChip("Top up kredit", false, onClick)
