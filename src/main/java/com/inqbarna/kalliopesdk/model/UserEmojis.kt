/*
 * Pairs a list of integer emoji codes with a sender name, which JSON calls emoji-sender; instances
 * can also cross an Android Parcel.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserEmojis(
    val emojis: List<Int>,
    @SerialName("emoji-sender") val sender: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the count first so createFromParcel knows how many ints to read before the sender
        // string.
        dest.writeInt(emojis.size)
        for (emoji in emojis) {
            dest.writeInt(emoji)
        }
        dest.writeString(sender)
    }

    class Creator : Parcelable.Creator<UserEmojis> {
        override fun createFromParcel(parcel: Parcel): UserEmojis {
            // A parcel holding 2, 7, 9, then the sender yields emojis [7, 9]; a count of 0 gives
            // an empty list.
            val lenght = parcel.readInt()
            val emojis = ArrayList<Int>(lenght)
            for (i in 0 until lenght) {
                emojis += parcel.readInt()
            }

            return UserEmojis(emojis, parcel.readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<UserEmojis?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserEmojis> = Creator()
    }
}
