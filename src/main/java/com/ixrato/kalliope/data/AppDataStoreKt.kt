package com.ixrato.kalliope.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.ixrato.kalliope.Recents

/**
 * Top-level delegates keep one DataStore per file; a second instance on the same file makes
 * DataStore throw.
 */
val Context.myDataStore: DataStore<Preferences> by preferencesDataStore("preferences")
val Context.settingsDataStore: DataStore<Recents> by dataStore(
  fileName = "settings.pb",
  serializer = RecentsSerializer
)
