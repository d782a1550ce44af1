package com.inqbarna.kalliopesdk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.paukov.combinatorics.CombinatoricsFactory

@Parcelize
data class CurrentChannel(
    val name: String,
    val rootTopic: String,
    val extraTopics: List<String>,
    val answers: Answers?,
    val logo: String?,
    val promo: String?
) : Parcelable {

    /**
     * Builds the topic list: the root topic, the root topic with each extra topic,
     * then every combination of answer topics under "droid/" and directly under the root.
     */
    fun assembleTopics(): List<String> {
        val answers = answers
            ?.answers
            ?.flatMap {
                it.topics
            } ?: emptyList()

        val generator = CombinatoricsFactory.createVector(answers)
        // Every subset size from 1 to n is generated, so n topics give 2^n - 1 combinations; e.g.
        // [a, b] yields a, b, a/b. With no answers the range is empty and nothing is added.
        val combinations = (1..answers.size).flatMap { size ->
            CombinatoricsFactory
                .createSimpleCombinationGenerator(generator, size)
                .generateAllObjects()
                .map { it.joinToString("/") }
        }
        return listOf(rootTopic) + extraTopics.map { "$rootTopic/$it" } + combinations.map { "$rootTopic/droid/$it" } + combinations.map { "$rootTopic/$it" }
    }
}
