package com.inqbarna.kalliopesdk.presentation.features

/**
 * The answer given to a poll question.
 */
data class Poll (
    val questionId: String,
    val answerId: Int
)
