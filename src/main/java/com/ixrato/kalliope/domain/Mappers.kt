/*
 * Converts GraphQL query results for channels into the app's channel model. Each query mapper
 * first builds every channel from its fragment, handing it all of the query's channel actions. It
 * then attaches the user's pre-filled filter values. Channel.map delegates to small per-type
 * mappers for actions, filters, options, media and the two server enums. A filter whose type
 * cannot be mapped yields null and is dropped from the channel.
 */
package com.ixrato.kalliope.domain

import com.ixrato.kalliope.model.ChannelInfo
import com.ixrato.kalliope.model.DefaultAction
import com.ixrato.kalliope.model.Filter
import com.ixrato.kalliope.model.FilterType
import com.ixrato.kalliope.model.Options
import com.ixrato.kalliope.queries.ChannelSearchQuery
import com.ixrato.kalliope.queries.ChannelsQuery
import com.inqbarna.kalliopesdk.model.ARMedia
import com.inqbarna.kalliopesdk.model.Attributes
import com.inqbarna.kalliopesdk.model.PreFilledFilter
import com.inqbarna.kalliopesdk.model.RegularMedia

import fragment.Action
import fragment.Channel

import timber.log.Timber

import type.Filter_types_enum
import type.Screen_orientations_enum

/**
 * The same full list of actions is passed to every channel, and Channel.map keeps only that
 * channel's own actions.
 */
fun ChannelsQuery.Data.map(): List<ChannelInfo> {
    val channels = channels.map { data ->
        data.fragments.channel.map(channel_actions.map {it.fragments.action})
    }
    val filters = user_filter_options.map { it.map() }

    // Keep only the user's pre-filled values for filters the channel actually has
    return channels.map { channel ->
        channel.copy(preFilledFilter = filters.filter {channel.filters.map { it.id }.intersect(filters.map { it.id }).contains(it.id)})
    }
}

/**
 * Same mapping as ChannelsQuery.Data.map, but only the first channel is kept. The result is null
 * when the search returns no channels.
 */
fun ChannelSearchQuery.Data.map(): ChannelInfo? {
    val channels = channels.map { data ->
        data.fragments.channel.map(channel_actions.map {it.fragments.action})
    }
    val filters = user_filter_options.map { it.map() }

    return channels.map { channel ->
        channel.copy(preFilledFilter = filters.filter {channel.filters.map { it.id }.intersect(filters.map { it.id }).contains(it.id)})
    }.firstOrNull()
}

/**
 * The id in the defaultAction filter is this channel's id, so a channel with id 5 keeps only
 * actions whose channel_id is 5.
 */
fun Channel.map(defaultAction: List<Action>) = ChannelInfo(
    id,
    name,
    created_at,
    mqtt_server,
    icon_url,
    promotional_video,
    landing_page,
    rootTopic = root_topic,
    defaultActions = defaultAction.filter{id == it.channel_id}.map { it.map() },
    screenOrientation = screen_orientation.map(),
    showInApp = show_in_app,
    regularMedia = medias.map { it.map() },
    arMedias = ar_medias.map { it.map() },
    filters = filters.mapNotNull { it.map() }
)

fun Action.map() = DefaultAction(
    id,
    action.map
)

/**
 * Yields null instead of a Filter when the type maps to null, which lets the filters mapping in
 * Channel.map skip it.
 */
fun Channel.Filter.map() = type.map()?.let {
    type ->
    Filter(
        id,
        type,
        order,
        channel_id,
        name = name.localizedString,
        options = options.map { it.map() }
    )
}

fun Channel.Option.map() = Options(
    id,
    topic,
    order,
    filter_id,
    value.map
)

fun Filter_types_enum.map(): FilterType? {

    return when (this) {
        Filter_types_enum.INPUT -> FilterType.INPUT
        Filter_types_enum.OPTION -> FilterType.OPTION
        Filter_types_enum.SELECT -> FilterType.SELECT
        Filter_types_enum.SWITCH -> FilterType.SWITCH
        Filter_types_enum.HIDDEN -> FilterType.HIDDEN
        Filter_types_enum.POLL -> FilterType.POLL
        // UNKNOWN__ stands for a server value the client enum does not list. The error is logged
        // and the filter is left out rather than failing the whole channel.
        Filter_types_enum.UNKNOWN__ -> {
            Timber.e(Exception("Invalid filter type"))
            null
        }
    }
}

fun Channel.Media.map() = RegularMedia(
    id,
    channelId = channel_id,
    url = media_url,
    name = name,
    local = local
)

fun Channel.Ar_media.map() = ARMedia(
    id,
    channelId = channel_id,
    name = name,
    "",
    modelUrl = model_url,
    local = local
)

fun Screen_orientations_enum.map(): Attributes.Orientation {
    return when (this) {
        Screen_orientations_enum.AUTO -> Attributes.Orientation.AUTO
        Screen_orientations_enum.LANDSCAPE -> Attributes.Orientation.LANDSCAPE
        Screen_orientations_enum.PORTRAIT -> Attributes.Orientation.PORTRAIT
        // An unrecognised orientation falls back to AUTO, so a channel still maps.
        Screen_orientations_enum.UNKNOWN__ -> Attributes.Orientation.AUTO
    }
}

/**
 * The two query types produce structurally identical options, so each gets its own mapper to the
 * same PreFilledFilter.
 */
fun ChannelsQuery.User_filter_option.map() = PreFilledFilter(
    filter_id, option_id, input_value
)

fun ChannelSearchQuery.User_filter_option.map() = PreFilledFilter(
    filter_id, option_id, input_value
)
