/*
 * Holds the navigation targets from the home screen as static factories. toSearch is a plain
 * action id, while toAnswers, toPlay and toPromo forward their arguments to the shared
 * NavGraphDirections.
 */
package com.ixrato.kalliope.presentation.features.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixrato.kalliope.NavGraphDirections
import com.ixrato.kalliope.R
import com.ixrato.kalliope.model.ChannelInfo
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.MqttMessage

class HomeFragmentDirections private constructor() {
  public companion object {
    public fun toSearch(): NavDirections = ActionOnlyNavDirections(R.id.toSearch)

    public fun toAnswers(channelInfo: ChannelInfo): NavDirections =
        NavGraphDirections.toAnswers(channelInfo)

    /**
     * initialMessage defaults to null, so a channel can be opened without a first message.
     */
    public fun toPlay(currentChannel: CurrentChannel, initialMessage: MqttMessage? = null):
        NavDirections = NavGraphDirections.toPlay(currentChannel, initialMessage)

    public fun toPromo(currentChannel: CurrentChannel, initialMessage: MqttMessage? = null):
        NavDirections = NavGraphDirections.toPromo(currentChannel, initialMessage)
  }
}
