/*
 * Turns each navigation call into a NavigationCommand and offers it, without suspending, to a
 * buffered broadcast channel. navigationFlow opens a new subscription for each collector. A
 * collector therefore receives only the commands sent while it is subscribed. Commands sent with
 * no subscriber, or while a subscriber's buffer is full, are dropped.
 */
package com.ixrato.kalliope.presentation.base

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixrato.kalliope.functional.Result
import com.ixrato.kalliope.presentation.navigation.NavigationCommand
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class ViewModelNavigator : NavigatorDelegate {

    private val _newDestination = BroadcastChannel<NavigationCommand>(Channel.BUFFERED)

    override val navigationFlow: Flow<NavigationCommand>
        get() = flow { emitAll(_newDestination.openSubscription()) }

    override fun navigate(direction: NavDirections) {
        // trySend never suspends. If the buffer is full, it fails and the command is
        // dropped.
        _newDestination.trySend(NavigationCommand.To(direction))
    }

    override fun navigate(destinationId: Int, bundle: Bundle?) {
        _newDestination.trySend(NavigationCommand.ToId(destinationId, bundle))
    }

    override fun navigate(uri: Uri) {
        _newDestination.trySend(NavigationCommand.ToUri(uri))
    }

    override fun back() {
        _newDestination.trySend(NavigationCommand.Back)
    }

    override fun back(destinationId: Int) {
        _newDestination.trySend(NavigationCommand.BackTo(destinationId))
    }

    /**
     * The Result is only wrapped in the command here. Getting it back to the earlier destination
     * is up to whatever processes the command.
     */
    override fun back(result: Result) {
        _newDestination.trySend(NavigationCommand.BackWithResult(result))
    }
}
