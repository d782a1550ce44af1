/*
 * Shared constants for a broker connection: topic names, server URI and port.
 */
package com.inqbarna.kalliopesdk.presentation

const val TEST_TOPIC = "098f6bcd4621d373cade4e832627b4f6"
const val TOPIC = "topic"
const val MQTT_SERVER = "tcp://mqtt.broker.example"
const val PORT = 8080
