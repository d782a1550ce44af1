/*
 * Records a channel as recently viewed: it reads the current recents list once, replaces any entry
 * with the same id by a new one stamped with the current time, and writes the list back.
 */
package com.ixrato.kalliope.domain

import com.ixrato.kalliope.Recents
import com.ixrato.kalliope.data.AppDataStore
import com.ixrato.kalliope.functional.Either
import com.ixrato.kalliope.functional.Failure
import com.ixrato.kalliope.model.ChannelInfo
import com.inqbarna.kalliopesdk.presentation.ThreadingModel
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class SaveRecentUseCase @Inject constructor(
    private val appDataStore: AppDataStore,
	threadingModel: ThreadingModel
) : BaseUseCase<Boolean, SaveRecentUseCase.Param>(threadingModel.IO) {

	class Param(val channel: ChannelInfo) : UseCaseParams

	override suspend fun performWork(
		params: Param
	): Either<Failure, Boolean> {
		val old = appDataStore.channelsFlow.first().toMutableList()

		val channel = Recents.Channel.newBuilder()
			.setId(params.channel.id)
			.setTimestamp(Instant.now().toEpochMilli())
			.setTitle(params.channel.name)
			.build()

		// Drop any earlier entry for this channel so it is stored once, at the end
		old.removeIf {
			it.id == channel.id
		}
		// Appending keeps the list in insertion order, so the newest channel is last; for [A, B]
		// and a revisit of A, the result is [B, A].
		old.add(channel)

		appDataStore.addChannels(old)

		return Either.right(true)
	}

	suspend operator fun invoke(
		channel: ChannelInfo
	) = performWork(Param(channel))
}
