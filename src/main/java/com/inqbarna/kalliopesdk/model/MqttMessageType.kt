/*
 * Kinds of MQTT events an MqttMessage can stand for: connect ack, publish and subscribe ack.
 */
package com.inqbarna.kalliopesdk.model

enum class MqttMessageType {
    CONNACK, PUBLISH, SUBACK
}
