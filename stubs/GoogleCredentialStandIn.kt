package stubs

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.CancellationSignal
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.Executor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager

/**
 * Stands in for Google's credential service: the Google Play services Credential Manager provider
 * (androidx.credentials.playservices.CredentialProviderPlayServicesImpl) and its "Sign in with
 * Google" account sheet. A request that carries a Sign-in-with-Google or Google-ID option is
 * answered with a GoogleIdTokenCredential for one test account, whose ID token is
 * "stub-google:<email>:<name>" ([StubServer.GOOGLE_PREFIX]), the form StubServer's
 * POST /api/auth/google accepts. Not a Google token: no signature, nonce or audience inside.
 *
 * Credential Manager finds it the way it finds the Play services provider: a service of the app's
 * package whose meta-data androidx.credentials.CREDENTIAL_PROVIDER_KEY names the provider class
 * ([install]). Credential Manager falls back to that lookup when the platform credential service
 * is absent; [install] switches Robolectric's silent one off.
 */
class GoogleCredentialStandIn(@Suppress("UNUSED_PARAMETER") context: Context) : CredentialProvider {

    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        val option = request.credentialOptions.firstOrNull {
            it is GetSignInWithGoogleOption || it is GetGoogleIdOption
        }
        lastNonce = (option as? GetSignInWithGoogleOption)?.nonce ?: (option as? GetGoogleIdOption)?.nonce
        lastServerClientId = (option as? GetSignInWithGoogleOption)?.serverClientId
            ?: (option as? GetGoogleIdOption)?.serverClientId
        val account = account
        executor.execute {
            when {
                option == null -> callback.onError(NoCredentialException("Bukan permintaan Google."))
                dismiss -> callback.onError(GetCredentialCancellationException("Dibatalkan pengguna."))
                account == null -> callback.onError(NoCredentialException("Tidak ada akun Google."))
                else -> {
                    val (email, name) = account
                    val credential = GoogleIdTokenCredential.Builder()
                        .setId(email)
                        .setIdToken("${StubServer.GOOGLE_PREFIX}:$email:$name")
                        .setDisplayName(name)
                        .build()
                    callback.onResult(GetCredentialResponse(credential))
                }
            }
        }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        executor.execute { callback.onError(CreateCredentialUnsupportedException("Tidak didukung.")) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) {
        executor.execute { callback.onResult(null) }
    }

    companion object {
        /** The Google account on the device as (email, name); null = none (NoCredentialException). */
        @Volatile
        var account: Pair<String, String>? = "tamu.google@example.test" to "Tamu Google"

        /** True: the user dismisses the account sheet (GetCredentialCancellationException). */
        @Volatile
        var dismiss: Boolean = false

        /** What the last request asked for, as the real service would bind it into the token. */
        @Volatile
        var lastNonce: String? = null

        @Volatile
        var lastServerClientId: String? = null

        /**
         * Makes the stand-in the device's Google credential service. Robolectric answers the
         * platform credential service with an empty binder that never replies, so it is switched
         * off, as on a device whose platform service is disabled; Credential Manager then falls
         * back to the provider named in the app's manifest, here registered as a library manifest
         * would declare it (the service entry credentials-play-services-auth adds for its own
         * provider). Call it before the first sign-in of a test.
         */
        fun install(context: Context) {
            ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
            val service = ServiceInfo().apply {
                packageName = context.packageName
                name = GoogleCredentialStandIn::class.java.name + "MetadataHolder"
                enabled = true
                metaData = Bundle().apply {
                    putString("androidx.credentials.CREDENTIAL_PROVIDER_KEY", GoogleCredentialStandIn::class.java.name)
                }
            }
            shadowOf(context.packageManager).addOrUpdateService(service)
        }
    }
}
