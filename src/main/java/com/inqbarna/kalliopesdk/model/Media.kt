/*
 * Sealed parcelable base giving every media item an id, name, optional extension, channel and
 * local flag.
 */
package com.inqbarna.kalliopesdk.model

import android.os.Parcelable

sealed class Media : Parcelable{
    abstract val id: Int
    abstract val local: Boolean
    abstract val name: String
    abstract val extension: String?
    abstract val channelId: Int
}
