package pro.evnelor.app

import android.app.Application
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.util.durationUntilDailyTip
import app.util.scheduleDailyTip
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import app.wiring.AppContainer
import app.wiring.WarmupCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import pro.evnelor.app.core.update.UpdateWorker
import pro.evnelor.app.notify.IconMoodWorker
import app.worker.NotificationHelper

class EvnelorApp : Application(), SingletonImageLoader.Factory, Configuration.Provider {
    lateinit var container: AppContainer
        private set

    /** Scope app-level yang hidup selama aplikasi hidup. */
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * WorkManager is started on demand with this configuration, so onCreate's WorkManager calls
     * work even where no startup provider ran (Robolectric creates none).
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /** Bangun instance [ImageLoader] dengan registry komponen sendiri. */
    override fun newImageLoader(context: Context): ImageLoader {
        val builder = ImageLoader.Builder(context)
        val fetcherFactory = OkHttpNetworkFetcherFactory(callFactory = { OkHttpClient() })
        // Only one fetcher factory is registered. The other component lists stay empty.
        builder.components { add(fetcherFactory, coil3.Uri::class) }
        return builder.build()
    }

    override fun onCreate() {
        super.onCreate()
        app.App.instance = this
        // This runs before anything else. MainActivity reads container lazily and expects it to be
        // set by now.
        container = AppContainer(this)

        // 1) Inisialisasi NotificationHelper.
        NotificationHelper.createChannels(this)

        // 2) Batalkan unique work "daily-reminder".
        val wm = WorkManager.getInstance(this)
        wm.cancelUniqueWork("daily-reminder")

        // 3) Penjadwalan berdasarkan waktu sekarang.
        run {
            val now = LocalDateTime.now()
            scheduleDailyTip(this, ExistingWorkPolicy.KEEP, durationUntilDailyTip(now, false))
        }

        // 4) IconMoodWorker — tiap 3 jam. KEEP: an app start does not restart a running period.
        wm.enqueueUniquePeriodicWork(
            "icon-mood",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(IconMoodWorker::class.java, 3L, TimeUnit.HOURS).build(),
        )

        // 5) UpdateWorker — tiap 12 jam, dengan constraints dari UpdateWorker.
        val updatePeriod = PeriodicWorkRequest.Builder(UpdateWorker::class.java, 12L, TimeUnit.HOURS)
        updatePeriod.setConstraints(UpdateWorker.updateCheckConfig)
        wm.enqueueUniquePeriodicWork("update-check", ExistingPeriodicWorkPolicy.KEEP, updatePeriod.build())

        // The observer is added last, after the container exists and the periodic work is
        // enqueued.
        ProcessLifecycleOwner.get()
            .lifecycle
            .addObserver(object : DefaultLifecycleObserver {
                // Coming to the foreground records the open time.
                override fun onStart(owner: LifecycleOwner) {
                    appScope.launch(block = WarmupCoroutine(this@EvnelorApp, 0))
                }

                // Leaving it records the time again and refreshes the launcher icon, which is
                // only swapped while the app is in the background.
                override fun onStop(owner: LifecycleOwner) {
                    appScope.launch(block = WarmupCoroutine(this@EvnelorApp, 1))
                }
            })
    }
}
