/*
 * Pairs a filter id with its topic strings so they can be passed in a Parcel; createFromParcel
 * reads the int and then the list in the order writeToParcel wrote them.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable

data class Answer(val filterID:Int, val topics:List<String>):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(filterID)
        parcel.writeStringList(topics)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel): Answer {
            return Answer(
                parcel.readInt(),
                parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }

}
