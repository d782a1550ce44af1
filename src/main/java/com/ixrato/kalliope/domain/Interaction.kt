/*
 * Answers to questions: each case keys on questionId, with an option or element id, and
 * CrushAnswer adds a like flag.
 */
package com.ixrato.kalliope.domain

sealed class Interaction {
    data class PollAnswer(val questionId: String, val optionId: Int) : Interaction()
    data class OneAndOnlyAnswer(val questionId: String, val elementId: Int) : Interaction()
    data class CrushAnswer(val questionId: String, val elementId: Int, val like: Boolean) : Interaction()

}
