@file:JvmName("FlowUseCaseKt")

package com.ixrato.kalliope.domain

/**
 * Lets no-parameter flow use cases be called without passing NoParam.
 */
suspend operator fun <ResultType> FlowUseCase<out ResultType, in BaseUseCase.NoParam>.invoke() =
    this(BaseUseCase.NoParam)
