/*
 * Contract for objects that are initialised from arguments of type T.
 */
package com.ixrato.kalliope.presentation.base

interface ArgsReceiver<T> {
    fun initWithArgs(args: T)
}
