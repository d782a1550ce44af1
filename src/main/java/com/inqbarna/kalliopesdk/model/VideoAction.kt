/*
 * Describes a video action, serialized under the type name "video", that can also be passed
 * through an Android Parcel. writeToParcel writes the fields in a fixed order, the private Parcel
 * constructor reads them back in that same order, and CREATOR gives the framework access to that
 * constructor.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("video")
data class VideoAction(
    override val actionId: String,
    val url: Map<String, String> = mapOf(),
    val is360: Boolean = false,
    override val attributes: Attributes? = null,
    override val modifiers: Modifiers? = null,
) : Actions(), Parcelable {

    /**
     * Fields must be read in the order writeToParcel writes them, so a change to either method has
     * to be made in both.
     */
    private constructor(source: Parcel) : this(
        source.readString()!!,
        source.readInt().let { size ->
            // Entries are taken from the parcel as they were written, without null checks
            @Suppress("UNCHECKED_CAST")
            (LinkedHashMap<String?, String?>(size).apply {
                // Keys and values come alternately, so a map written as {a=x, b=y} is read back as
                // a, x, b, y.
                repeat(size) {
                    put(
                        source.readString(),
                        source.readString()
                    )
                }
            } as Map<String, String>)
        },
        source.readInt() != 0,
        source.readInt().let { if (it != 0) Attributes.CREATOR.createFromParcel(source) else null },
        source.readInt().let { if (it != 0) Modifiers.CREATOR.createFromParcel(source) else null }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(actionId)
        dest.writeInt(url.size)
        url.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
        dest.writeInt(if(is360) 1 else 0)
        // A 0 or 1 flag comes before the nested object, so the reader only calls
        // Attributes.CREATOR when the flag is nonzero.
        when(attributes) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                attributes.writeToParcel(dest, 0)
            }
        }
        if (modifiers == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            modifiers.writeToParcel(dest, 0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoAction> = object : Parcelable.Creator<VideoAction> {
            override fun createFromParcel(source: Parcel): VideoAction = VideoAction(source)
            override fun newArray(size: Int): Array<VideoAction?> = arrayOfNulls(size)
        }
    }
}
