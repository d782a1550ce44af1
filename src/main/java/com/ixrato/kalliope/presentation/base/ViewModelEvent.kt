package com.ixrato.kalliope.presentation.base

import com.ixrato.kalliope.presentation.event.Event
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

class ViewModelEvent : EventDelegate {
    /**
     * Each asFlow collector gets its own buffer. Events offered with no collector are discarded.
     */
    private val _events = BroadcastChannel<Event>(Channel.BUFFERED)

    override val eventsFlow: Flow<Event>
        get() = _events.asFlow()

    override fun postEvent(event: Event) {
        // offer never suspends. If the buffer is full, it returns false and drops the event.
        _events.offer(event)
    }
}
