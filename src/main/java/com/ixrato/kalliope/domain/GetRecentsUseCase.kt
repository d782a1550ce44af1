/*
 * Exposes the recent channels kept in AppDataStore as a Flow, taking no parameters.
 */
package com.ixrato.kalliope.domain

import com.ixrato.kalliope.Recents
import com.ixrato.kalliope.data.AppDataStore
import com.inqbarna.kalliopesdk.presentation.ThreadingModel

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetRecentsUseCase @Inject constructor(
    private val appDataStore: AppDataStore,
    threadingModel: ThreadingModel
) : FlowUseCase<List<Recents.Channel>, BaseUseCase.NoParam>(threadingModel.IO) {

    /**
     * Calls performWork directly rather than the base invoke, so callers get the data store's flow
     * itself.
     */
    suspend operator fun invoke() = performWork(BaseUseCase.NoParam)

    override suspend fun performWork(params: BaseUseCase.NoParam): Flow<List<Recents.Channel>> = appDataStore.channelsFlow
}
