/*
 * Resolves a file name to a URI through the media manager on every read.
 */
package com.inqbarna.kalliopesdk.model

import android.net.Uri
import com.inqbarna.kalliopesdk.Kalliope

data class LocalMediaReference(val filename: String) : MediaReference() {
    override val uri: Uri? get() = Kalliope.mediaManager.checkForMedia(filename)
}
