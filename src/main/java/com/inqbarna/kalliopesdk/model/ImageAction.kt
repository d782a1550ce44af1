/*
 * Models an image action that is parcelable for Android and serialized under the name "image",
 * carrying a string-keyed map of URLs.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
@SerialName("image")
data class ImageAction(
    override val actionId: String,
    val url: Map<String,String> = emptyMap(),
    override val attributes: Attributes? = null,
    override val modifiers: Modifiers?  = null
) : Actions(), Parcelable
