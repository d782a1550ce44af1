/*
 * Turns a path string into a local or remote media reference, and each subclass supplies its own
 * URI.
 */
package com.inqbarna.kalliopesdk.model

import android.net.Uri
import android.webkit.URLUtil

sealed class MediaReference {
    abstract val uri: Uri?

    companion object {
        fun getReference(path: String): MediaReference {
            return try {
                if (!URLUtil.isValidUrl(path)) {
                    LocalMediaReference(path)
                } else {
                    val uri = Uri.parse(path)
                    RemoteMediaReference(uri)
                }
            } catch (e: Exception) {
                LocalMediaReference(path)
            }
        }
    }
}
