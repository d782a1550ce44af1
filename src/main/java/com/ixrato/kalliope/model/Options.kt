/*
 * Parcelable option of a filter, holding an id, a topic, an optional order and filter id, and a
 * string map of values. Writing and reading follow one fixed sequence: each nullable int is
 * preceded by a 1/0 presence flag, and the map is preceded by its size.
 */
package com.ixrato.kalliope.model

import android.os.Parcel
import android.os.Parcelable

data class Options(
    val id: Int,
    val topic: String,
    val order: Int?,
    val filterId: Int?,
    val values: Map<String, String>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(topic)

        // For example, order = 5 writes 1 then 5, while null writes only 0, so the reader consumes
        // one or two ints.
        order?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        filterId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeInt(values.size)
        values.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
    }

    companion object CREATOR : Parcelable.Creator<Options> {
        override fun createFromParcel(inParcel: Parcel): Options {

            return Options(
                inParcel.readInt(), // Options Id
                inParcel.readString()!!, // Topic
                inParcel.readInt().takeIf { it != 0 }?.let { inParcel.readInt() }, // Order, only if flagged as present
                inParcel.readInt().takeIf { it != 0 }?.let { inParcel.readInt() }, // FilterId, only if flagged as present
                buildMap {
                    // Entries are read back as key/value pairs; a missing key or value fails on
                    // !!.
                    repeat(inParcel.readInt()) { // Map size
                        put(
                            inParcel.readString()!!,
                            inParcel.readString()!!
                        )
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Options?> {
            return arrayOfNulls(size)
        }
    }
}
