package com.inqbarna.kalliopesdk.data

import com.inqbarna.kalliopesdk.model.MqttMessage
import kotlinx.coroutines.flow.Flow

/**
 * Subscription takes full topics, but publishing takes only a topic suffix.
 */
interface MqttInterface {
    fun subscribeToChannel(topics: List<String>): Flow<MqttMessage>
    fun publishToChannel(suffixTopic: String, payload: ByteArray)
}
