/*
 * Base fragment that connects an optional BaseViewModel to navigation, events and screen results.
 * On creation it passes the ViewModel any non-empty navigation arguments, once per ViewModel. It
 * also registers a back-press callback that stays disabled until a subclass enables it. When the
 * view is created it applies the bar colours. It then collects the ViewModel's navigation commands
 * and events for the life of the view, sending commands to a Navigator and events to onEvent.
 * Results stored on the NavController through postResult are observed, passed to onResult and then
 * cleared.
 */
package com.ixrato.kalliope.presentation.base

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import com.ixrato.kalliope.R
import com.ixrato.kalliope.functional.Result
import com.ixrato.kalliope.presentation.event.Event
import com.ixrato.kalliope.presentation.navigation.EmptyArgs
import com.ixrato.kalliope.presentation.navigation.Navigator
import com.ixrato.kalliope.presentation.navigation.removeResults
import com.ixrato.kalliope.presentation.navigation.getResults
import com.ixrato.kalliope.presentation.navigation.setResults
import com.ixrato.kalliope.presentation.utils.changeNavigationColor
import com.ixrato.kalliope.presentation.utils.changeStatusBarColor
import com.ixrato.kalliope.presentation.utils.hideKeyboard
import com.ixrato.kalliope.presentation.utils.launchInWhenStarted
import com.ixrato.kalliope.presentation.utils.toast
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

abstract class BaseFragment<Args : NavArgs>(@LayoutRes layoutRes: Int) : Fragment(layoutRes) {

    /**
     * Lazy because findNavController only works once the fragment is attached to a nav host. The
     * Navigator is given a callback that hides this fragment's keyboard.
     */
    internal val navigator: Navigator by lazy {
        Navigator(findNavController()) { hideKeyboard(this) }
    }

    open val args: Args? = null
    protected open val vm: BaseViewModel<Args>? = null

    @ColorRes
    open val statusBarColor = R.color.transparent

    @ColorRes
    open val navigationBarColor = R.color.transparent

    /**
     * Created disabled, so the dispatcher passes over it until a subclass sets isEnabled to true.
     * From then on, back presses go to onBackPressed instead of the default handling.
     */
    protected val handleBackPress = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            this@BaseFragment.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per ViewModel: one kept across a recreation is not re-initialised, while a
        // fresh one, as after a process restore, still gets its arguments.
        if (vm?.argsReceived == false) {
            vm?.argsReceived = true
            args
                ?.takeUnless { it is EmptyArgs }
                ?.also { vm?.initWithArgs(it) }
        }
        // Registered on every creation, restored ones too. Tied to this fragment's lifecycle, so
        // the dispatcher drops the callback when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, handleBackPress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        changeStatusBarColor(this, statusBarColor)
        changeNavigationColor(this, navigationBarColor)

        // Collected in the view lifecycle scope, so collection stops when the view is destroyed.
        // Each new view starts a fresh subscription to the ViewModel's channel, and commands sent
        // while no view is collecting are lost.
        vm?.navigationFlow
            ?.onEach { navigator.processNavigationCommand(it) }
            ?.launchInWhenStarted(viewLifecycleOwner.lifecycleScope)
        vm?.eventsFlow
            ?.onEach { onEvent(it) }
            ?.launchInWhenStarted(viewLifecycleOwner.lifecycleScope)

        val navController = findNavController()
        // The result is removed after handling so that a later observer, such as a recreated view,
        // does not receive the same result again.
        navController.getResults()?.observe(viewLifecycleOwner) {
            onResult(it)
            navController.removeResults()
        }
    }

    protected open fun onEvent(event: Event) {
        Timber.e(event.toString())
        when (event) {
            is Event.GenericToast -> context?.toast(getString(event.stringRes))
            is Event.HideKeyboard -> hideKeyboard(this)
            is Event.Results -> postResult(event.result.requestCode, event.result.resultCode, event.result.bundle)
        }
    }

    /**
     * Wraps the codes and the optional bundle in a Result and stores it on the NavController,
     * where the observer set up in onViewCreated reads and then clears it.
     */
    protected fun postResult(
        requestCode: Int,
        resultCode: Int,
        bundle: Bundle? = null
    ) {
        val result = Result(
            requestCode = requestCode,
            resultCode = resultCode,
            bundle = bundle
        )
        findNavController().setResults(result)
    }

    @CallSuper
    protected open fun onResult(result: Result) {
        Timber.i("Received a result: %s", result.toString())
    }

    @CallSuper
    protected open fun onBackPressed() {
        Timber.i("Back press registered")
    }
}
