/*
 * Navigation calls that a ViewModel can make. ViewModelNavigator turns each call into a
 * NavigationCommand on navigationFlow, which BaseFragment collects and passes to its Navigator.
 */
package com.ixrato.kalliope.presentation.base

import android.net.Uri
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import com.ixrato.kalliope.functional.Result
import com.ixrato.kalliope.presentation.navigation.NavigationCommand
import kotlinx.coroutines.flow.Flow

interface NavigatorDelegate {

    fun navigate(direction: NavDirections)
    fun navigate(@IdRes destinationId: Int, bundle: Bundle? = null)
    fun navigate(uri: Uri)
    fun back()
    fun back(@IdRes destinationId: Int)
    fun back(result: Result)

    val navigationFlow: Flow<NavigationCommand>
}
