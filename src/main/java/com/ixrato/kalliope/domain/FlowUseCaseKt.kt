@file:JvmName("FlowUseCaseKt")

package com.ixrato.kalliope.domain

/**
 * Lets no-parameter flow use cases be called without passing NoParam.
 */
suspend fun <ResultType, ErrorType> FlowUseCase<in BaseUseCase.NoParam, out ResultType, out ErrorType>.invoke() =
    this(BaseUseCase.NoParam)
