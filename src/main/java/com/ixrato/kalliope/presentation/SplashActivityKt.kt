@file:JvmName("SplashActivityKt")

package com.ixrato.kalliope.presentation

import android.net.Uri
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.data.JsonNonStrict
import kotlinx.serialization.decodeFromString
import timber.log.Timber

internal fun PendingDynamicLinkData.parseAndStore() {
    // The link is decoded once before parsing, so query parameters nested in an encoded link
    // become readable.
    val url = Uri.decode(link.toString())
    val uri = Uri.parse(url)
    uri.parseAndStore()
}

/**
 * Every call overwrites all three values. Missing parameters clear earlier ones, and missing
 * filters become an empty list.
 */
fun Uri.parseAndStore() {
    Kalliope.dynamicLinkChannel =
        getQueryParameter(MainActivity.CID)?.toIntOrNull()
    Kalliope.defaultActionId =
        getQueryParameter(MainActivity.AID)?.toIntOrNull()
    val filters = getQueryParameter("filters")
    Kalliope.preFilledLinkFilters = filters?.let { JsonNonStrict.decodeFromString(it) } ?: emptyList()
    Timber.d("Link channel: ${Kalliope.dynamicLinkChannel}")
    Timber.d("Prefilled filters: ${Kalliope.preFilledLinkFilters}}")
}
