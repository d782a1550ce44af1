/*
 * Carries the answers screen's single ChannelInfo argument in a Bundle under the key
 * "channelInfo". It picks Parcelable or Serializable storage by checking the ChannelInfo type at
 * runtime. fromBundle reverses toBundle and throws if the key is missing or holds null.
 */
package com.ixrato.kalliope.presentation.features.answers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixrato.kalliope.model.ChannelInfo
import java.io.Serializable

data class AnswersFragmentArgs(
  val channelInfo: ChannelInfo
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(ChannelInfo::class.java)) {
      result.putParcelable("channelInfo", this.channelInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ChannelInfo::class.java)) {
      result.putSerializable("channelInfo", this.channelInfo as Serializable)
    } else {
      throw UnsupportedOperationException(ChannelInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AnswersFragmentArgs {
      // The class loader is set before reading so the bundle can find the ChannelInfo class when
      // it unmarshals the value.
      bundle.classLoader = AnswersFragmentArgs::class.java.classLoader
      val __channelInfo : ChannelInfo?
      if (bundle.containsKey("channelInfo")) {
        if (Parcelable::class.java.isAssignableFrom(ChannelInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(ChannelInfo::class.java)) {
          // A key that is present but holds null fails here, while a key that is absent fails in
          // the outer else.
          __channelInfo = bundle.get("channelInfo") as ChannelInfo?
          if (__channelInfo == null) {
            throw IllegalArgumentException("Argument \"channelInfo\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(ChannelInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"channelInfo\" is missing and does not have an android:defaultValue")
      }
      return AnswersFragmentArgs(__channelInfo)
    }
  }
}
