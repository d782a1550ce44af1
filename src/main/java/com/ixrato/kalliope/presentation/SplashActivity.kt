/*
 * Routes every launch into MainActivity after storing link values in Kalliope's shared fields:
 * channel, default action id and prefilled filters. The source depends on the starting intent. A
 * cid extra is read directly, a deeplink string is parsed as a URI, and otherwise a Firebase
 * dynamic link is resolved from the intent. Each path ends in startMainActivity, which also
 * finishes the splash.
 */
package com.ixrato.kalliope.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.data.JsonNonStrict
import com.inqbarna.kalliopesdk.model.PreFilledFilter
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import timber.log.Timber

class SplashActivity : AppCompatActivity() {

    companion object {
        /**
         * With null extras the intent carries nothing, so onCreate falls through to the
         * dynamic-link lookup.
         */
        fun getIntent(context: Context, extras: Bundle?): Intent {
            val intent = Intent(context, SplashActivity::class.java)
            if (extras != null) intent.putExtras(extras)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order decides the path. An intent holding both CID and DEEP_LINK is handled only as CID.
        when {
            intent.hasExtra(MainActivity.CID) -> parseIntent()
            intent.hasExtra(MainActivity.DEEP_LINK) -> parseDeepLink()
            else -> parseDynamicLinks()
        }
    }

    /**
     * The lookup runs asynchronously. Main is started on success, even when there is no link data,
     * and on failure.
     */
    private fun parseDynamicLinks() {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                pendingDynamicLinkData?.parseAndStore()
                startMainActivity()
            }
            .addOnFailureListener(this) { e ->
                Timber.e(e)
                startMainActivity()
            }
    }

    /**
     * A missing deeplink string stores nothing, and MainActivity still starts.
     */
    private fun parseDeepLink() {
        val deepLink = intent.getStringExtra(MainActivity.DEEP_LINK)
        deepLink?.let { Uri.parse(it).parseAndStore() }
        startMainActivity()
    }

    private fun parseIntent() {
        // Values arrive as strings, and a non-numeric one becomes null. For example, cid "12" with
        // aid "x" gives channel 12 and action id null.
        val dynamicLinkChannel = intent.extras?.getString(MainActivity.CID)?.toIntOrNull()
        val actionId = intent.extras?.getString(MainActivity.AID)?.toIntOrNull()
        val filters = intent.extras?.getString("filters")

        // Unlike Uri.parseAndStore, a missing or invalid channel changes nothing. Missing filters
        // also leave earlier filters in place.
        if (dynamicLinkChannel != null) {
            Kalliope.dynamicLinkChannel = dynamicLinkChannel
            Kalliope.defaultActionId = actionId
            if (filters != null) {
                // Malformed filters are left out, and the channel is still entered.
                decodeFilters(filters)?.let { Kalliope.preFilledLinkFilters = it }
            }
        }

        startMainActivity()
    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // A zero transition lets the switch from splash to main happen without animation.
        overridePendingTransition(0, 0)
        finish()
    }
}

internal fun PendingDynamicLinkData.parseAndStore() {
    // The link is URL-decoded before parsing, so an encoded query such as "%3Fcid%3D3" becomes
    // real query parameters.
    val url = Uri.decode(link.toString())
    val uri = Uri.parse(url)
    uri.parseAndStore()
}

/**
 * Every call overwrites all three values. Missing parameters clear earlier ones, and missing or
 * malformed filters become an empty list.
 */
fun Uri.parseAndStore() {
    // For example, "?cid=3&aid=abc" stores channel 3, a null action id and an empty filter list.
    Kalliope.dynamicLinkChannel =
        getQueryParameter(MainActivity.CID)?.toIntOrNull()
    Kalliope.defaultActionId =
        getQueryParameter(MainActivity.AID)?.toIntOrNull()
    val filters = getQueryParameter("filters")
    // Filters that are not a valid filter list are dropped like missing ones.
    Kalliope.preFilledLinkFilters = filters?.let(::decodeFilters) ?: emptyList()
    Timber.d("Link channel: ${Kalliope.dynamicLinkChannel}")
    Timber.d("Prefilled filters: ${Kalliope.preFilledLinkFilters}}")
}

/** The filters of a link or launch, or null, logged, when they are not a valid filter list. */
private fun decodeFilters(filters: String): List<PreFilledFilter>? =
    try { JsonNonStrict.decodeFromString(filters) } catch (e: SerializationException) { Timber.e(e); null }
