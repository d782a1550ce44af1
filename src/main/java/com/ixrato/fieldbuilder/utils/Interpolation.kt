/*
 * Linear interpolation for ints, floats and ARGB colors; colorLerp interpolates each channel
 * separately through the Int lerp and then repacks the four channels.
 */
package com.ixrato.fieldbuilder.utils

import android.graphics.Color

object Interpolation {

    fun lerp(start: Int, end: Int, percent: Float): Int {
        // toInt truncates toward zero: lerp(0, 10, 0.25f) computes 2.5 and returns 2.
        return (start + percent * (end - start)).toInt()
    }

    @JvmStatic
    fun lerp(start: Float, end: Float, percent: Float): Float {
        return start + percent * (end - start)
    }

    @JvmStatic
    fun colorLerp(start: Int, end: Int, percent: Float): Int {
        return Color.argb(
            lerp(Color.alpha(start), Color.alpha(end), percent),
            lerp(Color.red(start), Color.red(end), percent),
            lerp(Color.green(start), Color.green(end), percent),
            lerp(Color.blue(start), Color.blue(end), percent)
        )
    }
}
