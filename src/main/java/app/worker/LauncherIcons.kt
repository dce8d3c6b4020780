/*
 * Switches which launcher activity alias is enabled, so the home-screen icon reflects the app's
 * state. The icon is Busy while a generation or in-flight request runs, Miss or Grumpy after a day
 * or two without an open, and Normal otherwise. componentFor maps each LauncherState to its alias
 * name, and isEnabled reads that alias's effective setting. refresh picks one state, enables its
 * alias and disables every other enabled alias, doing nothing while the app is in the foreground.
 */
package app.worker

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import app.util.AppUtils
import pro.evnelor.app.EvnelorApp
import pro.evnelor.app.MainActivity
import pro.evnelor.app.notify.GenerationService

internal object LauncherIcons {

    /**
     * Alias class names sit under MainActivity's package, so a MainActivity in "pro.evnelor.app"
     * maps to "pro.evnelor.app.launcher.<suffix>".
     */
    fun componentFor(context: Context, state: LauncherState): ComponentName = ComponentName(
        context.packageName,
        "${MainActivity::class.java.`package`!!.name}.launcher.${state.suffix}",
    )

    /**
     * Any explicit setting other than ENABLED, such as DISABLED or DISABLED_USER, counts as not
     * enabled through the else branch.
     */
    fun isEnabled(
        manager: PackageManager,
        name: ComponentName,
        state: LauncherState,
    ): Boolean = when (val setting = manager.getComponentEnabledSetting(name)) {
        // The manifest default leaves only the Normal alias enabled.
        PackageManager.COMPONENT_ENABLED_STATE_DEFAULT -> state == LauncherState.Normal
        else -> setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    }

    suspend fun refresh(context: Context) {
        // In the foreground no alias changes; a later call must apply the state.
        if (AppUtils.isAppInForeground()) return

        val app = context.applicationContext as EvnelorApp
        // Busy takes precedence over the last-open timing checks below.
        val busy = GenerationService.generating || app.container.inFlightKeys.isNotEmpty()
        val last = app.container.dataStore.readLastOpenedMs()
        val now = System.currentTimeMillis()

        val state = when {
            busy -> LauncherState.Busy
            // Example: a last open 30 hours ago gives 108,000,000 ms, at least 86,400,000 but
            // under 172,800,000, so Miss.
            last == null -> LauncherState.Normal
            // Two days since the last open.
            now - last >= 172_800_000L -> LauncherState.Grumpy
            // One day since the last open.
            now - last >= 86_400_000L -> LauncherState.Miss
            else -> LauncherState.Normal
        }

        // Any PackageManager exception is swallowed, so refresh does not throw from here; a
        // failure partway can leave the target enabled without the others disabled.
        runCatching {
            val pm = context.packageManager
            val target = componentFor(context, state)
            // When the target alone is already enabled, nothing is written.
            if (isEnabled(pm, target, state) && LauncherState.entries.none {
                    it != state && isEnabled(pm, componentFor(context, it), it)
                }
            ) return

            // The target is enabled before the others are disabled, so at no step are all aliases
            // off; DONT_KILL_APP keeps the process alive across the change.
            pm.setComponentEnabledSetting(
                target,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP,
            )
            LauncherState.entries
                .filter { it != state }
                .forEach { other ->
                    val c = componentFor(context, other)
                    // Normal in the manifest default state counts as enabled, so it gets an
                    // explicit DISABLED here when another state is chosen.
                    if (isEnabled(pm, c, other)) {
                        pm.setComponentEnabledSetting(
                            c,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP,
                        )
                    }
                }
        }
    }
}
