/*
 * Carries an option's id, optional topic and string map, serializable with kotlinx.serialization
 * and passed through Android Parcels as id, topic, pair count, then alternating key and value
 * strings.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Option(val id: Int, val topic: String? = null, val value: Map<String,String>): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(topic)
        // The count goes first so the reader knows how many pairs follow; an empty map writes 0
        // and nothing else.
        dest.writeInt(value.size)
        value.forEach { e ->
            dest.writeString(e.key)
            dest.writeString(e.value)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Option> = object: Parcelable.Creator<Option> {
            override fun createFromParcel(source: Parcel): Option {
                // Reads must follow writeToParcel's exact order.
                val id = source.readInt()
                val topic = source.readString()
                val size = source.readInt()
                // LinkedHashMap keeps pairs in written order, so {"a":"1","b":"2"} reads back with
                // a before b.
                val map = LinkedHashMap<String,String>(size)
                for (i in 0 until size) {
                    map.put(source.readString()!!,source.readString()!!)
                }
                return Option(id, topic, map)
            }

            override fun newArray(size: Int): Array<Option?> {
                return arrayOfNulls(size)
            }

        }
    }
}
