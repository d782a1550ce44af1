/*
 * A closed set of navigation requests, each variant carrying only what its NavController call
 * needs, so Navigator.processNavigationCommand can match over them exhaustively.
 */
package com.ixrato.kalliope.presentation.navigation

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixrato.kalliope.functional.Result

sealed class NavigationCommand {
    data class To(val directions: NavDirections) : NavigationCommand()
    data class ToId(val destinationId: Int, val bundle: Bundle?) : NavigationCommand()
    data class ToUri(val uri: Uri) : NavigationCommand()
    /**
     * Navigator stores this result on the previous back-stack entry before popping.
     */
    data class BackWithResult(val result: Result) : NavigationCommand()
    data class BackTo(val destinationId: Int) : NavigationCommand()
    object Back : NavigationCommand()
}
