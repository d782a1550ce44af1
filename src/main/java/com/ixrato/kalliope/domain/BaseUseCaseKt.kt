@file:JvmName("BaseUseCaseKt")

package com.ixrato.kalliope.domain

/**
 * Lets no-parameter use cases be called as useCase() instead of useCase(NoParam).
 */
suspend fun <ResultType, ErrorType> BaseUseCase<in BaseUseCase.NoParam, out ResultType, out ErrorType>.invoke() =
    this(BaseUseCase.NoParam)
