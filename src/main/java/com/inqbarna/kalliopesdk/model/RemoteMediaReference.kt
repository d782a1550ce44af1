/*
 * Supplies a MediaReference whose uri is the one given at construction.
 */
package com.inqbarna.kalliopesdk.model

import android.net.Uri

data class RemoteMediaReference(override val uri: Uri) : MediaReference()
