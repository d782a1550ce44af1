/*
 * Wraps a HiveMQ MQTT 3 asynchronous client whose connection is built and opened lazily.
 * Subscriptions are exposed as cold Flows of MqttMessage, and publishes are sent without waiting
 * for a result. When a Flow from subscribeToChannel is collected, it connects on first use under a
 * lock on the manager and emits the CONNACK only if the connect was still pending. It then emits
 * the SUBACK and forwards every incoming publish. Cancelling collection unsubscribes the same
 * topics; connectionAck is the state shared by all subscriptions.
 */
package com.inqbarna.kalliopesdk.data

import android.net.Uri
import android.util.Log

import androidx.core.net.toUri

import com.hivemq.client.mqtt.datatypes.MqttQos
import com.hivemq.client.mqtt.datatypes.MqttTopicFilter
import com.hivemq.client.mqtt.mqtt3.Mqtt3AsyncClient
import com.hivemq.client.mqtt.mqtt3.Mqtt3Client
import com.hivemq.client.mqtt.mqtt3.message.connect.connack.Mqtt3ConnAck
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3Publish
import com.hivemq.client.mqtt.mqtt3.message.subscribe.Mqtt3Subscribe
import com.hivemq.client.mqtt.mqtt3.message.subscribe.Mqtt3Subscription
import com.hivemq.client.mqtt.mqtt3.message.subscribe.suback.Mqtt3SubAck
import com.hivemq.client.mqtt.mqtt3.message.unsubscribe.Mqtt3Unsubscribe
import com.inqbarna.kalliopesdk.model.Actions
import com.inqbarna.kalliopesdk.model.MqttMessage
import com.inqbarna.kalliopesdk.model.toMessage
import com.inqbarna.kalliopesdk.presentation.MQTT_SERVER
import com.inqbarna.kalliopesdk.presentation.PORT
import com.inqbarna.kalliopesdk.presentation.ThreadingModel
import com.inqbarna.kalliopesdk.presentation.utils.Mockable

import java.nio.charset.Charset
import java.util.UUID
import java.util.concurrent.CompletableFuture

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext

@Mockable
class MqttManager(
    private val uuid: String = UUID.randomUUID().toString(),
    private val host: Uri = MQTT_SERVER.toUri(),
    private val port: Int = PORT,
    private val dispatchers : ThreadingModel = ThreadingModel.Standard()
): MqttInterface {

    companion object {

        const val TAG: String = "MQttManager"
    }

    /**
     * Assigned only by connect(); reading it before then throws, so callers check isInitialized
     * first.
     */
    lateinit var connectionAck : CompletableFuture<Mqtt3ConnAck>

    /**
     * Built once, on first access, with the fixed client identifier and automatic reconnection
     * using the library's default settings.
     */
    private val client : Mqtt3AsyncClient by lazy {
        Mqtt3Client.builder()
            .identifier(uuid)
            .serverHost(host.host ?: "")
            .serverPort(port)
            .addConnectedListener {
                Log.i(TAG, "Client connected")
            }
            .addDisconnectedListener {
                Log.i(TAG, "Client disconnected")
            }
            .automaticReconnectWithDefaultConfig()
            .buildAsync()
    }

    /**
     * Sends CONNECT with a 30-second keep-alive and a persistent session. If building or sending
     * throws, the error is printed and connectionAck stays unassigned.
     */
    fun connect() {
        try {
            this.connectionAck =  client.connectWith()
                .keepAlive(30)
                .cleanSession(false)
                .send()
        } catch (e: Throwable) {
            println(e)
        }
    }

    override fun subscribeToChannel (topics: List<String>): Flow<MqttMessage> {

        return callbackFlow {
            // Runs on the client's callback thread. The check skips publishes that arrive after
            // the collector has gone, since trySend on a closed channel fails.
            val onNextValue: (Mqtt3Publish) -> Unit = { publishMessage ->
                if (!channel.isClosedForSend) {
                    trySend(MqttMessage(publishMessage))
                    Log.i(TAG, "Publishing: ${String(publishMessage.payloadAsBytes, Charset.defaultCharset())}")
                }
            }

            withContext(dispatchers.IO) {
                // The lock makes concurrent collectors start at most one connection.
                synchronized(this@MqttManager) {
                    if (!::connectionAck.isInitialized) {
                        connect()
                    }
                }
                // Only the collector that finds the connect still in flight emits the CONNACK. A
                // later collector, seeing it already done, gets just the SUBACK.
                if (!connectionAck.isDone) {
                    // join blocks this IO thread until the broker answers.
                    val connAck = connectionAck.join()
                    trySend(connAck.toMessage())
                }


                // Execute on the IO dispatcher
                trySend(subscribeClient(topics, onNextValue).toMessage())
            }

            // Keeps the producer suspended until the collector cancels. The topics are then
            // unsubscribed, which also stops other flows sharing those filters.
            awaitClose {
                Log.i(TAG, "Flow-backing channel closed")

                unsubscribeClient(topics)
            }
        }
    }

    /**
     * Sends every topic in one SUBSCRIBE at QoS 0 and blocks until the SUBACK arrives. For
     * example, topics [a, b] give one SUBACK with two return codes.
     */
    internal suspend fun subscribeClient(topics: List<String>, callback: (Mqtt3Publish) -> Unit): Mqtt3SubAck {
        return withContext(dispatchers.IO) {
            val subscriptions = topics.map { topic -> Mqtt3Subscription.builder()
                .topicFilter(topic)
                .qos(MqttQos.AT_MOST_ONCE)
                .build()  }

            val subscribeMessage =
                Mqtt3Subscribe.builder()
                    .addSubscriptions(subscriptions)
                    .build()

            val subAck = client.subscribe(subscribeMessage, callback).join()

            Log.i(TAG, "Subscribed for: ${topics.joinToString()}")

            subAck
        }
    }

    internal fun unsubscribeClient(topics: List<String>) {
        // When the client is not connected, nothing is sent and the broker keeps the session
        // subscription.
        if (client.state.isConnected) {
            val unsubscribeMessage =
                Mqtt3Unsubscribe.builder()
                    .addTopicFilters(topics.map { MqttTopicFilter.of(it) })
                    .build()

            // The returned future is not awaited, so completion and errors are not observed.
            client.unsubscribe(unsubscribeMessage)
            Log.i(TAG, "Unsubscribed from: ${topics.joinToString()}")
        }
    }

    /**
     * The payload is decoded with the default charset and passed through Actions.fromJson for the
     * log line before the publish is built.
     */
    override fun publishToChannel(topic : String, payload: ByteArray) {
        Log.d(TAG, "Publishing in $topic: ${Actions.fromJson(String(payload, Charset.defaultCharset()))}.")
        val publish: Mqtt3Publish = Mqtt3Publish.builder()
            .topic(topic)
            .payload(payload)
            .build()

        client.publish(publish)
    }
}
