/*
 * Builds a Dagger multibound map from fragment class to fragment, with one entry per IntoMap
 * method, and binds FragmentFactory to InjectingFragmentFactory. A fragment with no method here
 * has no entry in the map. Adding one needs a method keyed with its own class.
 */
package com.ixrato.kalliope.di.modules

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.ixrato.kalliope.di.InjectingFragmentFactory
import com.ixrato.kalliope.di.annotation.FragmentKey
import com.ixrato.kalliope.presentation.base.InjectingNavHostFragment
import com.ixrato.kalliope.presentation.features.answers.AnswersFragment
import com.ixrato.kalliope.presentation.features.home.HomeFragment
import com.ixrato.kalliope.presentation.features.search.SelectChannelFragment

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
interface FragmentBindingModule {

    /**
     * Any request for FragmentFactory in this module's component resolves to
     * InjectingFragmentFactory.
     */
    @Binds
    fun bindFragmentFactory(factory: InjectingFragmentFactory): FragmentFactory

    @FragmentKey(HomeFragment::class)
    @Binds
    @IntoMap
    fun bindMainFragment(homeFragment: HomeFragment): Fragment

    @FragmentKey(AnswersFragment::class)
    @Binds
    @IntoMap
    fun contributesAnswersFragment(answersFragment: AnswersFragment): Fragment

    /**
     * The nav host fragment is itself a map entry, so it is obtained from the same map as the
     * feature fragments.
     */
    @FragmentKey(InjectingNavHostFragment::class)
    @Binds
    @IntoMap
    fun contributesInjectingNavHostFragment(injectingNavHostFragment: InjectingNavHostFragment): Fragment

    @FragmentKey(SelectChannelFragment::class)
    @Binds
    @IntoMap
    fun contributesSelectChannelFragment(selectChannelFragment: SelectChannelFragment): Fragment
}
