/*
 * Lets the FragmentManager build fragments that take constructor arguments: the requested class
 * name is loaded as a Class and looked up in the injected provider map before the default path is
 * tried.
 */
package com.ixrato.kalliope.di

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import javax.inject.Inject
import javax.inject.Provider

/**
 * Builds the fragments that Dagger knows through their providers; any other fragment (the SDK's)
 * is created by the default FragmentFactory.
 */
class InjectingFragmentFactory @Inject constructor(
    private val providers: Map<Class<out Fragment>, @JvmSuppressWildcards Provider<Fragment>>
) : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val fragmentClass = loadFragmentClass(classLoader, className)
        return providers[fragmentClass]?.get() ?: super.instantiate(classLoader, className)
    }
}
