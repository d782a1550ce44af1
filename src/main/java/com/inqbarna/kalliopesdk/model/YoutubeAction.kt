/*
 * Describes a YouTube streaming action that kotlinx.serialization tags as "youtube-streaming" and
 * that Android can pass through a Parcel. writeToParcel writes the id, then the url map as a count
 * followed by key/value pairs, then attributes and modifiers, each behind a presence flag. CREATOR
 * reads the same fields in the same order, so the two sides must change together.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("youtube-streaming")
data class YoutubeAction(
    override val actionId: String,
    val url: Map<String, String> = emptyMap(),
    override val attributes: Attributes? = null,
    override val modifiers: Modifiers? = null
) : Actions(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(actionId)
        // The entry count goes first so the reader knows how many key/value pairs to read back; an
        // empty map writes just 0.
        dest.writeInt(url.count())
        url.entries.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }

        // Each optional part is preceded by a presence flag (1 = present, 0 = null)
        attributes?.also {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: run {
            dest.writeInt(0)
        }
        modifiers?.also {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: run {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YoutubeAction> = object : Parcelable.Creator<YoutubeAction> {
            override fun createFromParcel(source: Parcel): YoutubeAction {
                // The `!!` throws NullPointerException if the parcel holds a null string here,
                // which writeToParcel never writes for actionId.
                val actionId = source.readString()!!
                val urlSize = source.readInt()
                val url = mutableMapOf<String, String>()
                repeat(urlSize) {
                    val key = source.readString()!!
                    val value = source.readString()!!
                    url[key] = value
                }

                // Any nonzero flag means the nested object follows, matching the flag that
                // writeToParcel writes just before it.
                val attributes = if (source.readInt() != 0) {
                    Attributes.CREATOR.createFromParcel(source)
                } else null
                val modifiers = if (source.readInt() != 0) {
                    Modifiers.CREATOR.createFromParcel(source)
                } else null
                return YoutubeAction(
                    actionId,
                    url,
                    attributes,
                    modifiers
                )
            }

            override fun newArray(size: Int): Array<YoutubeAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
