/*
 * Holds an integer id with a URL so it can be serialized with kotlinx.serialization or sent
 * through an Android Parcel.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class UrlPair(
    val id: Int = 0,
    val url: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(url)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<UrlPair> {
        /**
         * Reads id then url, matching writeToParcel's order; a null string from the parcel throws
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = UrlPair(parcel.readInt(), parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<UrlPair?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UrlPair> = Creator()
    }
}
