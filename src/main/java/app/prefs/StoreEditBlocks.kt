package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

// The DataStore edits of the tour (StoreSyncJob): the doc tip dismissed, the tour's done flag.

/** kind 0 marks the doc tip as dismissed (doc_tip_done). */
class StoreEditBlock(val store: AppPreferences, val completion: Any?, val kind: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[booleanPreferencesKey("doc_tip_done")] = true
    }
}

/** kind 1 writes [value] as the tour's done flag (guide_v1_done). */
class StoreFlagEditBlock(val store: AppPreferences, val value: Boolean, val completion: Any?, val kind: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[booleanPreferencesKey("guide_v1_done")] = value
    }
}
