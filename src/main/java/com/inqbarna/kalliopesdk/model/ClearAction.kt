/*
 * Describes a "clear" action, identified by actionId, that carries optional attributes and
 * modifiers plus a required Modifiers.Clear mode, and supports both kotlinx serialization and
 * Android parceling. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in that same order, so both must change together.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("clear")
data class ClearAction(
    override val actionId: String,
    override val attributes: Attributes? = null,
    override val modifiers: Modifiers? = null,
    /** The object(s) which need to be cleared. */
    val mode: Modifiers.Clear
) : Actions(), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionId)
        // A 1 flag is written before each present object and a lone 0 marks null, which the
        // Creator checks before reading.
        attributes
            ?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            }
            ?: parcel.writeInt(0)
        modifiers
            ?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            }
            ?: parcel.writeInt(0)
        // The enum goes in by name, and valueOf on read throws if no Clear constant has that name.
        parcel.writeString(mode.name)
    }

    class Creator : Parcelable.Creator<ClearAction> {
        override fun createFromParcel(parcel: Parcel): ClearAction {
            return ClearAction(
                parcel.readString()!!,
                parcel.readInt().let {
                    if (it != 0) Attributes.CREATOR.createFromParcel(parcel)
                    else null
                },
                parcel.readInt().let {
                    if (it != 0) Modifiers.CREATOR.createFromParcel(parcel)
                    else null
                },
                Modifiers.Clear.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ClearAction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClearAction> = Creator()
    }
}
