/*
 * Source of one-off events that a ViewModel posts and a fragment collects.
 */
package com.ixrato.kalliope.presentation.base

import com.ixrato.kalliope.presentation.event.Event
import kotlinx.coroutines.flow.Flow

interface EventDelegate {
    val eventsFlow: Flow<Event>
    fun postEvent(event: Event)
}
