/*
 * Wraps a list of Answer values so the whole list can travel in one Parcel, with each element
 * written and read by Answer's own parcel code.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable

data class Answers(val answers:List<Answer>): Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many Answer records to read back, and
        // an empty list writes just 0.
        parcel.writeInt(answers.size)
        answers.forEach {
            it.writeToParcel(parcel,0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Answers> {
        override fun createFromParcel(parcel: Parcel): Answers {
            return Answers(
                mutableListOf<Answer>().apply {
                    val size = parcel.readInt()
                    for(x in 0 until size){
                        this.add(Answer.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Answers?> {
            return arrayOfNulls(size)
        }
    }
}
