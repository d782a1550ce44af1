/*
 * Subscribes to a channel given either a ChannelInfo or a channel name, and returns that channel
 * on success. With a ChannelInfo it first refreshes the channel's prefilled filters from the
 * repository; with only a name it looks the channel up. Each repository call is wrapped in
 * queryOrCatch, and the IO value from ThreadingModel is passed to BaseUseCase.
 */
package com.ixrato.kalliope.domain

import com.ixrato.kalliope.data.Repository
import com.ixrato.kalliope.data.queryOrCatch
import com.ixrato.kalliope.functional.Either
import com.ixrato.kalliope.functional.Failure
import com.ixrato.kalliope.functional.map
import com.ixrato.kalliope.model.ChannelInfo
import com.ixrato.kalliope.queries.FiltersByUserAndChannelQuery
import com.inqbarna.kalliopesdk.model.PreFilledFilter
import com.inqbarna.kalliopesdk.presentation.ThreadingModel
import javax.inject.Inject

class SubscribeChannelUseCase @Inject constructor(
    private val repository: Repository,
    threadingModel: ThreadingModel
) : BaseUseCase<ChannelInfo, SubscribeChannelUseCase.Params>(threadingModel.IO) {

    /**
     * The name comes first here but second in Params; passing both as null makes performWork
     * throw.
     */
    suspend operator fun invoke(name: String?, channel: ChannelInfo?): Either<Failure, ChannelInfo> {
        return invoke(Params(channel, name))
    }

    override suspend fun performWork(params: Params): Either<Failure, ChannelInfo> {

        // When both are set, channel wins and channelName is ignored; manual entry passes only the
        // name.
        if (params.channel != null) {
            val channelUpdated = getUpdatedInfo(params.channel)
            return subscribeToChannel(channelUpdated)
        } else if (params.channelName != null) {
            val channel = findChannel(params.channelName)
            return channel?.let {
                subscribeToChannel(it)
            } ?: Either.left(Failure.FeatureError("No channel found with name: ${params.channelName}"))
        } else {
            // Programmer error
            throw Exception()
        }
    }

    /**
     * A failed filter query is ignored, and the channel is still subscribed with its original
     * filters.
     */
    private suspend fun getUpdatedInfo(channelInfo: ChannelInfo): ChannelInfo {
        val result = queryOrCatch {
            repository.getFiltersByUserAndChannel(channelInfo.id)
        }
        return when(result) {
            is Either.Left -> channelInfo
            is Either.Right -> {
                mapFilters(result.b,channelInfo)
            }
        }
    }

    /**
     * A failed query also gives null, so it is reported as "No channel found" like a missing name.
     */
    private suspend fun findChannel(name: String): ChannelInfo? {
        val query = queryOrCatch {
            repository.findChannel(name)
        }
        return when(query) {
            is Either.Left -> null
            is Either.Right -> query.b.map()
        }
    }

    private suspend fun subscribeToChannel(channel: ChannelInfo): Either<Failure, ChannelInfo> {
        val query = queryOrCatch {
            repository.subscribeToChannel(channel.id)
        }
        // On success the subscription result is discarded and the input channel is returned; a
        // Left passes through unchanged.
        return query.map { channel }
    }

    private fun mapFilters( data: FiltersByUserAndChannelQuery.Data, channelInfo: ChannelInfo) : ChannelInfo {
        // Only options whose filter_id is one of this channel's filters are kept: channel filters
        // 1 and 2 with options for filters 2 and 5 give one prefill, for filter 2.
        val ids = data.channel_filters.map { it.id }
        val prefills = data.user_filter_options
            .filter { it.filter_id in ids}
            .map { PreFilledFilter(it.filter_id, it.option_id, it.input_value) }
        return channelInfo.copy(preFilledFilter = prefills)
    }

    data class Params(val channel: ChannelInfo? = null, val channelName: String? = null) : BaseUseCase.UseCaseParams

}
