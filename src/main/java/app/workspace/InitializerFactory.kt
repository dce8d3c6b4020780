package app.workspace

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.auth2.LoginViewModel
import app.titles.TitleViewModel
import app.wiring.AppContainer

// View model initializer; [kind] selects which view model is created from the container.
@Suppress("RestrictedApiAndroidX")
internal class InitializerFactory(val container: AppContainer, val kind: Int) : (CreationExtras) -> ViewModel {
    override fun invoke(extras: CreationExtras): ViewModel {
        // Any kind other than 0 or 1, negatives included, creates a TitleViewModel.
        return when (kind) {
            0 -> WorkspaceViewModel(container)
            1 -> LoginViewModel(container)
            else -> TitleViewModel(container)
        }
    }
}
