@file:JvmName("SplashActivityKt")

package com.ixrato.kalliope.presentation

import android.net.Uri
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.data.JsonNonStrict
import kotlinx.serialization.SerializationException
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
 * Every call overwrites all three values. Missing parameters clear earlier ones, and missing or
 * malformed filters become an empty list.
 */
fun Uri.parseAndStore() {
    Kalliope.dynamicLinkChannel =
        getQueryParameter(MainActivity.CID)?.toIntOrNull()
    Kalliope.defaultActionId =
        getQueryParameter(MainActivity.AID)?.toIntOrNull()
    val filters = getQueryParameter("filters")
    // Filters that are not a valid filter list are dropped like missing ones.
    Kalliope.preFilledLinkFilters = filters?.let {
        try { JsonNonStrict.decodeFromString(it) } catch (e: SerializationException) { Timber.e(e); null }
    } ?: emptyList()
    Timber.d("Link channel: ${Kalliope.dynamicLinkChannel}")
    Timber.d("Prefilled filters: ${Kalliope.preFilledLinkFilters}}")
}
