/*
 * Holds fixed connection settings: an MQTT host, a port and the API base URL.
 */
package com.ixrato.kalliope.data

object Constants {
  const val mqttUrl = "mqtt.example"
  const val PORT = 8080
  const val BASE_URL = "https://api.example/"
}
