/*
 * Turns answers published on the global broker for the OneAndOnly, Poll and Crush features into
 * domain interactions and hands them to the send-interactions use case. Each event type has its
 * own subscription registered with this object and the given lifecycle owner, and its handler runs
 * on the main dispatcher. Every handler logs the event, copies its fields into the matching
 * Interaction variant and passes that on.
 */
package com.ixrato.kalliope.presentation

import androidx.lifecycle.LifecycleOwner
import cafe.adriel.broker.GlobalBroker
import cafe.adriel.broker.subscribe
import com.ixrato.kalliope.domain.Interaction
import com.ixrato.kalliope.domain.SendInteractionsUseCase
import com.inqbarna.kalliopesdk.presentation.features.Crush
import com.inqbarna.kalliopesdk.presentation.features.OneAndOnly
import com.inqbarna.kalliopesdk.presentation.features.Poll
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

class InteractionListener(
        lifecycleOwner: LifecycleOwner,
        private val sendInteractionsUseCase: SendInteractionsUseCase
) : GlobalBroker.Subscriber {
    // Subscriptions are active between ON_START and ON_STOP of the owner
    init {
        GlobalBroker.subscribe<OneAndOnly>(
                this,
                lifecycleOwner,
                Dispatchers.Main,
                false
        ) {
            Timber.d("Received following interaction: $it")
            // The question id goes with the chosen option id so the answer stays tied to its
            // question.
            sendInteractionsUseCase(Interaction.OneAndOnlyAnswer(it.questionId, it.id))
        }

        GlobalBroker.subscribe<Poll>(
                this,
                lifecycleOwner,
                Dispatchers.Main,
                false
        ) {
            Timber.d("Received following interaction: $it")
            sendInteractionsUseCase(Interaction.PollAnswer(it.questionId, it.answerId))
        }

        GlobalBroker.subscribe<Crush>(
                this,
                lifecycleOwner,
                Dispatchers.Main,
                false
        ) {
            Timber.d("Received following interaction: $it")
            // Crush is the only variant that also passes the like flag.
            sendInteractionsUseCase(Interaction.CrushAnswer(it.questionId, it.id, it.like))
        }
    }
}
