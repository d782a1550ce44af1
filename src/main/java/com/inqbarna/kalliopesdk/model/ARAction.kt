/*
 * Holds the AR media for one action: per-key model URLs in USDZ and glTF form, marker image URLs,
 * and the marker height and width. It can be serialized with kotlinx.serialization and also passed
 * through an Android Parcel by hand. The CREATOR must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import com.inqbarna.kalliopesdk.presentation.features.ExtraArMedia
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Tags this subtype as "ar-media" in serialized data.
 */
@Serializable
@SerialName("ar-media")
data class ARAction(
    override val actionId: String,
    override val attributes: Attributes? = null,
    override val modifiers: Modifiers? = null,
    val usdzModelUrl: Map<String, String> = emptyMap(),
    val gltfModelUrl : Map<String, String> = emptyMap(),
    val markerUrl: Map<String, String> = emptyMap(),
    val markerHeight: Int = 0,
    val markerWidth: Int= 0
) : Actions(), Parcelable {
    /**
     * Builds a new ExtraArMedia from the current fields on each access; nothing is cached.
     */
    val extraArMedia : ExtraArMedia get() = ExtraArMedia(
        usdzModelUrl, gltfModelUrl, markerUrl, markerHeight, markerWidth
    )

    companion object {
        // A getter, so each call returns a new instance with an empty id, empty maps and zero
        // marker size.
        val emptyDefault get() = ARAction(
            actionId = "",
            usdzModelUrl = emptyMap(),
            gltfModelUrl = emptyMap(),
            markerUrl = emptyMap(),
            markerHeight = 0,
            markerWidth = 0
        )

        @JvmField
        val CREATOR: Parcelable.Creator<ARAction> = object : Parcelable.Creator<ARAction> {
            // Reads mirror writeToParcel: the id first, then a 0/1 flag before each optional
            // object, then three maps, then height and width. The !! on readString throws if a
            // null string was written.
            override fun createFromParcel(parcel: Parcel): ARAction = ARAction(
                parcel.readString()!!,
                if (parcel.readInt() != 0) Attributes.CREATOR.createFromParcel(
                    parcel
                ) else null,
                if (parcel.readInt() != 0) Modifiers.CREATOR.createFromParcel(
                    parcel
                ) else null,
                LinkedHashMap<String, String>().apply {
                    // Reads the entry count, then that many key/value pairs; LinkedHashMap keeps
                    // them in the written order.
                    repeat(parcel.readInt()) {
                        this[parcel.readString()!!] = parcel.readString()!!
                    }
                },
                LinkedHashMap<String, String>().apply {
                    repeat(parcel.readInt()) {
                        this[parcel.readString()!!] = parcel.readString()!!
                    }
                },
                LinkedHashMap<String, String>().apply {
                    repeat(parcel.readInt()) {
                        this[parcel.readString()!!] = parcel.readString()!!
                    }
                },
                parcel.readInt(),
                parcel.readInt()
            )
            override fun newArray(size: Int): Array<ARAction?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.actionId)
        // Writes 0 for null, or 1 followed by the object, which matches the reader's readInt() !=
        // 0 check.
        when (attributes) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                attributes.writeToParcel(parcel, 0)
            }
        }
        when (modifiers) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                modifiers.writeToParcel(parcel, 0)
            }
        }
        // Writes the size before the pairs, so a two-entry map becomes 2, k1, v1, k2, v2.
        parcel.writeInt(usdzModelUrl.size)
        usdzModelUrl.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }

        parcel.writeInt(gltfModelUrl.size)
        gltfModelUrl.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }

        parcel.writeInt(markerUrl.size)
        markerUrl.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }

        // Height goes before width to match the constructor's parameter order on read.
        parcel.writeInt(markerHeight)
        parcel.writeInt(markerWidth)
    }

    override fun describeContents(): Int = 0
}
