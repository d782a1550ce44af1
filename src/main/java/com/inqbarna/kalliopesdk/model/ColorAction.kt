/*
 * Represents a color action, serialized under the name "color" as one kind of Actions, holding a
 * list of timed colors plus optional attributes and modifiers, and able to cross Android process
 * or component boundaries as a Parcel. The Parcel layout is actionId, then the sequence count and
 * each ColorTime, then a presence flag followed by Attributes if present, then the same for
 * Modifiers.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("color")
data class ColorAction(
    override val actionId: String,
    val sequence: List<ColorTime> = emptyList(),
    override val attributes: Attributes? = null,
    override val modifiers: Modifiers? = null,
): Actions(), Parcelable {
    /**
     * Yields Integer.MAX_VALUE when attributes.loop is true, and 1 when attributes is null or loop
     * is false.
     */
    val repeats: Int get() {
        val shouldLoop = attributes?.loop ?: false
        return if (shouldLoop) {
            Integer.MAX_VALUE
        } else {
            1
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misaligns every later read.
     */
    private constructor(parcel: Parcel) : this(
        actionId = parcel.readString()!!,
        sequence = mutableListOf<ColorTime>().apply {
            (0 until parcel.readInt()).forEach { _ ->
                add(ColorTime.CREATOR.createFromParcel(parcel))
            }
        },
        attributes = if (parcel.readInt() != 0) {
            Attributes.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        modifiers = if (parcel.readInt() != 0) {
            Modifiers.CREATOR.createFromParcel(parcel)
        } else {
            null
        },

    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(actionId)
        sequence.apply {
            dest.writeInt(size)
            forEach {
                it.writeToParcel(dest, 0)
            }
        }
        // Writes a 1 or 0 presence flag before each nullable object so the reader knows whether to
        // read one.
        attributes.apply {
            if (null != this) {
                dest.writeInt(1)
                this.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
        }
        modifiers.apply {
            if (null != this) {
                dest.writeInt(1)
                this.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
        }
    }

    class Creator : Parcelable.Creator<ColorAction> {
        override fun createFromParcel(parcel: Parcel): ColorAction {
            return ColorAction(parcel)
        }

        override fun newArray(size: Int): Array<ColorAction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColorAction> = Creator()
    }
}
