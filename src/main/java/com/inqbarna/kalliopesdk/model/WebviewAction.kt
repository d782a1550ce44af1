/*
 * Represents a webview action with an id, a string-to-string URL map and optional attributes and
 * modifiers, serialized under the name webview. writeToParcel writes these fields in a fixed
 * order, and the nested Creator reads them back in that same order, so both must change together.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("webview")
data class WebviewAction(
    override val actionId: String,
    val url: Map<String, String> = emptyMap(),
    override val attributes: Attributes? = null,
    override val modifiers: Modifiers? = null,
) : Actions(), Parcelable {
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(actionId)
        // The entry count goes first so the reader knows how many pairs follow; two entries write
        // 2, k1, v1, k2, v2.
        parcel.writeInt(url.size)
        url.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
        // A leading 1/0 marks whether the optional value follows.
        attributes?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        modifiers?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<WebviewAction> {
        override fun createFromParcel(parcel: Parcel): WebviewAction {
            val actionId = parcel.readString()!!
            val urlSize = parcel.readInt()
            // LinkedHashMap keeps the written pair order, and each !! throws if a string reads
            // back as null.
            val url = LinkedHashMap<String, String>(urlSize)
            repeat(urlSize) {
                url[parcel.readString()!!] = parcel.readString()!!
            }
            // Each flag is read before its nested value, matching the writer's order.
            val attributes =
                if (parcel.readInt() != 0) {
                    Attributes.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            val modifiers =
                if (parcel.readInt() != 0) {
                    Modifiers.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }

            return WebviewAction(actionId, url, attributes, modifiers)
        }

        override fun newArray(size: Int): Array<WebviewAction?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebviewAction> = Creator()
    }
}
