package com.inqbarna.kalliopesdk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 选择题
 * @property question question文本
 * @property options 选项组
 * @property rightOpt 正确答案索引
 */
@Parcelize
@Serializable
@SerialName("quiz")
data class QuizAction(
    override val actionId: String,
    override val questionId: String ?= null,
    override val question: Map<String, String> = emptyMap(),
    override val options: List<Option> = emptyList(),
    override val attributes: Attributes ?= null,
    override val modifiers: Modifiers ?= null,
    val rightOpt: Int = 0,
    val reason: Map<String, String> = emptyMap(),
) : Actions(), QuestionsAction, Parcelable
