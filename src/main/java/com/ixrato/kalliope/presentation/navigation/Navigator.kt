/*
 * Routes navigation requests to a NavController and hides the keyboard before each one. The public
 * navigate and back overloads wrap their arguments in a NavigationCommand and pass it to
 * processNavigationCommand, which maps each variant to one NavController call. If a call throws
 * while a dialog destination is current, the command is retried once after the dialog is gone. The
 * extension functions pass a Result between screens through a SavedStateHandle entry under one
 * shared key.
 */
package com.ixrato.kalliope.presentation.navigation

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.ixrato.kalliope.functional.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import timber.log.Timber

class Navigator(
    private val navController: NavController,
    private val hideKeyboard: () -> Unit,
) {
    fun navigate(directions: NavDirections) {
        processNavigationCommand(NavigationCommand.To(directions))
    }

    fun navigate(destinationId: Int, bundle: Bundle? = null) {
        processNavigationCommand(NavigationCommand.ToId(destinationId, bundle))
    }

    fun navigate(uri: Uri) {
        processNavigationCommand(NavigationCommand.ToUri(uri))
    }

    fun back() {
        processNavigationCommand(NavigationCommand.Back)
    }

    fun back(destinationId: Int) {
        processNavigationCommand(NavigationCommand.BackTo(destinationId))
    }

    /**
     * retryAttempted stops a failed retry from scheduling another wait, so each command is retried
     * at most once.
     */
    fun processNavigationCommand(
        command: NavigationCommand,
        retryAttempted: Boolean = false,
    ) {
        hideKeyboard()
        try {
            when (command) {
                is NavigationCommand.To -> navController.navigate(command.directions)
                is NavigationCommand.ToId -> navController.navigate(command.destinationId, command.bundle)
                is NavigationCommand.ToUri -> navController.navigate(command.uri)
                is NavigationCommand.Back -> navController.popBackStack()
                is NavigationCommand.BackTo -> navController.popBackStack(command.destinationId, false)
                is NavigationCommand.BackWithResult -> {
                    // The result is written to the previous entry before popping; after the pop,
                    // that entry becomes current, which is where getResults reads it.
                    navController.setResults(command.result)
                    navController.popBackStack()
                }
            }
        } catch (error: Throwable) {
            Timber.e("Error while navigating: $error")
            // Failures with no dialog on top are only logged, and the command is dropped.
            if (checkIfDialog() && !retryAttempted) {
                waitForDialogClose(command)
            }
        }
    }

    // Retries the command on the main thread once the dialog on top is gone, giving up after five
    // seconds.
    private fun waitForDialogClose(command: NavigationCommand) {
        GlobalScope.launch(Dispatchers.Main) {
            withTimeout(5_000L) {
                while (checkIfDialog()) {
                    delay(50)
                }
                // This runs inside the timeout; if the dialog is still there after 5000 ms,
                // withTimeout cancels the coroutine and the command is not retried.
                processNavigationCommand(command, retryAttempted = true)
            }
        }
    }

    internal fun checkIfDialog(): Boolean {
        // A null current destination compares unequal to "dialog", so an empty back stack counts
        // as no dialog.
        return navController.currentDestination?.navigatorName == "dialog"
    }
}

fun NavController.setResults(results: Result) {
    previousBackStackEntry?.savedStateHandle?.set("result-tag", results)
}

fun NavController.getResults(): LiveData<Result>? {
    val savedStateHandle = currentBackStackEntry?.savedStateHandle
    return savedStateHandle?.getLiveData("result-tag")
}

fun NavController.removeResults() {
    val savedStateHandle = currentBackStackEntry?.savedStateHandle
    savedStateHandle?.remove<Result>("result-tag")
}
