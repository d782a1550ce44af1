/*
 * Builds NavDirections for three navigation actions. Each private data class pairs an action ID
 * with its arguments and packs them into a Bundle when arguments is read. It picks putParcelable
 * or putSerializable by checking whether the argument's declared class implements Parcelable or
 * Serializable. Callers get instances only through the companion factory functions, and the
 * private constructor stops the outer class itself from being created.
 */
package com.ixrato.kalliope

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixrato.kalliope.model.ChannelInfo
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.MqttMessage
import java.io.Serializable

class NavGraphDirections private constructor() {
    private data class ToPlay(val currentChannel: CurrentChannel, val initialMessage: MqttMessage? = null) : NavDirections {
        override val actionId: Int = R.id.toPlay

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read, so changes to a returned Bundle do not
                // carry over to later reads.
                val result = Bundle()
                // The check is on the declared class, not on the runtime object, so it gives the
                // same answer for every instance. If CurrentChannel is neither type, reading
                // arguments throws rather than navigating without it.
                if (Parcelable::class.java.isAssignableFrom(CurrentChannel::class.java)) {
                    result.putParcelable("currentChannel", this.currentChannel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(CurrentChannel::class.java)) {
                    result.putSerializable("currentChannel", this.currentChannel as Serializable)
                } else {
                    throw UnsupportedOperationException(CurrentChannel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // initialMessage is optional. A null value is still stored under its key through
                // the nullable cast, and if MqttMessage implements neither interface the key is
                // left out without an error.
                if (Parcelable::class.java.isAssignableFrom(MqttMessage::class.java)) {
                    result.putParcelable("initialMessage", this.initialMessage as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MqttMessage::class.java)) {
                    result.putSerializable("initialMessage", this.initialMessage as Serializable?)
                }
                return result
            }
    }

    /**
     * Packs the same two arguments as ToPlay but uses the R.id.toPromo action.
     */
    private data class ToPromo(val currentChannel: CurrentChannel, val initialMessage: MqttMessage? = null) : NavDirections {
        override val actionId: Int = R.id.toPromo

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(CurrentChannel::class.java)) {
                    result.putParcelable("currentChannel", this.currentChannel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(CurrentChannel::class.java)) {
                    result.putSerializable("currentChannel", this.currentChannel as Serializable)
                } else {
                    throw UnsupportedOperationException(CurrentChannel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(MqttMessage::class.java)) {
                    result.putParcelable("initialMessage", this.initialMessage as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MqttMessage::class.java)) {
                    result.putSerializable("initialMessage", this.initialMessage as Serializable?)
                }
                return result
            }
    }

    private data class ToAnswers(val channelInfo: ChannelInfo) : NavDirections {
        override val actionId: Int = R.id.toAnswers

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // ChannelInfo is the only argument and is required, so a class that is neither
                // Parcelable nor Serializable makes this getter throw.
                if (Parcelable::class.java.isAssignableFrom(ChannelInfo::class.java)) {
                    result.putParcelable("channelInfo", this.channelInfo as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ChannelInfo::class.java)) {
                    result.putSerializable("channelInfo", this.channelInfo as Serializable)
                } else {
                    throw UnsupportedOperationException(ChannelInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

	companion object {
	    /**
	     * The return type is the NavDirections interface, which keeps the private data classes
	     * hidden. toPlay(channel) leaves initialMessage null, and that null is stored in the
	     * Bundle when MqttMessage is Parcelable or Serializable.
	     */
	    fun toPlay(currentChannel: CurrentChannel, initialMessage: MqttMessage? = null): NavDirections = ToPlay(currentChannel, initialMessage)

	    fun toPromo(currentChannel: CurrentChannel, initialMessage: MqttMessage? = null): NavDirections = ToPromo(currentChannel, initialMessage)

	    fun toAnswers(channelInfo: ChannelInfo): NavDirections = ToAnswers(channelInfo)
	}
}
