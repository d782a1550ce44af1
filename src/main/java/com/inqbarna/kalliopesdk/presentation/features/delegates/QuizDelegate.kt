/*
 * Runs a poll or quiz card of up to four answer buttons. newAction fills the images, question and
 * answers from a QuestionsAction. The first tap on an answer locks the card. In poll mode the
 * chosen answer is published through the global broker as a Poll and its button turns green. In
 * quiz mode the correct button turns green, a wrong pick turns red, and the reason card is shown.
 * Each button carries its ValuePair as a tag so the colouring code can find it again.
 */
package com.inqbarna.kalliopesdk.presentation.features.delegates

import android.view.View

import androidx.core.content.ContextCompat

import cafe.adriel.broker.GlobalBroker
import cafe.adriel.broker.publish

import com.google.android.material.button.MaterialButton
import com.inqbarna.kalliopesdk.R
import com.inqbarna.kalliopesdk.databinding.ActionPollBinding
import com.inqbarna.kalliopesdk.model.Actions
import com.inqbarna.kalliopesdk.model.QuestionsAction
import com.inqbarna.kalliopesdk.model.QuizAction
import com.inqbarna.kalliopesdk.model.ValuePair
import com.inqbarna.kalliopesdk.presentation.features.Poll
import com.inqbarna.kalliopesdk.presentation.utils.getContext
import com.inqbarna.kalliopesdk.presentation.utils.getLocalizedOrDefault
import com.inqbarna.kalliopesdk.presentation.utils.loadFromLocalOrRemote
import com.inqbarna.kalliopesdk.presentation.utils.parseHtml
import com.inqbarna.kalliopesdk.visible

import kotlinx.coroutines.CoroutineScope

class QuizDelegate(
    private val binding: ActionPollBinding,
    private val quizMode: Boolean = false,
    private val scope: CoroutineScope,
    private val clearView: () -> Unit,
) : GlobalBroker.Publisher {
    private var answers: List<ValuePair> = listOf()
    private var questionId: String? = null
    private var correctAnswerId: Int? = null
    private var reason: String? = null
    private var brandId: Int = 0
    private var alreadyAnswered: Boolean = false
    /**
     * Taken once from answer1's tint when the delegate is built and used to repaint all buttons
     * for each new question; if answer1 has no tint list, colours are not reset.
     */
    private val answerColor = binding.answer1.backgroundTintList?.defaultColor

    fun newAction(action: Actions) {
        // The background image is applied for any action, not only for questions.
        action.modifiers?.let { modifiers ->
            modifiers.backgroundImage?.let { background ->
                binding.background.loadFromLocalOrRemote(background)
            }
        }
        if (action is QuestionsAction){
            // A new question starts unanswered, with the last answer's colours and reason gone.
            alreadyAnswered = false
            binding.reasonCard.visible(false)
            answerColor?.let { color ->
                listOf(binding.answer1, binding.answer2, binding.answer3, binding.answer4).forEach { it.setBackgroundColor(color) }
            }
            questionId = action.questionId
            // Order is kept: options at positions 0 to 3 go to answer1 to answer4, and any further
            // options are not shown.
            answers = action.options.map { ValuePair(it.id, it.value) }
            (action as? QuizAction)?.let {
                correctAnswerId = it.rightOpt
                reason = it.reason.getLocalizedOrDefault()
            }
            binding.header.loadFromLocalOrRemote(action.modifiers?.headerImage)
            binding.questionImage.loadFromLocalOrRemote(action.modifiers?.questionImage)
            binding.question.text = action.question.getLocalizedOrDefault()?.parseHtml()
            binding.close.setOnClickListener {
                clearView.invoke()
            }
            setupAnswers()
        }
    }

    private fun setupAnswers() {
        // With two answers, answer2 is shown and answer3 and answer4 are hidden; answer1's
        // visibility is not changed here.
        binding.answer4.visible(answers.size > 3)
        binding.answer3.visible(answers.size > 2)
        binding.answer2.visible(answers.size > 1)

        binding.answer1.text = answers.getOrNull(0)?.value?.getLocalizedOrDefault()
        binding.answer2.text = answers.getOrNull(1)?.value?.getLocalizedOrDefault()
        binding.answer3.text = answers.getOrNull(2)?.value?.getLocalizedOrDefault()
        binding.answer4.text = answers.getOrNull(3)?.value?.getLocalizedOrDefault()

        // Tags let the answered button be found again by its answer
        binding.answer1.tag = answers.getOrNull(0)
        // Positions with no answer get a null tag.
        binding.answer2.tag = answers.getOrNull(1)
        binding.answer3.tag = answers.getOrNull(2)
        binding.answer4.tag = answers.getOrNull(3)
        // Listeners are set again on every new question, replacing those from the last one.
        binding.answer1.setOnClickListener { onAnswered(it) }
        binding.answer2.setOnClickListener { onAnswered(it) }
        binding.answer3.setOnClickListener { onAnswered(it) }
        binding.answer4.setOnClickListener { onAnswered(it) }
    }

    private fun onAnswered(view: View) {
        // Only the first tap per question counts until newAction clears the flag.
        if (alreadyAnswered) return
        // Maps the button id to the same position used for its text and tag.
        val answer = when(view.id) {
            R.id.answer1 -> {
                answers.getOrNull(0)
            }
            R.id.answer2 -> {
                answers.getOrNull(1)
            }
            R.id.answer3 -> {
                answers.getOrNull(2)
            }
            R.id.answer4 -> {
                answers.getOrNull(3)
            }
            else -> { null }
        }
        // Set even when no answer matched, so any tap locks the card.
        alreadyAnswered = true
        if (quizMode){
            onQuiz(answer)
        } else {
            onPoll(answer)
        }
    }

    private fun onPoll(answerQuiz: ValuePair?) {
        answerQuiz?.let {
            // The button is found by comparing its tag with the chosen answer using equals.
            publish(Poll(questionId ?: "questionID", it.id))
        }
        (binding.root.findViewWithTag<MaterialButton>(answerQuiz))?.setBackgroundColor(
            ContextCompat.getColor(binding.getContext(), R.color.correct_green)
        )
    }

    private fun onQuiz(answerQuiz: ValuePair?) {
        // Without a correct option nothing is coloured or shown, but the card stays locked.
        if (correctAnswerId == null) return
        // If rightOpt is 3 and the answer ids are 1, 3 and 5, the second button turns green;
        // tapping the first then turns it red and shows wrong_answer.
        val correctAnswer = answers.firstOrNull { it.id == correctAnswerId }
        (binding.root.findViewWithTag<MaterialButton>(correctAnswer))?.setBackgroundColor(
            ContextCompat.getColor(binding.getContext(), R.color.correct_green)
        )
        if(correctAnswer != answerQuiz) {
            (binding.root.findViewWithTag<MaterialButton>(answerQuiz))?.setBackgroundColor(
                ContextCompat.getColor(binding.getContext(), R.color.incorrect_red)
            )
        }
        binding.reasonTitle.text = if (correctAnswer != answerQuiz) {
            binding.getContext().getString(R.string.wrong_answer)
        } else {
            binding.getContext().getString(R.string.correct_aswer)
        }
        // The reason comes from the last QuizAction received.
        binding.reasonText.text = reason
        binding.reasonCard.visible(true)
    }
}
