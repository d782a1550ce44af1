/*
 * Supplies coroutine dispatchers through default interface getters, so implementations can
 * override any of them; Standard keeps all three defaults.
 */
package com.inqbarna.kalliopesdk.presentation

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface ThreadingModel {
    val IO: CoroutineDispatcher
        get() = Dispatchers.IO

    val main: CoroutineDispatcher
        get() = Dispatchers.Main

    val default: CoroutineDispatcher
        get() = Dispatchers.Default

    class Standard: ThreadingModel
}
