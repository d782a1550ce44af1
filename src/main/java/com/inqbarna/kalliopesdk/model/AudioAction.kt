/*
 * An audio action that kotlinx.serialization reads under the "audio" type name and that Android
 * can pass between components as a Parcel. writeToParcel writes the id, the map size, each key and
 * value, then a 1/0 presence flag before each optional attributes and modifiers block. CREATOR
 * reads the same fields back in the same order, so the two must change together.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("audio")
data class AudioAction(
    override val actionId: String,
    val url: Map<String, String> = emptyMap(),
    override val attributes: Attributes? = null,
    override val modifiers: Modifiers? = null
) : Actions(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionId)
        // The count goes first so the reader knows how many pairs follow; two entries write 2,
        // then four strings.
        parcel.writeInt(url.size)
        url.entries.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
        // Flag 1 means a nested Attributes follows; flag 0 stands for null and nothing more is
        // written.
        attributes?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        modifiers?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioAction> {
            override fun createFromParcel(parcel: Parcel): AudioAction {
                // Kotlin evaluates arguments left to right, which keeps these reads in the order
                // they were written.
                return AudioAction(
                    parcel.readString()!!,
                    mutableMapOf<String, String>().also { map ->
                        val size = parcel.readInt()
                        // A size of 0 skips the loop and leaves the map empty.
                        repeat(size) {
                            val key = parcel.readString()!!
                            val value = parcel.readString()!!
                            map[key] = value
                        }
                    },
                    if (parcel.readInt() != 0) {
                        Attributes.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        Modifiers.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<AudioAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
