/*
 * Holds the URL of a streaming source as a single immutable value.
 */
package com.inqbarna.kalliopesdk.presentation.features

data class YoutubeStreaming(
  val streamingUrl: String
)
