/*
 * Keeps the user's UUID and numeric id in a Preferences DataStore and a list of recent channels in
 * a proto DataStore, and exposes each as a Flow. The suspend getters take the first emission of
 * the matching flow. The setters write through edit or updateData, so collectors of the flows get
 * the new value on their next emission. Both stores are file-level Context extension properties,
 * so every AppDataStore reads and writes the same backing files.
 */
package com.ixrato.kalliope.data

import android.content.Context
import android.text.format.DateUtils
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ixrato.kalliope.Recents
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class AppDataStore @Inject constructor(private val context: Context) {

    private object PreferencesKeys {
        val USER_UUID = stringPreferencesKey("user_uuid")
        val USER_ID = intPreferencesKey("user_id")
    }

    private val dataStore = context.myDataStore

    /**
     * An unset key maps to an empty string, so callers cannot tell it apart from a stored empty
     * UUID.
     */
    val userUUIDFlow: Flow<String> = dataStore.data
        .map { preferences: Preferences ->
            preferences[PreferencesKeys.USER_UUID] ?: ""
        }

    /**
     * -1 stands for an id that was never stored.
     */
    val userIDFlow: Flow<Int> = dataStore.data
        .map { preferences: Preferences ->
            preferences[PreferencesKeys.USER_ID] ?: -1
        }

    /**
     * Sorted newest first by timestamp, the same order lastChannelId uses to pick its channel.
     */
    val channelsFlow: Flow<List<Recents.Channel>> = context.settingsDataStore.data
        .map {
            it.channelsList.sortedByDescending { it.timestamp }
        }

    /**
     * When you need the value of a preferences most recent [context.myDataStore.data] within a suspend function. Using first, you can get the latest saved data.
     */
    suspend fun getUserUUID(): String = userUUIDFlow.first()


    suspend fun updateUserUUID(userUUID: String) {
        dataStore.edit {
            it[PreferencesKeys.USER_UUID] = userUUID
        }
    }

    // Id of the most recent channel, only if it was used today.
    suspend fun lastChannelId(): Int? {
        // Reads one snapshot. The return inside let leaves the function with the newest channel's
        // id when DateUtils.isToday accepts its timestamp as epoch milliseconds in the local zone;
        // otherwise control falls through to null.
        context.settingsDataStore.data
            .firstOrNull()?.let { recents ->
                recents.channelsList
                    .toList()
                    .sortedByDescending { it.timestamp }
                    .firstOrNull()?.let {
                        if (DateUtils.isToday(it.timestamp)) {
                            return it.id
                        }
                    }
            }
        return null
    }

    suspend fun addChannels(channels: List<Recents.Channel>) {
        // Replaces the whole stored list instead of appending to it, and keeps any duplicates in
        // the input.
        context.settingsDataStore.updateData { currentChannels ->
            currentChannels.toBuilder().clearChannels().addAllChannels(channels).build()
        }
    }

    /**
     * Returns -1 when no id has been saved yet.
     */
    suspend fun getUserID(): Int = userIDFlow.first()


    suspend fun updateUserID(userID: Int) {
        dataStore.edit {
            it[PreferencesKeys.USER_ID] = userID
        }
    }
}

val Context.myDataStore: DataStore<Preferences> by preferencesDataStore("preferences")
val Context.settingsDataStore: DataStore<Recents> by dataStore(
  fileName = "settings.pb",
  serializer = RecentsSerializer
)
