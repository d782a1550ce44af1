/*
 * Routes one user interaction to the matching repository send call, on the IO dispatcher taken
 * from the threading model, and reports the outcome as an Either holding true.
 */
package com.ixrato.kalliope.domain

import com.ixrato.kalliope.data.Repository
import com.ixrato.kalliope.functional.Either
import com.ixrato.kalliope.functional.Failure
import com.inqbarna.kalliopesdk.presentation.ThreadingModel

import javax.inject.Inject

class SendInteractionsUseCase @Inject constructor(
  private val repository: Repository,
  threadingModel: ThreadingModel
) : BaseUseCase<Boolean, SendInteractionsUseCase.Param>(threadingModel.IO) {

  /**
   * Wraps the interaction in a Param so callers can pass it directly, then delegates to the
   * Param-based invoke.
   */
  suspend operator fun invoke(interaction: Interaction): Either<Failure, Boolean> {
    return invoke(Param(interaction))
  }

  override suspend fun performWork(params: Param): Either<Failure, Boolean> {
    val interaction = params.interaction

    // Only poll, crush and one-and-only answers reach the repository; any other interaction kind
    // makes no call.
    if (interaction is Interaction.PollAnswer) {
      repository.sendPollAnswers(interaction.questionId, interaction.optionId)
    } else if (interaction is Interaction.CrushAnswer) {
      repository.sendCrushAnswers(interaction.questionId, interaction.elementId, interaction.like)
    } else if (interaction is Interaction.OneAndOnlyAnswer) {
      repository.sendOneAndOnlyAnswers(interaction.questionId, interaction.elementId)
    }
    // The result is always true here; the return values of the repository calls are not inspected.
    return Either.right(true)
  }

  class Param(val interaction: Interaction) : BaseUseCase.UseCaseParams {
  }
}
