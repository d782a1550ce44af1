/*
 * Parcelable pairing of an integer id with a string-to-string action map. writeToParcel writes the
 * id, then the entry count, then each key and value in turn, and CREATOR reads them back in
 * exactly that order, so both sides must change together.
 */
package com.ixrato.kalliope.model

import android.os.Parcel
import android.os.Parcelable

data class DefaultAction(
    val id: Int,
    val action: Map<String, String>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(action.size)
        action.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
    }

    companion object CREATOR : Parcelable.Creator<DefaultAction> {
        override fun createFromParcel(inParcel: Parcel): DefaultAction {

            return DefaultAction(
                inParcel.readInt(), // Id
                buildMap {
                    // The count written before the entries drives the loop; a null key or value
                    // read back throws on !!.
                    repeat(inParcel.readInt()) { // Map size
                        put(
                            inParcel.readString()!!,
                            inParcel.readString()!!
                        )
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<DefaultAction?> {
            return arrayOfNulls(size)
        }
    }
}
