package com.ixrato.kalliope.domain

import com.ixrato.kalliope.functional.Either

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

abstract class BaseUseCase<ParamsType : BaseUseCase.UseCaseParams, ResultType, ErrorType> constructor(
    private val coroutineDispatcher: CoroutineDispatcher) {

    /**
     * Runs performWork on the given dispatcher. supervisorScope stops the child from cancelling
     * the caller's scope, but await still rethrows its failure.
     */
    open suspend operator fun invoke(params: ParamsType): Either<ErrorType, ResultType> {
        return supervisorScope {
            val task = async(coroutineDispatcher) { this@BaseUseCase.performWork(params) }
            task.await()
        }
    }

    protected abstract suspend fun performWork(params: ParamsType): Either<ErrorType, ResultType>

    /**
     * Use this object to execute a `UseCase` with no parameters
     */
    object NoParam : UseCaseParams

    /**
     * Marker type that every parameter object must implement.
     */
    interface UseCaseParams
}
