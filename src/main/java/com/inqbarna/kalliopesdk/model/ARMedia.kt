/*
 * Describes an AR media item with marker and model URLs and an optional width in meters, and
 * flattens it into an Android Parcel that CREATOR rebuilds; writeToParcel and createFromParcel
 * must keep the same field order.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable

class ARMedia(override val id: Int, override val channelId: Int, override val name: String, val markerUrl: String = "", val modelUrl: String, override val local: Boolean, val widthInMeters: Float? = null): Media() {

    override val extension: String? get() = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(channelId)
        parcel.writeString(name)
        parcel.writeString(markerUrl)
        parcel.writeString(modelUrl)
        parcel.writeInt(if(local) 1 else 0)
        // A null width is written as a single 0 flag, and a value as flag 1 followed by the float,
        // so 0.5 writes 1 then 0.5.
        widthInMeters?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?:parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ARMedia> {
        override fun createFromParcel(parcel: Parcel): ARMedia {
            return ARMedia(parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0, if (parcel.readInt() != 0) parcel.readFloat() else null)
        }

        override fun newArray(size: Int): Array<ARMedia?> {
            return arrayOfNulls(size)
        }
    }
}
