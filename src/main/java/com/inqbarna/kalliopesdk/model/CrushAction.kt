/*
 * A "crush" action holding a question id, a list of UrlPair elements, a string-to-string title
 * map, an optional placeholder image, attributes and modifiers. It is serialized as JSON under the
 * "crush" discriminator, or through Android Parcels. For Parcels, writeToParcel and CREATOR must
 * keep exactly the same field order.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("crush")
data class CrushAction(
    override val actionId: String,
    val questionId: String? = null,
    val elements: List<UrlPair> = emptyList(),
    val title: Map<String, String> = emptyMap(),
    val placeHolderImage: String? = null,
    override val attributes: Attributes? = null,
    override val modifiers: Modifiers? = null
): Actions(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(actionId);
            writeString(questionId)
            // The count goes before the elements so the reader knows how many UrlPair records to
            // read.
            writeInt(elements.size)
            elements.forEach { it.writeToParcel(this, 0) }
            writeInt(title.size)
            for ((key, value) in title) {
                writeString(key)
                writeString(value)
            }
            writeString(placeHolderImage)
            // A 1 or 0 flag goes before each nullable nested object, and createFromParcel checks
            // it before calling the nested CREATOR.
            if (attributes != null) {
                writeInt(1)
                attributes.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            if (modifiers != null) {
                writeInt(1)
                modifiers.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CrushAction> = object : Parcelable.Creator<CrushAction> {

            // Fields are read in the order writeToParcel wrote them. A null actionId makes
            // readString()!! throw.
            override fun createFromParcel(p: Parcel): CrushAction = with (p) {
                return CrushAction(
                    actionId = readString()!!,
                    questionId = readString(),
                    elements = (0 until readInt())
                        .map { UrlPair.CREATOR.createFromParcel(this) },
                    title = mutableMapOf<String, String>().apply {
                        // The range count equals the written size, so a size of 2 reads four
                        // strings as two key/value pairs.
                        repeat((0 until readInt()).count()) {
                            this[this@with.readString()!!] = this@with.readString()!!
                        }
                    },
                    placeHolderImage = readString(),
                    attributes = if (readInt() != 0) {
                        Attributes.CREATOR.createFromParcel(this)
                    } else null,
                    modifiers = if (readInt() != 0) {
                        Modifiers.CREATOR.createFromParcel(this)
                    } else null,
                )
            }

            // Array slots start as null, for the platform to fill.
            override fun newArray(i: Int): Array<CrushAction?> {
                return arrayOfNulls(i)
            }
        }
    }
}
