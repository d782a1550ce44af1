package com.ixrato.kalliope.di.modules

import android.net.Uri

import com.ixrato.kalliope.data.UserInfo
import com.inqbarna.kalliopesdk.data.MqttManager
import com.inqbarna.kalliopesdk.presentation.ThreadingModel

import dagger.Module
import dagger.Provides

import java.util.UUID

import javax.inject.Singleton

@Module
object MqttModule {
    /**
     * Singleton, so all callers share one client and one client id. A random fallback id would
     * otherwise differ per instance.
     */
    @Singleton
    @Provides
    fun provideMqttManager(dispatcherProvider: ThreadingModel) : MqttManager {
        // Falls back to a random client id when no user id is stored
        val uuid = UserInfo.uuid ?: UUID.randomUUID().toString()
        // The system property kalliope.mqtt.uri, when set, points the client at another broker.
        val broker = Uri.parse(System.getProperty("kalliope.mqtt.uri", "tcp://mqtt.broker.example:8080"))
        return MqttManager(uuid, broker,
            port = broker.port,
            dispatcherProvider
        )
    }
}
