package com.ixrato.kalliope.presentation.base

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixrato.kalliope.functional.Result
import com.ixrato.kalliope.presentation.navigation.NavigationCommand
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

class ViewModelNavigator : NavigatorDelegate {

    /**
     * Buffered broadcast. Commands sent while no collector is subscribed are not kept for later.
     */
    private val _newDestination = BroadcastChannel<NavigationCommand>(Channel.BUFFERED)

    /**
     * Returns a new flow on each read. Each collection opens its own subscription.
     */
    override val navigationFlow: Flow<NavigationCommand>
        get() = _newDestination.asFlow()

    override fun navigate(direction: NavDirections) {
        // offer never suspends. If the buffer is full, it returns false and the command is
        // dropped.
        _newDestination.offer(NavigationCommand.To(direction))
    }

    override fun navigate(destinationId: Int, bundle: Bundle?) {
        _newDestination.offer(NavigationCommand.ToId(destinationId, bundle))
    }

    override fun navigate(uri: Uri) {
        _newDestination.offer(NavigationCommand.ToUri(uri))
    }

    override fun back() {
        _newDestination.offer(NavigationCommand.Back)
    }

    override fun back(destinationId: Int) {
        _newDestination.offer(NavigationCommand.BackTo(destinationId))
    }

    override fun back(result: Result) {
        _newDestination.offer(NavigationCommand.BackWithResult(result))
    }
}
