/*
 * Wraps HiveMQ MQTT 3 publishes, subscribe acks and connect acks, plus bare Actions values, in one
 * parcelable value tagged by MqttMessageType.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcelable
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.hivemq.client.mqtt.mqtt3.message.connect.connack.Mqtt3ConnAck
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3Publish
import com.hivemq.client.mqtt.mqtt3.message.subscribe.suback.Mqtt3SubAck
import kotlinx.android.parcel.Parcelize
import java.nio.charset.Charset

@Parcelize
data class MqttMessage(
    val type: MqttMessageType,
    val topic: String,
    val action: Actions?,
    val qos: Int
) : Parcelable {
    /**
     * The payload is decoded with the platform default charset before Actions.fromJson parses it,
     * and qos keeps the numeric MQTT code.
     */
    constructor(publish: Mqtt3Publish) : this(
        MqttMessageType.PUBLISH,
        publish.topic.toString(),
        Actions.fromJson(String(publish.payloadAsBytes, Charset.defaultCharset())),
        publish.qos.code
    )

    /**
     * An Actions value on its own becomes a publish on the fixed topic "PUSH" with the
     * at-most-once QoS code.
     */
    constructor(action: Actions) : this(
        MqttMessageType.PUBLISH,
        "PUSH",
        action,
        MqttQos.AT_MOST_ONCE.code
    )

    /**
     * Acks keep only their type: the topic is empty, the action is null and qos is 0.
     */
    constructor(subAck: Mqtt3SubAck) : this(type = MqttMessageType.SUBACK, topic = "", action = null, qos = 0)

    constructor(connAck: Mqtt3ConnAck) : this(type = MqttMessageType.CONNACK, topic = "", action = null, qos = 0)
}

fun Mqtt3SubAck.toMessage(): MqttMessage {
    return MqttMessage(this)
}

fun Mqtt3ConnAck.toMessage(): MqttMessage {
    return MqttMessage(this)
}
