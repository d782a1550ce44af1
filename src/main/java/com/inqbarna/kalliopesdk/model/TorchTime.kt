/*
 * Describes one timed step of a torch sequence: whether the torch is active and for how many
 * seconds. It is parcelled as an int flag followed by a double, and the Creator reads them back in
 * that same order.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.Serializable

@Serializable
data class TorchTime(
    val active: Boolean = false,
    val seconds: Double = 0.0,
) : Parcelable {
    /**
     * The seconds are converted through Duration and truncated to whole milliseconds, so 1.5
     * seconds gives 1500.
     */
    val durationMs get() = (seconds).seconds.inWholeMilliseconds

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as an int because the reader maps any non-zero value to true and 0
        // to false.
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeDouble(seconds)
    }

    class Creator : Parcelable.Creator<TorchTime> {
        override fun createFromParcel(parcel: Parcel): TorchTime {
            return TorchTime(
                active = parcel.readInt() != 0,
                seconds = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<TorchTime?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TorchTime> = Creator()
    }
}
