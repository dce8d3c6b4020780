package auth

import android.content.pm.PackageManager
import androidx.credentials.CredentialProviderFactory
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.GoogleCredentialStandIn

@RunWith(RobolectricTestRunner::class)
class ProbeTest {
    @Test
    fun probe() {
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("PROBE service=" + ctx.getSystemService("credential"))
        GoogleCredentialStandIn.install(ctx)
        val info = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_META_DATA or PackageManager.GET_SERVICES)
        println("PROBE services=" + info.services?.map { it.name + " " + it.metaData?.keySet() })
        println("PROBE provider=" + CredentialProviderFactory(ctx).getBestAvailableProvider(true))
    }
}
