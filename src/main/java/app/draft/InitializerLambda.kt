/*
 * Builds a view model from kind: 0 gives app.draft.DraftViewModel and any other value gives
 * app.draft2.DraftViewModel. Both get the same repository and key, and the creation extras are
 * ignored.
 */
package app.draft

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.wiring.AppContainer

/**
 * View model initializer; [kind] selects which view model is built.
 */
class InitializerLambda(
    val repository: AppContainer,
    val key: String,
    val kind: Int,
) : (CreationExtras) -> ViewModel {
    override fun invoke(p1: CreationExtras): ViewModel {
        return when (kind) {
            0 -> DraftViewModel(repository, key)
            else -> app.draft2.DraftViewModel(repository, key)
        }
    }
}
