/*
 * Loads a channel's media for the SDK media manager. On the IO dispatcher it fetches the channel
 * through the repository, maps the first returned channel together with the response's channel
 * actions into a domain channel, and returns that channel's media.
 */
package com.ixrato.kalliope.data

import android.app.Application
import com.inqbarna.kalliopesdk.model.Media
import com.inqbarna.kalliopesdk.presentation.ThreadingModel
import com.inqbarna.kalliopesdk.presentation.managers.MediaManager
import com.ixrato.kalliope.domain.map
import com.ixrato.kalliope.functional.Either
import javax.inject.Inject
import kotlinx.coroutines.withContext

class APIMediaManager @Inject constructor(
  app: Application,
  private val dispatchers: ThreadingModel,
  internal val repo: KalliopeRepo
) : MediaManager(app, dispatchers) {
  override suspend fun getListMedia(channelIdentifier: String): List<Media> =
    withContext(dispatchers.IO) {
      // A failed query, or a response that holds no channels, yields an empty list instead of an
      // error.
      val channelResult = queryOrCatch { repo.findChannel(channelIdentifier) }
      when (channelResult) {
        is Either.Left -> emptyList()
        is Either.Right -> {
          // The actions come from the response's separate channel_actions list and are passed into
          // the mapping as the default actions.
          val actions = channelResult.b.channel_actions.map { it.fragments.action }
          channelResult.b.channels.firstOrNull()?.fragments?.channel?.map(
            defaultAction = actions
          )?.medias ?: emptyList()
        }
      }
    }

}
