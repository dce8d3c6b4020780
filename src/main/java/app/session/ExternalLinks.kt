package app.session

import android.content.Context
import app.BuildConfig.WEB_BASE_URL
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/** External launch helpers. */

val LocalSessionViewModel: ProvidableCompositionLocal<SessionViewModel?> = staticCompositionLocalOf { null }

val LocalSessionState: ProvidableCompositionLocal<SessionState?> = staticCompositionLocalOf { null }

val LocalAppContainer: ProvidableCompositionLocal<app.wiring.AppContainer> = staticCompositionLocalOf { error("no app container") }

/**
 * Opens [pathOrUrl] in a Custom Tab, falling back to a plain VIEW intent.
 * Anything that is not an https URL is resolved against the web base.
 */
fun openUrl(context: Context, pathOrUrl: String) {
    // Only https URLs pass through unchanged; anything else is appended to the base. A base ending
    // in "/" plus "/help" yields a single slash.
    val url = if (pathOrUrl.startsWith("https://")) pathOrUrl else WEB_BASE_URL.trimEnd('/') + pathOrUrl
    runCatching {
        val builder = CustomTabsIntent.Builder()
        builder.setShowTitle(true)
        builder.setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder().setToolbarColor(android.graphics.Color.WHITE).build()
        )
        builder.setColorSchemeParams(
            CustomTabsIntent.COLOR_SCHEME_DARK,
            CustomTabColorSchemeParams.Builder().setToolbarColor(Color(0xFF151312).toArgb()).build()
        )
        builder.build().launchUrl(context, Uri.parse(url))
    }.onFailure {
        runCatching {
            // NEW_TASK lets this start from a non-Activity context.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

/** Opens a WhatsApp chat with [phone] (default number below 8 digits), prefilled with [message]. */
fun openWhatsApp(context: Context, phone: String?, message: String) {
    // "+62 812-3456-7890" becomes "6281234567890". A null phone or one with fewer than 8 digits
    // uses the fixed default.
    val contact = phone?.filter(Char::isDigit)?.takeIf { it.length >= 8 } ?: "620000000000"
    // Encoding keeps spaces, "&" and "#" in the message from breaking the query.
    val uri = Uri.parse("https://wa.me/$contact?text=${Uri.encode(message)}")
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}
