package com.inqbarna.kalliopesdk.data

import com.inqbarna.kalliopesdk.model.MqttMessage
import kotlinx.coroutines.flow.Flow

/**
 * Subscription and publishing both take full topics.
 */
interface MqttInterface {
    fun subscribeToChannel(topics: List<String>): Flow<MqttMessage>
    fun publishToChannel(topic: String, payload: ByteArray)
}
