/*
 * Describes a media item addressed by a url string, with its id, channel, name and local flag, and
 * derives its file extension from that url. It is parceled field by field, and the nested Creator
 * rebuilds it by reading in the same order.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import java.io.File

class RegularMedia(
    override val id: Int,
    override val channelId: Int,
    val url: String,
    override val name: String,
    override val local: Boolean
) : Media() {

    /**
     * Takes the text after the last dot of the url's final segment, so "a/b/photo.jpg" gives "jpg"
     * and a name with no dot gives an empty string.
     */
    override val extension: String? get() {
        return try {
            File(url).extension
        } catch (e: Exception) {
            null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(id)
            writeInt(channelId)
            writeString(url)
            writeString(name)
            writeInt(if (local) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<RegularMedia> {
        override fun createFromParcel(parcel: Parcel): RegularMedia {
            return RegularMedia(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RegularMedia?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegularMedia> = Creator()
    }
}
