/*
 * Holds an outgoing payload together with the topic suffix it targets.
 */
package com.inqbarna.kalliopesdk.data

class SendMessage(
    val topicSuffix: String,
    val payload: ByteArray
)
