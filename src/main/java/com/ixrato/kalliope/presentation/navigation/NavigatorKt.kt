@file:JvmName("NavigatorKt")

package com.ixrato.kalliope.presentation.navigation

import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import com.ixrato.kalliope.functional.Result

fun NavController.setResults(results: Result) {
    // All three helpers share the "result-tag" key. A missing previous entry silently drops the
    // result.
    previousBackStackEntry?.savedStateHandle?.set("result-tag", results)
}

fun NavController.getResults(): LiveData<Result>? {
    val savedStateHandle = currentBackStackEntry?.savedStateHandle
    return savedStateHandle?.getLiveData("result-tag")
}

/**
 * Clears the stored result so that later observers do not receive it again.
 */
fun NavController.removeResults() {
    val savedStateHandle = currentBackStackEntry?.savedStateHandle
    savedStateHandle?.remove<Result>("result-tag")
}
