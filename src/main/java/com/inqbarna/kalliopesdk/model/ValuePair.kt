/*
 * Holds an integer id plus an optional string-to-string map, serializable by kotlinx and written
 * by hand into a Parcel. The parcel layout is the id, then a 0/1 presence flag. When the map is
 * present, the flag is followed by the entry count and then alternating keys and values, which
 * CREATOR reads back in the same order.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ValuePair(val id: Int = 0, val value: Map<String, String>? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        when (val map = value) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                // For example, id 5 with the map {"a" to "b"} is written as 5, 1, 1, "a", "b".
                parcel.writeInt(map.size)
                for ((key, value) in map) {
                    parcel.writeString(key)
                    parcel.writeString(value)
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ValuePair> {
            override fun createFromParcel(parcel: Parcel) = ValuePair(
                id = parcel.readInt(),
                value = when (parcel.readInt()) {
                    0 -> null
                    else -> {
                        val size = parcel.readInt()
                        // A LinkedHashMap keeps entries in the order they were written and is
                        // presized to the entry count.
                        val map = LinkedHashMap<String, String>(size)
                        repeat(size) {
                            // The key is evaluated before the value, which matches the write
                            // order.
                            map[parcel.readString()!!] = parcel.readString()!!
                        }
                        map
                    }
                },
            )

            override fun newArray(size: Int): Array<out ValuePair?> {
                return arrayOfNulls(size)
            }
        }
    }
}
