package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Renaming "app_prefs" opens a new file, leaving saved settings behind.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app_prefs")

/**
 * The [app.data.AppStore] behind the preferences and the cookie jar, kept in SharedPreferences so
 * reads need no coroutine. [mode] is the value the container passes; it selects nothing here.
 */
class AppDataStore(context: Context, @Suppress("unused") private val mode: Int) : app.data.AppStore {
    private val prefs = context.getSharedPreferences("app_store", Context.MODE_PRIVATE)

    override fun getString(key: String): String? = prefs.getString(key, null)

    override fun put(key: String, value: String?) {
        prefs.edit().apply { if (value == null) remove(key) else putString(key, value) }.commit()
    }

    override fun remove(vararg keys: String) {
        prefs.edit().apply { keys.forEach { remove(it) } }.commit()
    }
}

/** Dispatcher for store reads and writes, which block on disk. */
fun storageDispatcher(@Suppress("UNUSED_PARAMETER") context: Context): kotlinx.coroutines.CoroutineDispatcher =
    kotlinx.coroutines.Dispatchers.IO
