/*
 * Extension helpers for Android views. They cover visibility toggles that delegate to
 * VisibilityHelper, showing and hiding the soft keyboard through InputMethodManager, layout
 * inflation, enlarging the touch area, and ripple backgrounds taken from theme attributes. Each
 * helper works through the receiver view's own context, window token or parent.
 */
package com.inqbarna.kalliopesdk

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes

fun View.visible(visible:Boolean) {
    visibility = VisibilityHelper.toVisibility(visible)
}

fun View.visibleNoGone(visible:Boolean) {
    visibility = VisibilityHelper.toVisibilityNoGone(visible)
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeInVisible() {
    visibility = View.INVISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.showKeyboard() {
    // The keyboard is toggled only if the view actually takes focus; otherwise nothing happens.
    if (requestFocus()) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInputFromWindow(
            windowToken, 0, 0
        )
    }
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken,  0)
}

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    // The group is passed as parent so its layout params apply, while attachToRoot false leaves
    // adding the view to the caller.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

@Suppress("unused")
fun View.expandViewHitAreaBy(left: Int = 0,
                             top: Int = 0,
                             right: Int = 0,
                             bottom: Int = 0,
                             parentView: ViewGroup = parent as ViewGroup) {
    // Post in the parent's message queue to make sure the parent
    // lays out its children before you call getHitRect()
    parentView.post {
        val rect = Rect()
        getHitRect(rect)
        rect.apply {
            // Example: a hit rect of (0,0)-(10,10) with left=5 and right=5 becomes (-5,0)-(15,10),
            // so the area grows outward on each side.
            this.left -= left
            this.top -= top
            this.right += right
            this.bottom += bottom
        }

        // A parent holds a single touchDelegate, so a later call on the same parent replaces this
        // one.
        parentView.touchDelegate = TouchDelegate(rect, this)
    }
}

@Suppress("unused")
fun View.addRipple() {
    with(TypedValue()) {
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, this, true)
        setBackgroundResource(this.resourceId)
    }
}

@Suppress("unused")
fun View.addCircleRipple() {
    with(TypedValue()) {
        context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, this, true)
        setBackgroundResource(this.resourceId)
    }
}

fun View.getInflater(): LayoutInflater = LayoutInflater.from(this.context)
