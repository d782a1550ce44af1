/*
 * Defines the one-off UI events a view model posts: hide the keyboard, show a string toast, or
 * deliver a result.
 */
package com.ixrato.kalliope.presentation.event

import com.ixrato.kalliope.functional.Result

sealed class Event {

    object HideKeyboard : Event()

    data class GenericToast(val stringRes: Int) : Event()

    data class Results(val result: Result): Event()
}
