@file:JvmName("BaseUseCaseKt")

package com.ixrato.kalliope.domain

/**
 * Lets no-parameter use cases be called as useCase() instead of useCase(NoParam).
 */
suspend operator fun <ResultType> BaseUseCase<out ResultType, in BaseUseCase.NoParam>.invoke() =
    this(BaseUseCase.NoParam)
