package com.ixrato.kalliope.presentation.base

import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs

/**
 * Each instance gets its own navigation and event delegates.
 */
abstract class BaseViewModel<Args : NavArgs> : ViewModel(), NavigatorDelegate by ViewModelNavigator(), EventDelegate by ViewModelEvent() {
    /**
     * No-op by default. BaseFragment calls it only on first creation.
     */
    open fun initWithArgs(args: Args) { }
}
