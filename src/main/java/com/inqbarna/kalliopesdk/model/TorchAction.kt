/*
 * Models a serializable action tagged "torch" that holds an ordered list of TorchTime steps plus
 * optional attributes and modifiers. It can also be written to and rebuilt from an Android Parcel.
 * writeToParcel writes the id, the step count, each step, and then a 1/0 presence flag before each
 * optional part. The Creator must read these back in exactly that order, or later fields come out
 * shifted.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("torch")
data class TorchAction(
    override val actionId: String,
    val sequence: List<TorchTime> = emptyList(),
    override val attributes: Attributes? = null,
    override val modifiers: Modifiers? = null
) : Actions(), Parcelable {

    /**
     * A loop attribute of true gives Int.MAX_VALUE, which stands for endless repeating. False, a
     * missing loop value or null attributes all give a single run.
     */
    val repeats
        get() = if (attributes?.loop == true) {
            Int.MAX_VALUE
        } else {
            1
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionId)
        // The count comes before the steps so the reader knows how many TorchTime records follow.
        // An empty sequence writes just 0.
        parcel.writeInt(sequence.size)
        sequence.forEach { it.writeToParcel(parcel, 0) }
        // A flag of 1 is followed by the attributes' own data, while 0 stands alone. The Creator
        // treats any non-zero value as present.
        attributes?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        modifiers?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    class Creator : Parcelable.Creator<TorchAction> {
        override fun createFromParcel(parcel: Parcel): TorchAction {
            val actionId = parcel.readString()!!
            // The count is read once, so a written 3 gives the range 0..<3 and reads three
            // consecutive steps.
            val sequence = (0..<parcel.readInt()).map {
                TorchTime.CREATOR.createFromParcel(parcel)
            }
            return TorchAction(
                actionId = actionId,
                sequence = sequence,
                attributes = if (parcel.readInt() != 0) {
                    Attributes.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                modifiers = if (parcel.readInt() != 0) {
                    Modifiers.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<TorchAction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TorchAction> = Creator()
    }
}
