/*
 * Builds the answers form once the view exists: the layout is bound to the view model, and each
 * compulsory filter of its channel info is handed to FieldBuilder, which adds one field to
 * fieldsContainer.
 */
package com.ixrato.kalliope.presentation.features.answers

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.inqbarna.kalliopesdk.presentation.utils.getLocalizedOrDefault
import com.ixrato.fieldbuilder.FieldBuilder
import com.ixrato.kalliope.R
import com.ixrato.kalliope.databinding.FragmentAnswersBinding
import com.ixrato.kalliope.di.ViewModelFactory
import com.ixrato.kalliope.model.FilterType
import com.ixrato.kalliope.presentation.base.BaseFragment
import javax.inject.Inject

/**
 * One field per compulsory filter of the channel, each tagged with its filter id and preselected
 * with the values already known for it (link filters and the user's stored options).
 */
class AnswersFragment @Inject constructor(viewModelFactory: ViewModelFactory<AnswersViewModel>) :
    BaseFragment<AnswersFragmentArgs>(R.layout.fragment_answers) {

    override val args: AnswersFragmentArgs by navArgs()
    override val vm: AnswersViewModel by viewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentAnswersBinding.bind(view)
        binding.model = vm
        val channelInfo = vm.channelInfo
        channelInfo.compulsoryFilters.forEach { filter ->
            val prefilled = channelInfo.mergedPreFilled.filter { it.id == filter.id }
            // INPUT filters keep typed text in inputValue; the other kinds store option ids, which
            // are mapped back to each option's localized label so the field can match its own
            // labels. For example, a prefilled option 4 preselects the label of option 4.
            val preselected = if (filter.type == FilterType.INPUT) {
                prefilled.mapNotNull { it.inputValue }
            } else {
                filter.options.filter { option -> prefilled.any { it.option == option.id } }
                    .mapNotNull { it.values.getLocalizedOrDefault() }
            }
            // The filter id becomes the field's tag, which is how its value is found later, and
            // options with no localized label are left out of the list.
            FieldBuilder.create(
                requireContext(),
                binding.fieldsContainer,
                filter.id,
                filter.type.name,
                filter.name.orEmpty(),
                filter.options.mapNotNull { it.values.getLocalizedOrDefault() },
                preselected
            )
        }
    }
}
