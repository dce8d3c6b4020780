/*
 * Builds an e6.h_2 from four flags passed in this order: connected, validated, metered and not
 * roaming, read from the ConnectivityManager.
 */
package app.constraints

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.helpers.t_2

@Suppress("RestrictedApiAndroidX")
internal val TAG: String = t_2.d("NetworkStateTracker")

@Suppress("RestrictedApiAndroidX")
internal fun getNetworkState(connectivityManager: ConnectivityManager): e6.h_2 {
    val activeNetwork = connectivityManager.activeNetworkInfo
    val connected =
        activeNetwork != null && activeNetwork.isConnected
    var validated = false
    // A SecurityException while reading capabilities is logged and leaves validated false, and the
    // other three flags are still returned.
    try {
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        validated = (networkCapabilities != null &&
                networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
                ))
    } catch (e: SecurityException) {
        t_2.c()
            .b(
                TAG,
                "Unable to validate active network",
                e
            )
    }
    // Metered is read from the manager itself, not from the network info.
    val isActiveNetworkMetered = connectivityManager.isActiveNetworkMetered
    // With no active network, connected and not-roaming both come out false.
    val isNotRoaming = (
            activeNetwork != null &&
                    !activeNetwork.isRoaming)
    return e6.h_2(
        connected,
        validated,
        isActiveNetworkMetered,
        isNotRoaming
    )
}
