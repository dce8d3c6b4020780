/*
 * Asks Credential Manager for a "Sign in with Google" credential and turns the outcome into an
 * AuthResult. A random nonce and the server client id go into one request. getCredential is called
 * with the caller's activity context. A Google ID token credential becomes Token, and a dismissed
 * sheet becomes Cancelled. Other failures become Failed with a message for the user, but coroutine
 * cancellation is rethrown.
 */
package app.auth2

import android.content.Context
import app.BuildConfig
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.security.SecureRandom
import kotlin.coroutines.cancellation.CancellationException

object GoogleSignIn {

    // Lazy: Credential Manager baru dibuat saat pertama dipakai.
    private val credentialManager by lazy {
        CredentialManager.create(app.App.instance)
    }

    /**
     * Tampilkan sheet "Masuk dengan Google" lalu kembalikan Google ID token.
     * Dibatalkan pengguna menghasilkan [Cancelled].
     */
    suspend fun signInWithGoogle(activityContext: Context): AuthResult {
        return try {
            // Sixteen random bytes are formatted as two hex digits each, giving a 32-character
            // nonce; for example, byte 0x0A becomes "0a".
            val rawNonce = ByteArray(16).also { SecureRandom().nextBytes(it) }
                .joinToString("") { "%02x".format(it) }
            val signInWithGoogle = GetSignInWithGoogleOption.Builder(
                serverClientId = BuildConfig.GOOGLE_CLIENT_ID,
            )
                .setNonce(rawNonce)
                .build()
            val request = GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogle)
                .build()
            // Suspends until the user picks an account or dismisses the sheet.
            val result = credentialManager.getCredential(activityContext, request)
            val credential = result.credential
            // Only a custom credential of the Google ID token type carries an ID token. Any other
            // credential is reported as unusable.
            if (
                credential is CustomCredential &&
                credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
            ) {
                Token(GoogleIdTokenCredential.createFrom(credential.data).idToken)
            } else {
                Failed("Akun Google tidak dapat dipakai. Coba lagi atau masuk dengan email.")
            }
        } catch (e: GetCredentialCancellationException) {
            Cancelled
        } catch (e: NoCredentialException) {
            Failed("Belum ada akun Google di perangkat ini. Tambahkan akun di Pengaturan, atau masuk dengan email.")
        } catch (e: GetCredentialException) {
            Failed("Masuk dengan Google belum berhasil. Coba lagi atau masuk dengan email.")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Failed("Masuk dengan Google belum berhasil. Coba lagi atau masuk dengan email.")
        }
    }
}
