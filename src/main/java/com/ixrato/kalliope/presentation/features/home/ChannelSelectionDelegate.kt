/*
 * Decides whether a picked channel is entered straight away or sent to its filter answers, and
 * builds the CurrentChannel passed on either way. Answers come from the channel's pre-filled
 * values and may be sent in the background. The SDK's link state is cleared afterwards.
 */
package com.ixrato.kalliope.presentation.features.home

import com.ixrato.kalliope.domain.SendFiltersUseCase
import com.ixrato.kalliope.model.ChannelInfo
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.model.Answer
import com.inqbarna.kalliopesdk.model.Answers
import com.inqbarna.kalliopesdk.model.CurrentChannel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class ChannelSelectionDelegate @Inject constructor(
    private val sendFiltersUseCase: SendFiltersUseCase
) {

    /**
     * Returns false when compulsory filters are unfilled. Otherwise it returns true, except that a
     * channel with compulsory filters is entered only when automaticEnter is true.
     */
    fun decideEnterChannel(channelInfo: ChannelInfo, automaticEnter: Boolean): Pair<Boolean, CurrentChannel> {
        val hasCompulsoryFilters = channelInfo.compulsoryFilters.isNotEmpty()
        val result = when {
            channelInfo.areAllCompulsoryFiltersFilled() -> {
                val shouldEnter = if (hasCompulsoryFilters) automaticEnter else true
                val currentChannel = channelInfo.createCurrentChannel()
                if (channelInfo.shouldUpdateFilters())
                    sendAnswers(channelInfo)
                shouldEnter to currentChannel
            }
            else -> {
                false to channelInfo.createCurrentChannel()
            }
        }
        // Cleared on every call, whichever branch ran, so the link values act only once.
        Kalliope.preFilledLinkFilters = emptyList()
        Kalliope.dynamicLinkChannel = null
        return result
    }

    private fun sendAnswers(channelInfo: ChannelInfo) {
        MainScope().launch {
            sendFiltersUseCase.invoke(channelInfo)
        }
    }

    private fun ChannelInfo.createCurrentChannel(): CurrentChannel {
        return CurrentChannel(
            name, rootTopic,
            emptyList(), createAnswers(this),
            iconUrl, promotionalVideo
        )
    }

    /**
     * Each pre-filled entry becomes an Answer with its option's topic, or with no topic when the
     * filter or option id is not found.
     */
    private fun createAnswers(channelInfo: ChannelInfo): Answers {
        val answers = channelInfo.mergedPreFilled.map {
            val selectionTopic = channelInfo.filters.firstOrNull { f -> f.id == it.id }
                ?.options?.firstOrNull { o -> o.id == it.option }?.topic

            Answer(it.id, listOfNotNull(selectionTopic))
        }
        return Answers(answers)

    }
}
