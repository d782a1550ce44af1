/*
 * Sends a channel's filled-in filter answers to the repository and wraps its Boolean result as a
 * success; the two invoke overloads build the Param from a ChannelInfo.
 */
package com.ixrato.kalliope.domain

import com.ixrato.kalliope.data.Repository
import com.ixrato.kalliope.functional.Either
import com.ixrato.kalliope.functional.Failure
import com.ixrato.kalliope.model.ChannelInfo
import com.inqbarna.kalliopesdk.model.PreFilledFilter
import com.inqbarna.kalliopesdk.presentation.ThreadingModel
import javax.inject.Inject

class SendFiltersUseCase @Inject constructor(
	private val repository: Repository,
	threadingModel: ThreadingModel
) : BaseUseCase<Boolean, SendFiltersUseCase.Param>(threadingModel.IO) {

	class Param(val channelId: Int, val filledFilters: List<PreFilledFilter>) : UseCaseParams

	override suspend fun performWork(params: Param): Either<Failure, Boolean> {
		// A false result from sendAnswers is still wrapped as right, not turned into a Failure.
		return Either.right(
			repository.sendAnswers(
				params.channelId,
				params.filledFilters
			)
		)
	}

    /**
     * Uses the channel's mergedPreFilled list as the answers to send.
     */
    suspend operator fun invoke(
        channelInfo: ChannelInfo
    ) = invoke(Param(channelInfo.id, channelInfo.mergedPreFilled))

    suspend operator fun invoke(
        channelInfo: ChannelInfo,
        preFilledFilter: List<PreFilledFilter>
    ) = invoke(Param(channelInfo.id, preFilledFilter))
}
