/*
 * Runs the loopback services the app is tested against, plus the Robolectric set-up it needs.
 * start() calls backend, then startBroker, then prepareHost. The backend is replaced on every
 * call, while one broker process on one port serves the whole JVM. waitFor is how tests let the
 * app's main looper run while they poll.
 */
package com.ixrato.kalliope

import backend.GraphQLBackend
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.net.ServerSocket
import java.nio.file.Path

/**
 * The hosts the app talks to, on loopback: the GraphQL backend stand-in over the example data and
 * a mosquitto broker. The settings that point the app at them are set before the app starts.
 */
object TestHosts {
    private var backendInstance: GraphQLBackend? = null
    private var broker: Process? = null
    /**
     * Lazy, so the free port that the OS gives the throwaway socket is picked once and reused for
     * the single broker.
     */
    val brokerPort: Int by lazy { ServerSocket(0).use { it.localPort } }

    /** All a test needs: a backend with fresh data, the broker and the host's part. */
    fun start(): GraphQLBackend = backend().also { startBroker(); prepareHost() }

    /** A backend with fresh data for each test. */
    fun backend(): GraphQLBackend {
        // The previous server is stopped first, so each test starts again from the data file.
        backendInstance?.stop()
        return GraphQLBackend.start(Path.of("stubs/backend/example-data.json"), 0).also {
            backendInstance = it
            System.setProperty("kalliope.graphql.url", it.url())
        }
    }

    /**
     * The host's part that Robolectric leaves out: the manifest's content providers (Firebase's
     * init provider) start with the application, and this device has no Play Store to bind to.
     */
    fun prepareHost() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE")
        // Android's runtime always has a default handler, which Crashlytics hands crashes on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); throw e }
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.ixrato.kalliope.firebaseinitprovider")
    }

    fun startBroker() {
        System.setProperty("kalliope.mqtt.uri", "tcp://127.0.0.1:$brokerPort")
        // A broker that is already running is kept, and only the property above is set again.
        if (broker?.isAlive == true) return
        broker = ProcessBuilder("mosquitto", "-p", brokerPort.toString()).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(Thread { broker?.destroy() })
        // Waits up to 5 s, retrying every 50 ms, until the broker accepts a connection; on timeout
        // it returns without an error.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            try { java.net.Socket("127.0.0.1", brokerPort).close(); return } catch (e: Exception) { Thread.sleep(50) }
        }
    }

    /** Runs the main looper in step with real time until [condition] holds or [ms] pass. */
    fun waitFor(ms: Long = 10_000, condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + ms
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Sleeping 50 ms and then idling the looper by 50 ms keeps delayed messages firing
            // close to when they would in real time.
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        // One last check after the deadline, so a condition that turns true in the final step
        // still counts.
        return condition()
    }
}
