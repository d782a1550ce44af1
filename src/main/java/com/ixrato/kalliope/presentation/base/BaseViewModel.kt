package com.ixrato.kalliope.presentation.base

import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs

/**
 * Each instance gets its own navigation and event delegates.
 */
abstract class BaseViewModel<Args : NavArgs> : ViewModel(), NavigatorDelegate by ViewModelNavigator(), EventDelegate by ViewModelEvent() {
    /** Set by BaseFragment once it has handed this instance its arguments. */
    internal var argsReceived = false

    /**
     * No-op by default. BaseFragment calls it once for each instance.
     */
    open fun initWithArgs(args: Args) { }
}
