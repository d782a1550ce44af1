/*
 * A MediaManager whose channel lookup always returns an empty list, so getMediaAndDownload only
 * clears the replay cache and downloads nothing, while addExtraMedia still stores media.
 */
package com.inqbarna.kalliopesdk.presentation.managers

import android.app.Application
import com.inqbarna.kalliopesdk.model.Media
import com.inqbarna.kalliopesdk.presentation.ThreadingModel

/**
 * This implementation disables retrieving media from the api
 */

internal class ApiLessMediaManager(
    context: Application,
    dispatchers: ThreadingModel,
) : MediaManager(context, dispatchers) {
    override suspend fun getListMedia(channelIdentifier: String): List<Media> {
        return emptyList()
    }

}
