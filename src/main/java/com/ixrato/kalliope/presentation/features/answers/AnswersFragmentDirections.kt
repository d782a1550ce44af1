/*
 * Lists the navigation targets reachable from the answers screen. Each method only forwards to the
 * matching NavGraphDirections action, so the class holds no state. Its private constructor leaves
 * the companion as the only way to use it.
 */
package com.ixrato.kalliope.presentation.features.answers

import androidx.navigation.NavDirections
import com.ixrato.kalliope.NavGraphDirections
import com.ixrato.kalliope.model.ChannelInfo
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.MqttMessage

class AnswersFragmentDirections private constructor() {
  companion object {
    fun toAnswers(channelInfo: ChannelInfo): NavDirections =
        NavGraphDirections.toAnswers(channelInfo)

    fun toPromo(currentChannel: CurrentChannel, initialMessage: MqttMessage? = null):
        NavDirections = NavGraphDirections.toPromo(currentChannel, initialMessage)

    fun toPlay(currentChannel: CurrentChannel, initialMessage: MqttMessage? = null): NavDirections
        = NavGraphDirections.toPlay(currentChannel, initialMessage)
  }
}
