/*
 * Draws chip rows whose selection lives in the caller's MutableState, so each tap writes a new
 * value that the rows redraw from.
 */
package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.data.WizardOptions
import app.evnelor.ui.ChoiceChip

// Chip rows of the wizard (OnboardingStepContent), filled from WizardOptions. Single choices
// store the option key; multi choices toggle display texts in the list.

@Composable
fun TargetChips(state: MutableState<String>) {
    // A chip is selected when the stored key equals its key, and tapping a selected chip leaves it
    // selected.
    for ((key, label) in WizardOptions.timeframes) {
        ChoiceChip(label, state.value == key, { state.value = key })
    }
}

@Composable
fun InterestChips(state: MutableState<List<String>>) {
    for (field in WizardOptions.fieldsOfStudy) {
        ChoiceChip(field, field in state.value, { state.value = toggle(state.value, field) })
    }
}

@Composable
fun MethodChips(state: MutableState<String>) {
    for ((key, label) in WizardOptions.methodologies) {
        ChoiceChip(label, state.value == key, { state.value = key })
    }
}

@Composable
fun ChallengeChips(state: MutableState<List<String>>) {
    for (obstacle in WizardOptions.obstacles) {
        ChoiceChip(obstacle, obstacle in state.value, { state.value = toggle(state.value, obstacle) })
    }
}

/**
 * Returns a new list rather than changing the old one, e.g. toggling "B" on [A, B] gives [A], and
 * on [A] gives [A, B].
 */
private fun toggle(list: List<String>, item: String): List<String> =
    if (item in list) list - item else list + item
