package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Renaming "app_prefs" opens a new file, leaving saved settings behind.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app_prefs")
