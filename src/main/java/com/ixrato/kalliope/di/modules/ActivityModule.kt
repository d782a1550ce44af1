/*
 * Installs FragmentBindingModule in the subcomponent Dagger generates for MainActivity, so its
 * fragment bindings apply there.
 */
package com.ixrato.kalliope.di.modules

import com.ixrato.kalliope.presentation.MainActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Contributes an injector for [MainActivity]
 */
@Module
interface ActivityModule {
    @ContributesAndroidInjector(
        modules = [FragmentBindingModule::class]
    )
    fun injectMainActivity(): MainActivity
}
