/*
 * Models a "reactions" action, serialized under that name, that carries a list of integer emoji
 * codes plus optional attributes and modifiers. getEmojis turns the codes into drawables, looked
 * up by name in the app's resources. The object also travels through a Parcel. writeToParcel lays
 * the fields out in a fixed order, and the nested Creator reads them back in that same order, so
 * the two must change together.
 */
package com.inqbarna.kalliopesdk.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("reactions")
data class ReactionsAction(
    override val actionId: String,
    val emojis: List<Int> = listOf(),
    override val attributes: Attributes? = null,
    override val modifiers: Modifiers? = null
) : Actions(), Parcelable {

    // Maps each emoji code to its "reaction_<code>" drawable; codes whose drawable can't be loaded are skipped.
    fun getEmojis(context: Context): Map<Drawable, Int> {
        val resources = context.resources
        return emojis.mapNotNull {
            // getIdentifier yields 0 when no such drawable exists; getDrawable(0) then throws, and
            // the catch drops that code.
            val id = resources.getIdentifier("reaction_$it", "drawable", context.packageName)
            try {
                Pair(resources.getDrawable(id), it)
            } catch (e: Exception) {
                null
            }
        }.toMap()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(actionId)
            // This length prefix tells the Creator how many ints to read back.
            writeInt(emojis.size)
            emojis.forEach {
                writeInt(it)
            }
            // A 1 or 0 flag marks whether the nested object follows, so null survives the round
            // trip.
            attributes?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: run {
                writeInt(0)
            }
            modifiers?.run {
                writeInt(1)
                writeToParcel(parcel, 0)
            } ?: run {
                writeInt(0)
            }
        }
    }

    class Creator : Parcelable.Creator<ReactionsAction> {
        override fun createFromParcel(parcel: Parcel): ReactionsAction {
            val actionId = parcel.readString()!!
            val count = parcel.readInt()
            val emojis = ArrayList<Int>(count).run {
                (count downTo 1).forEach {
                    add(parcel.readInt())
                }
                this
            }
            val attributes = if (parcel.readInt() != 0) {
                Attributes.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val modifiers = if (parcel.readInt() != 0) {
                Modifiers.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            return ReactionsAction(actionId, emojis, attributes, modifiers)
        }

        override fun newArray(size: Int): Array<ReactionsAction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field, which the Android Parcelable mechanism looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReactionsAction> = Creator()
    }

}
