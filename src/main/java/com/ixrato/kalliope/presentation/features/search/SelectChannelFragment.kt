/*
 * Shows the channel search: the layout reads its state from the view model, the adapter that the
 * view model owns fills the results list, and each new channelsItems value is pushed into that
 * adapter.
 */
package com.ixrato.kalliope.presentation.features.search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.ixrato.kalliope.R
import com.ixrato.kalliope.databinding.FragmentSelectChannelBinding
import com.ixrato.kalliope.di.ViewModelFactory
import com.ixrato.kalliope.presentation.base.BaseFragment
import com.ixrato.kalliope.presentation.navigation.EmptyArgs
import com.ixrato.kalliope.presentation.utils.viewBinding
import javax.inject.Inject

class SelectChannelFragment @Inject constructor(viewModelFactory: ViewModelFactory<SelectChannelViewModel>) :
    BaseFragment<EmptyArgs>(R.layout.fragment_select_channel) {

    private val binding by viewBinding<FragmentSelectChannelBinding>()
    override val vm: SelectChannelViewModel by viewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // The query text and the empty state are bound to the model in the layout.
            lifecycleOwner = viewLifecycleOwner
            model = vm

            resultsList.adapter = vm.adapter
            // The observer ends with the view, so a recreated view doesn't add a second one.
            vm.channelsItems.observe(viewLifecycleOwner) {
                vm.adapter.update(it)
            }
        }
    }
}
