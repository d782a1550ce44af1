/*
 * Defines a serializable text action holding an id, a string-to-string value map and optional
 * attributes and modifiers, and lets it pass through Android parcels. The reader must mirror the
 * writer: id, map size, each key then its value, then a 0/1 flag before each optional part.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

@Serializable
@SerialName("text")
data class TextAction(
    override val actionId: String,
    val value: Map<String, String> = mapOf(),
    override val attributes: Attributes? = null,
    override val modifiers: Modifiers? = null
): Actions(), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionId)
        // The count tells the reader how many pairs follow; two entries write 2 and then four
        // strings.
        parcel.writeInt(value.size)
        value.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
        // A 1 flag is written only when attributes follow, so the reader can tell an absent part
        // from a present one.
        if (attributes != null) {
            parcel.writeInt(1)
            attributes.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (modifiers != null) {
            parcel.writeInt(1)
            modifiers.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<TextAction> {
        override fun createFromParcel(parcel: Parcel): TextAction {
            val id = parcel.readString()!!
            val size = parcel.readInt()
            val mutableMap = mutableMapOf<String, String>()
            // Each key is read before its value, matching the write order; a null string throws at
            // the !! assertion.
            repeat(size) { mutableMap[parcel.readString()!!] = parcel.readString()!!}
            var attributes: Attributes? = null
            if (parcel.readInt() != 0) attributes = Attributes.CREATOR.createFromParcel(parcel)
            var modifiers: Modifiers? = null
            if (parcel.readInt() != 0) modifiers = Modifiers.CREATOR.createFromParcel(parcel)
            return TextAction(id, mutableMap, attributes, modifiers)
        }

        override fun newArray(size: Int): Array<TextAction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextAction> = Creator()
    }
}
