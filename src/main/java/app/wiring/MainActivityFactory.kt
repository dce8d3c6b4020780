/*
 * Supplies lazily built values for MainActivity, chosen by index: 0 the application's container, 1
 * a ViewModelFactory, anything else reloads the session and returns Unit.
 */
package app.wiring

import pro.evnelor.app.EvnelorApp
import pro.evnelor.app.MainActivity

public final class MainActivityFactory(
    private val activity: MainActivity,
    private val index: Int,
) : Function0<Any> {
    public override fun invoke(): Any = when (index) {
        0 -> (activity.getApplication() as EvnelorApp).container
        1 -> ViewModelFactory(activity)
        else -> {
            activity.model.reloadSession()
            Unit
        }
    }
}
