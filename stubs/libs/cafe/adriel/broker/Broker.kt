// Stand-in for cafe.adriel.broker (broker-core and broker-lifecycle): not served by any registry here.
// An in-process event bus: events go to the subscribers of their type, on each subscriber's context.
package cafe.adriel.broker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class Broker {

    private class Subscription(
        val subscriber: Any,
        val eventClass: KClass<*>,
        val context: CoroutineContext,
        val onEvent: suspend (Any) -> Unit
    ) {
        val scope = CoroutineScope(context + SupervisorJob())
        fun deliver(event: Any) {
            scope.launch { onEvent(event) }
        }
    }

    private val subscriptions = CopyOnWriteArrayList<Subscription>()
    private val retained = ConcurrentHashMap<KClass<*>, Any>()

    /** Delivers [event] to every subscriber of its type; with [retain] it is kept as the last event of its class. */
    fun publish(event: Any, retain: Boolean = false) {
        if (retain) retained[event::class] = event
        subscriptions.filter { it.eventClass.isInstance(event) }.forEach { it.deliver(event) }
    }

    fun <T : Any> subscribe(
        subscriber: Any,
        eventClass: KClass<T>,
        context: CoroutineContext,
        emitRetained: Boolean,
        onEvent: suspend (T) -> Unit
    ) {
        val subscription = Subscription(subscriber, eventClass, context) { onEvent(eventClass.java.cast(it)) }
        subscriptions += subscription
        if (emitRetained) retained.values.filter { eventClass.isInstance(it) }.forEach { subscription.deliver(it) }
    }

    /** Ends the subscriptions [subscriber] made on [context], cancelling deliveries still pending. */
    fun unsubscribe(subscriber: Any, context: CoroutineContext) {
        subscriptions.filter { it.subscriber === subscriber && it.context == context }.forEach {
            subscriptions.remove(it)
            it.scope.cancel()
        }
    }
}

object GlobalBroker : Broker() {

    interface Publisher

    interface Subscriber
}

fun GlobalBroker.Publisher.publish(event: Any, retain: Boolean = false) =
    GlobalBroker.publish(event, retain)

/** Subscribes [subscriber] to events of type [T] while [owner] is started (ON_START until ON_STOP). */
inline fun <reified T : Any> Broker.subscribe(
    subscriber: Any,
    owner: LifecycleOwner,
    context: CoroutineContext = Dispatchers.Main,
    emitRetained: Boolean = false,
    noinline onEvent: suspend (T) -> Unit
) = owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
    when (event) {
        Lifecycle.Event.ON_START -> subscribe(subscriber, T::class, context, emitRetained, onEvent)
        Lifecycle.Event.ON_STOP -> unsubscribe(subscriber, context)
        else -> Unit
    }
})
