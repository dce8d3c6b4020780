package pro.evnelor.app

import app.tasks.x_2
import app.tasks.z_2
import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import b3.l_2
import eb.b_2
import i6.i
import i6.o_2
import java.time.LocalDateTime
import app.wiring.AppContainer
import app.wiring.MainActivityFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import m5.p_2
import m6.q_2
import m6.s_2
import pro.evnelor.app.core.update.UpdateWorker
import pro.evnelor.app.notify.IconMoodWorker
import app.worker.NotificationHelper
import w6.j_2
import app.helpers.u_2

class EvnelorApp : Application(), s_2 {
    lateinit var container: AppContainer
        private set

    /** Scope app-level yang hidup selama aplikasi hidup. */
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Bangun instance [q_2] dengan registry komponen sendiri. */
    override fun a(context: Context): q_2 {
        val builder = i(context, 6)
        val interceptors = ArrayList<Any>()
        val mappers = ArrayList<Any>()
        val keyers = ArrayList<Any>()
        val fetcherFactories = ArrayList<Any>()
        val decoderFactories = ArrayList<Any>()
        val fetcherFactory = j_2(n0.q_2(21, a0.x1_2(29)))
        // Only one fetcher factory is registered. The other lists go in empty.
        fetcherFactories.add(ac.i(27, fetcherFactory, m6.w_2::class))
        builder.h = m6.d_2(
            z_2.Q(interceptors),
            z_2.Q(mappers),
            z_2.Q(keyers),
            z_2.Q(fetcherFactories),
            z_2.Q(decoderFactories),
        )
        return builder.e()
    }

    override fun onCreate() {
        super.onCreate()
        // This runs before anything else. MainActivity reads container lazily and expects it to be
        // set by now.
        container = AppContainer(this)

        // 1) Inisialisasi NotificationHelper.
        NotificationHelper.createChannels(this)

        // 2) Batalkan unique work "daily-reminder".
        run {
            val wm = x_2.N(this)
            val clearLabel = "CancelWorkByName_" + "daily-reminder"
            b_2.J(
                wm.f.m,
                clearLabel,
                wm.h.f as j6.j_2,
                l_2(8, wm),
            )
        }

        // 3) Penjadwalan berdasarkan waktu sekarang.
        run {
            val now = LocalDateTime.now()
            d2.c_2.B(this, 2, d2.c_2.Q(now, false))
        }

        // 4) IconMoodWorker — tiap 3 jam
        val wm = x_2.N(this)
        wm.M(
            "icon-mood",
            u_2(IconMoodWorker::class.java, 3L, 1L).b() as z5.z_2,
        )

        // 5) UpdateWorker — tiap 12 jam, dengan constraints dari UpdateWorker.
        val updatePeriod: p_2 = u_2(UpdateWorker::class.java, 12L, 2L)
        (updatePeriod.b as o_2).j = UpdateWorker.updateCheckConfig
        wm.M("update-check", updatePeriod.b() as z5.z_2)

        // The observer is added last, after the container exists and the periodic work is
        // enqueued.
        ProcessLifecycleOwner.get()
            .lifecycle
            .addObserver(MainActivityFactory(this))
    }
}
