/*
 * Exposes the destinations reachable from the promo screen by passing each call, with its
 * arguments unchanged, to the matching NavGraphDirections function; the private constructor leaves
 * the companion as the only entry point.
 */
package com.inqbarna.kalliopesdk.presentation.features

import androidx.navigation.NavDirections
import com.ixrato.kalliope.NavGraphDirections
import com.ixrato.kalliope.model.ChannelInfo
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.MqttMessage

class PromoFragmentDirections private constructor() {
  companion object {
    fun toPromo(currentChannel: CurrentChannel, initialMessage: MqttMessage? = null):
        NavDirections = NavGraphDirections.toPromo(currentChannel, initialMessage)

    fun toAnswers(channelInfo: ChannelInfo): NavDirections = NavGraphDirections.toAnswers(channelInfo)

    fun toPlay(currentChannel: CurrentChannel, initialMessage: MqttMessage? = null):
        NavDirections = NavGraphDirections.toPlay(currentChannel, initialMessage)
  }
}
