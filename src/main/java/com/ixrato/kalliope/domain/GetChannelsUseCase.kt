/*
 * Loads channels from the repository, optionally filtered by showInApp, on threadingModel.IO,
 * returning either a Failure or the channels mapped to ChannelInfo.
 */
package com.ixrato.kalliope.domain

import com.ixrato.kalliope.data.Repository
import com.ixrato.kalliope.data.queryOrCatch
import com.ixrato.kalliope.functional.Either
import com.ixrato.kalliope.functional.Failure
import com.ixrato.kalliope.functional.map
import com.ixrato.kalliope.model.ChannelInfo
import com.inqbarna.kalliopesdk.presentation.ThreadingModel

import javax.inject.Inject

class GetChannelsUseCase @Inject constructor(
    private val repository: Repository,
    threadingModel: ThreadingModel
) : BaseUseCase<List<ChannelInfo>, GetChannelsUseCase.Params>(threadingModel.IO) {

    data class Params(val showInApp : Boolean? = null) : UseCaseParams

    /**
     * Lets callers pass the flag directly; it is wrapped in Params and routed through the base
     * invoke.
     */
    suspend operator fun invoke(showInApp : Boolean? = null) = this(Params(showInApp))

    override suspend fun performWork(params: Params): Either<Failure, List<ChannelInfo>> {
        // Only the success side is mapped; a Failure passes through unchanged.
        return queryOrCatch {
            repository.getChannels(params.showInApp)
        }.map { it.map() }
    }
}
