/*
 * Carries a filter id, selected option and optional input text, serializable through
 * kotlinx.serialization and passable in Android parcels through CREATOR.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class PreFilledFilter(
    val id: Int,
    val option: Int,
    val inputValue: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Write order must match createFromParcel's reads: id, option, then inputValue, which may be
     * null and then reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(option)
        parcel.writeString(inputValue)
    }

    class Creator : Parcelable.Creator<PreFilledFilter> {
        override fun createFromParcel(parcel: Parcel): PreFilledFilter {
            return PreFilledFilter(
                id = parcel.readInt(),
                option = parcel.readInt(),
                inputValue = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PreFilledFilter?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR the static field Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PreFilledFilter> = Creator()
    }
}
