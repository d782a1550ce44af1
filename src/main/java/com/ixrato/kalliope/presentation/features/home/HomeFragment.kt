/*
 * Shows the home screen in portrait, binds the layout to HomeViewModel and fills the recent
 * channels list. The adapter lives in the ViewModel, so the fragment attaches it to the list only
 * while a view exists and pushes each new recentChannels value into it.
 */
package com.ixrato.kalliope.presentation.features.home

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.ixrato.kalliope.R
import com.ixrato.kalliope.databinding.FragmentHomeBinding
import com.ixrato.kalliope.di.ViewModelFactory
import com.ixrato.kalliope.presentation.base.BaseFragment
import com.ixrato.kalliope.presentation.navigation.EmptyArgs
import com.ixrato.kalliope.presentation.utils.viewBinding
import javax.inject.Inject

class HomeFragment @Inject constructor(viewModelFactory: ViewModelFactory<HomeViewModel>) :
    BaseFragment<EmptyArgs>(R.layout.fragment_home) {

    private val binding by viewBinding<FragmentHomeBinding>()
    override val vm: HomeViewModel by viewModels { viewModelFactory }

    override fun onStart() {
        super.onStart()
        // Set on every start, so coming back from another screen forces portrait again.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // Needed for the binding to observe the LiveData on model, and the view's owner ends
            // that observation with the view.
            lifecycleOwner = viewLifecycleOwner
            model = vm

            channelsList.adapter = vm.adapter
            vm.recentChannels.observe(viewLifecycleOwner) {
                vm.adapter.update(it)
            }
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view in the ViewModel, so it lets go of the old list here.
        binding.channelsList.adapter = null
        super.onDestroyView()
    }
}
