package app.workspace

import app.auth2.LoginViewModel
import app.titles.TitleViewModel
import app.wiring.AppContainer

// View model initializer; [kind] selects which view model is created from the container.
@Suppress("RestrictedApiAndroidX")
internal class InitializerFactory(val container: AppContainer, val kind: Int) : l9.c_2 {
    override fun invoke(extras: Any?): Any {
        // Any kind other than 0 or 1, negatives included, creates a TitleViewModel.
        return when (kind) {
            0 -> WorkspaceViewModel(container)
            1 -> LoginViewModel(container)
            else -> TitleViewModel(container)
        }
    }
}
