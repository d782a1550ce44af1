/*
 * Builds NavDirections for the channel-selection screen by handing each call to the matching
 * global action in NavGraphDirections. The private constructor means these helpers are reached
 * only through the companion object.
 */
package com.ixrato.kalliope.presentation.features.search

import androidx.navigation.NavDirections
import com.ixrato.kalliope.NavGraphDirections
import com.ixrato.kalliope.model.ChannelInfo
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.MqttMessage

class SelectChannelFragmentDirections private constructor() {
  companion object {
    fun toAnswers(channelInfo: ChannelInfo): NavDirections = NavGraphDirections.toAnswers(
        channelInfo)

    /**
     * initialMessage defaults to null, so callers with no pending MqttMessage can leave it out.
     * toPromo below follows the same rule.
     */
    fun toPlay(currentChannel: CurrentChannel, initialMessage: MqttMessage? = null): NavDirections =
        NavGraphDirections.toPlay(currentChannel, initialMessage)

    fun toPromo(currentChannel: CurrentChannel, initialMessage: MqttMessage? = null): NavDirections =
        NavGraphDirections.toPromo(currentChannel, initialMessage)
  }
}
