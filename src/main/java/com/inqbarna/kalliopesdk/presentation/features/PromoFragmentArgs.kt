/*
 * Carries the promo screen's navigation arguments, a required CurrentChannel and an optional
 * MqttMessage, and converts them to and from a Bundle. toBundle writes each value under its key,
 * as Parcelable when the type implements it and otherwise as Serializable. fromBundle reads the
 * same keys back, so both methods must agree on the key strings.
 */
package com.inqbarna.kalliopesdk.presentation.features

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.MqttMessage
import java.io.Serializable

data class PromoFragmentArgs(
  val currentChannel: CurrentChannel,
  val initialMessage: MqttMessage? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The checks test the declared classes, so every instance takes the same branch; a
    // CurrentChannel that is neither Parcelable nor Serializable makes toBundle throw.
    if (Parcelable::class.java.isAssignableFrom(CurrentChannel::class.java)) {
      result.putParcelable("currentChannel", this.currentChannel as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CurrentChannel::class.java)) {
      result.putSerializable("currentChannel", this.currentChannel as Serializable)
    } else {
      throw UnsupportedOperationException(CurrentChannel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Unlike currentChannel, there is no throwing branch here: if MqttMessage is neither type, the
    // key is not written and fromBundle later yields null.
    if (Parcelable::class.java.isAssignableFrom(MqttMessage::class.java)) {
      result.putParcelable("initialMessage", this.initialMessage as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(MqttMessage::class.java)) {
      result.putSerializable("initialMessage", this.initialMessage as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PromoFragmentArgs {
      // Setting the class loader before any read lets the Bundle unmarshal the app's own
      // Parcelable classes.
      bundle.classLoader = PromoFragmentArgs::class.java.classLoader
      val __currentChannel : CurrentChannel?
      if (bundle.containsKey("currentChannel")) {
        if (Parcelable::class.java.isAssignableFrom(CurrentChannel::class.java) ||
            Serializable::class.java.isAssignableFrom(CurrentChannel::class.java)) {
          __currentChannel = bundle.get("currentChannel") as CurrentChannel?
        } else {
          throw UnsupportedOperationException(CurrentChannel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected like a missing key, because the
        // constructor parameter is non-null.
        if (__currentChannel == null) {
          throw IllegalArgumentException("Argument \"currentChannel\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"currentChannel\" is missing and does not have an android:defaultValue")
      }
      val __initialMessage : MqttMessage?
      if (bundle.containsKey("initialMessage")) {
        if (Parcelable::class.java.isAssignableFrom(MqttMessage::class.java) ||
            Serializable::class.java.isAssignableFrom(MqttMessage::class.java)) {
          __initialMessage = bundle.get("initialMessage") as MqttMessage?
        } else {
          throw UnsupportedOperationException(MqttMessage::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __initialMessage = null
      }
      return PromoFragmentArgs(__currentChannel, __initialMessage)
    }
  }
}
