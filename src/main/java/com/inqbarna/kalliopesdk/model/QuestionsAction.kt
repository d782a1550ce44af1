/*
 * Declares an optional question id, string-keyed question text and its options.
 */
package com.inqbarna.kalliopesdk.model

interface QuestionsAction {
    val questionId: String?
    val question: Map<String, String>
    val options: List<Option>
}
