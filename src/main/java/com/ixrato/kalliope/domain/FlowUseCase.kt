/*
 * Base for use cases that produce a Flow. invoke builds it with performWork on the given
 * dispatcher.
 */
package com.ixrato.kalliope.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.Flow

/**
 * This is mostly used for reactive data flow
 */
abstract class FlowUseCase<ResultType, ParamsType : BaseUseCase.UseCaseParams> constructor(
    private val coroutineDispatcher: CoroutineDispatcher
) {

    suspend operator fun invoke(params: ParamsType) : Flow<ResultType> {
        return supervisorScope {
            // Only building the Flow runs here. Collection runs in the collector's context unless
            // performWork applies flowOn.
            val task = async(coroutineDispatcher) { this@FlowUseCase.performWork(params) }
            task.await()
        }
    }

    protected abstract suspend fun performWork(params: ParamsType) : Flow<ResultType>

}

/**
 * Lets a NoParam flow use case be called without arguments.
 */
suspend operator fun <ResultType> FlowUseCase<out ResultType, in BaseUseCase.NoParam>.invoke() =
    this(BaseUseCase.NoParam)
