/*
 * Nav host whose child fragments are created by an injected fragment factory.
 */
package com.ixrato.kalliope.presentation.base

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.ixrato.kalliope.di.InjectingFragmentFactory
import javax.inject.Inject

class InjectingNavHostFragment @Inject constructor(
    private val fragmentFactory: InjectingFragmentFactory
) : NavHostFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory is assigned before super.onCreate, which may restore child fragments and
        // needs the factory in place to create them.
        childFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)
    }
}
