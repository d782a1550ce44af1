/*
 * Holds optional screen modifiers (background color or image, header and question images, and a
 * clear mode), all null by default, and can be serialized with kotlinx.serialization or passed as
 * an Android parcel.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Modifiers(
    val backgroundColor: String? = null,
    val backgroundImage: String? = null,
    val headerImage: String? = null,
    val questionImage: String? = null,
    val clear: Clear? = null
) : Parcelable {

    /**
     * A null clear field is a separate case from the NONE value.
     */
    enum class Clear {
        ALL, NONE, KEEP_MULTIMEDIA, CLEAR_MULTIMEDIA, TORCH, EMOJIS
    }

    companion object {
        // The parcelize-generated creator, which Kotlin sources cannot name directly
        val CREATOR: Parcelable.Creator<Modifiers> get() = parcelableCreator()
    }
}
