/*
 * Models a user reaction action that carries emoji values. It is encoded by kotlinx.serialization
 * under the "user_reaction" name and written by hand into an Android Parcel. writeToParcel and
 * CREATOR share one field order: action id, emoji value, then flag-prefixed attributes and
 * modifiers. A change to one side must be mirrored in the other.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("user_reaction")
data class UserReactionAction(
    override val actionId: String,
    val value: UserEmojis,
    override val attributes: Attributes? = null,
    override val modifiers: Modifiers? = null,
) : Actions(), Parcelable {

    // Optional parts are written as a presence flag followed by their content
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionId)
        // The emoji value has no presence flag because it is non-null, so CREATOR reads it back
        // directly.
        value.writeToParcel(parcel, 0)
        if (attributes != null) {
            parcel.writeInt(1)
            attributes.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (modifiers != null) {
            parcel.writeInt(1)
            modifiers.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {

        /**
         * Builds a reaction with the fixed action id "user-action" and null attributes and
         * modifiers.
         */
        fun reactionAction(
            emojis: List<Int>,
            senderId: String
        ) = UserReactionAction("user-action", UserEmojis(emojis, senderId))

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserReactionAction> {
            // Reads fields in the same order they were written; any non-zero flag counts as
            // present.
            override fun createFromParcel(parcel: Parcel) = UserReactionAction(
                parcel.readString()!!,
                UserEmojis.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) Attributes.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) Modifiers.CREATOR.createFromParcel(parcel) else null
            )

            override fun newArray(size: Int): Array<out UserReactionAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
