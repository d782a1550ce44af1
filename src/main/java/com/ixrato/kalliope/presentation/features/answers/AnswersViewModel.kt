/*
 * Handles the answers form. When Send is tapped, it checks every child field of the form container
 * and posts a toast if any is invalid. Otherwise it turns the field values into prefilled filters
 * and sends them in the background. It then navigates to play or promo with the derived answers.
 * initWithArgs must set channelInfo before any click, and each container child must carry an Int
 * filter-id tag.
 */
package com.ixrato.kalliope.presentation.features.answers

import android.widget.LinearLayout
import androidx.core.view.children
import androidx.lifecycle.viewModelScope
import com.ixrato.fieldbuilder.FieldBuilder
import com.ixrato.kalliope.R
import com.ixrato.kalliope.domain.SendFiltersUseCase
import com.ixrato.kalliope.model.ChannelInfo
import com.ixrato.kalliope.model.Filter
import com.ixrato.kalliope.presentation.base.BaseViewModel
import com.ixrato.kalliope.presentation.event.Event
import com.ixrato.kalliope.presentation.features.home.toPlayOrPromo
import com.inqbarna.kalliopesdk.model.Answers
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.PreFilledFilter
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AnswersViewModel @Inject constructor(
    private val sendFiltersUseCase: SendFiltersUseCase
) : BaseViewModel<AnswersFragmentArgs>() {

    /**
     * This is set from the navigation args, and reading it before initWithArgs throws.
     */
    lateinit var channelInfo: ChannelInfo

    override fun initWithArgs(args: AnswersFragmentArgs) {
        super.initWithArgs(args)
        this.channelInfo = args.channelInfo
    }

    fun onSendClick(container: LinearLayout) {
        if (checkAllFieldsValid(container)) {
            navigate(gatherAnswers(container))
        } else {
            postEvent(Event.GenericToast(R.string.fill_all_fields))
        }
    }


    private fun checkAllFieldsValid(container: LinearLayout): Boolean {
        // The check stops at the first child that FieldBuilder rejects, and an empty container
        // counts as valid.
        container.children.forEach {
            if (!FieldBuilder.hasValidData(it)) {
                return false
            }
        }
        return true
    }

    private fun gatherAnswers(container: LinearLayout): Answers {

        val answers: List<PreFilledFilter> = ArrayList<PreFilledFilter>(container.childCount)
            .apply {
                container.children.forEach {
                    // Each child's tag must be an Int filter id, or this cast throws.
                    val tagId = it.tag as Int
                    val (value, isTextInput) = FieldBuilder.getValue(it)
                    // Option fields map each chosen label to an option id. Text fields keep the
                    // first text value, with option id 0.
                    if (!isTextInput) {
                        addAll(parseIds(Pair(tagId, value)))
                    } else {
                        add(PreFilledFilter(tagId, 0, value.first()))
                    }
                }
            }

        // The channel's hidden prefilled filters are appended both to what is sent and to what
        // builds the answers.
        sendAnswers(answers + channelInfo.hiddenPreFilled)

        return Filter.createAnswers(channelInfo.filters.map { filter ->
            filter.id to filter.getTopicsFromAnswers(answers + channelInfo.hiddenPreFilled) }
        )
    }

    /**
     * Each label maps to the id of the first option, in the matching filter, whose values contain
     * it. A label with no match, or an unknown filter id, yields nothing. For example, with filter
     * 3 whose option 7 holds "Yes", the pair (3, ["Yes", "X"]) gives one PreFilledFilter(3, 7,
     * null).
     */
    private fun parseIds(pair: Pair<Int, List<String>>) =
        channelInfo.filters.firstOrNull { it.id == pair.first }
            .run {
                pair.second.mapNotNull {
                    this?.options?.firstOrNull { option -> option.values.containsValue(it) }?.id
                        .run {
                            this?.let {
                                PreFilledFilter(pair.first, this, null)
                            }
                        }
                }

            }

    private fun sendAnswers(filledFilter: List<PreFilledFilter>) {
        // The send runs on a fresh MainScope rather than viewModelScope, so clearing the view
        // model does not cancel it.
        MainScope().launch {
            sendFiltersUseCase(channelInfo, filledFilter)
        }
    }

    private fun navigate(answers: Answers) {
        viewModelScope.launch {
            toPlayOrPromo(
                CurrentChannel(
                    channelInfo.name,
                    channelInfo.rootTopic,
                    emptyList(),
                    answers,
                    channelInfo.iconUrl,
                    channelInfo.promotionalVideo
                ),
                channelInfo.defaultActions
            )
        }
    }
}
