/*
 * Acts as the initializer handed to lazy in AppContainer, choosing what to build by index: 0 gives
 * an UpdateChecker, 1 the fallback AppConfig, and any other value gives BackgroundTasks. It reads
 * the container only at invoke time.
 */
package app.wiring

import android.content.Context
import app.data.AppConfig
import app.evnelor.ai.R
import app.network.JsonSupport
import app.tasks.BackgroundTasks
import app.update.UpdateChecker

class LazyServiceFactory(
    private val container: AppContainer,
    private val index: Int,
) : () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> UpdateChecker(container.context, container.httpClient)
        1 -> loadFallbackConfig(container.context)
        else -> BackgroundTasks(container.context)
    }

    // Reads the bundled app_config_fallback resource; any failure yields a default AppConfig.
    internal fun loadFallbackConfig(context: Context): AppConfig = runCatching {
        // runCatching covers a missing resource and a parse error alike; use closes the reader
        // either way.
        context.resources.openRawResource(R.raw.app_config_fallback)
            .bufferedReader()
            .use { JsonSupport.defaultJson.decodeFromString(AppConfig.serializer(), it.readText()) }
    }.getOrDefault(AppConfig())
}
