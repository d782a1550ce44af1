/*
 * Maps booleans to View visibility constants, and hides a view whenever any other view is not
 * GONE.
 */
package com.inqbarna.kalliopesdk

import android.view.View

object VisibilityHelper {

    fun unlessVisible(visibility: Int, other: Int)  : Int {
        return unlessAnyVisible(visibility, arrayOf(other))
    }

    fun unlessAnyVisible(visibility: Int, others: Array<Int>) : Int {
        // VISIBLE or INVISIBLE others force GONE; an empty array keeps the given visibility.
        return others.any { it != View.GONE }
            .let { if(it) View.GONE else visibility }
    }

    fun toVisibility(visible:Boolean)  = if(visible)View.VISIBLE else View.GONE

    fun toVisibilityNoGone(visible:Boolean)  = if(visible)View.VISIBLE else View.INVISIBLE
}
