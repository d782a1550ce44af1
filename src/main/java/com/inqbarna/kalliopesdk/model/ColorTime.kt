/*
 * Pairs a color string with a duration in seconds, serializable and parcelable; the Parcel layout
 * is the color string then the seconds as a double.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.Serializable

@Serializable
data class ColorTime(
    val color: String,
    val seconds: Double = 0.0,
): Parcelable {

    /**
     * Reads color then seconds, matching the order in writeToParcel.
     */
    private constructor(parcel: Parcel) : this(
        color = parcel.readString()!!,
        seconds = parcel.readDouble(),
    )

    /**
     * Converts seconds to whole milliseconds, dropping any fraction: 1.5 gives 1500, 0.0005 gives
     * 0.
     */
    val durationMs: Long get() = seconds.seconds.inWholeMilliseconds

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(color)
        dest.writeDouble(seconds)
    }

    class Creator : Parcelable.Creator<ColorTime> {
        override fun createFromParcel(parcel: Parcel): ColorTime {
            return ColorTime(parcel)
        }

        override fun newArray(size: Int): Array<ColorTime?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColorTime> = Creator()
    }

}
