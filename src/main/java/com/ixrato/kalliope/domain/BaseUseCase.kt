/*
 * Base for one-shot use cases. Invoking one runs performWork on the constructor's dispatcher and
 * suspends until it returns an Either holding a failure or a result.
 */
package com.ixrato.kalliope.domain

import com.ixrato.kalliope.functional.Either
import com.ixrato.kalliope.functional.Failure

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

abstract class BaseUseCase<ResultType, ParamsType : BaseUseCase.UseCaseParams> constructor(
    private val coroutineDispatcher: CoroutineDispatcher) {

    open suspend operator fun invoke(params: ParamsType): Either<Failure, ResultType> {
        // An exception from performWork is rethrown by await, and supervisorScope stops the
        // child's failure from cancelling the caller's job.
        return supervisorScope {
            val task = async(coroutineDispatcher) { this@BaseUseCase.performWork(params) }
            task.await()
        }
    }

    protected abstract suspend fun performWork(params: ParamsType): Either<Failure, ResultType>

    /**
     * Use this object to execute a `UseCase` with no parameters
     */
    object NoParam : UseCaseParams

    interface UseCaseParams
}

/**
 * Lets a NoParam use case be invoked with empty parentheses.
 */
suspend operator fun <ResultType> BaseUseCase<out ResultType, in BaseUseCase.NoParam>.invoke() =
    this(BaseUseCase.NoParam)
