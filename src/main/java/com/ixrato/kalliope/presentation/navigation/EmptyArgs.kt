/*
 * A member-less NavArgs singleton, usable where NavArgs is required but nothing is passed.
 */
package com.ixrato.kalliope.presentation.navigation

import androidx.navigation.NavArgs

object EmptyArgs : NavArgs
