/*
 * The factory ignores the requested class and returns a SessionViewModel built from the container
 * that MainActivityFactory yields.
 */
package app.wiring

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.session.SessionViewModel
import pro.evnelor.app.MainActivity

/** Builds the activity's [SessionViewModel] with the application's container. */
class ViewModelFactory(private val activity: MainActivity) : ViewModelProvider.Factory {
    /**
     * The unchecked cast hands that SessionViewModel back as T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SessionViewModel(MainActivityFactory(activity, 0)() as AppContainer) as T
}
