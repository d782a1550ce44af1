package com.ixrato.kalliope.presentation.base

import com.ixrato.kalliope.presentation.event.Event
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class ViewModelEvent : EventDelegate {
    /**
     * Each collector gets its own subscription and buffer. Events offered with no collector are discarded.
     */
    private val _events = BroadcastChannel<Event>(Channel.BUFFERED)

    override val eventsFlow: Flow<Event>
        get() = flow { emitAll(_events.openSubscription()) }

    override fun postEvent(event: Event) {
        // trySend never suspends. If the buffer is full, it fails and drops the event.
        _events.trySend(event)
    }
}
