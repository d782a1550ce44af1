package com.ixrato.kalliope.presentation.features.home

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.ixrato.kalliope.NavGraphDirections
import com.ixrato.kalliope.model.DefaultAction
import com.ixrato.kalliope.presentation.base.NavigatorDelegate
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.model.Actions
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.MqttMessage
import org.json.JSONObject
import timber.log.Timber

/**
 * Opens promo when the channel has one, otherwise play; the action whose id equals
 * Kalliope.defaultAction becomes the initial message.
 */
fun NavigatorDelegate.toPlayOrPromo(currentChannel: CurrentChannel, defaultActions: List<DefaultAction> = emptyList()) {
    var initialMessage: MqttMessage? = null
    val channelAction: DefaultAction? = defaultActions.firstOrNull {
        val action = Kalliope.defaultAction
        it.id == action
    }
    // Subscriptions start before navigating and are not awaited.
    currentChannel.subscribeFirebaseTopics()
    // JSONObject throws if the action string is not a JSON object.
    val json = channelAction?.let { JSONObject(it.action).toString() }
    if (json != null) {
        // Stays null when Actions.fromJson returns null.
        initialMessage = Actions.fromJson(json)?.let { MqttMessage(it) }
    }
    navigate(
        if (currentChannel.promo != null) {
            NavGraphDirections.toPromo(currentChannel, initialMessage)
        } else {
            NavGraphDirections.toPlay(currentChannel, initialMessage)
        }
    )
}

fun CurrentChannel.subscribeFirebaseTopics() {
    assembleTopics().forEach { topic ->
        Firebase.messaging.subscribeToTopic(topic)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Timber.d("Subscribed to Firebase topic $topic")
                }
            }
    }
}
