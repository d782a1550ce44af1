/*
 * Carries sound, vibration, loop, orientation and action-sound settings, serializable by kotlinx
 * and passable through Android Parcels; writeToParcel and Creator.createFromParcel must keep the
 * fields in one order.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Attributes(
    val sound: String? = null,
    val vibration: Boolean = false,
    val loop: Boolean = false,
    val screenOrientation: Orientation = Orientation.AUTO,
    val actionSound: String? = null
) : Parcelable {
    enum class Orientation {
        LANDSCAPE, PORTRAIT, AUTO
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sound)
        // Booleans go out as 1 or 0; reading treats any nonzero int as true.
        parcel.writeInt(if (vibration) 1 else 0)
        parcel.writeInt(if (loop) 1 else 0)
        // The orientation travels by enum name, read back with valueOf.
        parcel.writeString(screenOrientation.name)
        parcel.writeString(actionSound)
    }

    class Creator : Parcelable.Creator<Attributes> {
        override fun createFromParcel(parcel: Parcel): Attributes {
            return Attributes(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                Orientation.valueOf(parcel.readString()!!),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Attributes?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR the static field Android looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Attributes> = Creator()
    }
}
