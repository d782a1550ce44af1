/*
 * Holds stateless view-side helpers that act through a fragment's window, view or lifecycle. It
 * also has a property delegate that resolves the binding of whatever view the fragment has at the
 * time of each read.
 */
package com.ixrato.kalliope.presentation.utils

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBinding
import com.inqbarna.kalliopesdk.hideKeyboard
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

fun Context.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun hideKeyboard(fragment: Fragment) {
    // Does nothing while the fragment has no view.
    fragment.view?.hideKeyboard()
}

/**
 * The values are dropped: the flow runs only for its side effects, and only while the lifecycle is
 * at least started.
 */
fun <T> Flow<T>.launchInWhenStarted(scope: LifecycleCoroutineScope): Job =
    scope.launchWhenStarted { collect() }

/**
 * Needs an attached fragment, as requireActivity throws otherwise.
 */
fun changeStatusBarColor(fragment: Fragment, @ColorRes color: Int) {
    fragment.requireActivity().window.statusBarColor = ContextCompat.getColor(fragment.requireContext(), color)
}

fun changeNavigationColor(fragment: Fragment, @ColorRes color: Int) {
    fragment.requireActivity().window.navigationBarColor = ContextCompat.getColor(fragment.requireContext(), color)
}

/**
 * The binding of the fragment's current view: the data binding already made for it, else the
 * binding class's static bind(View).
 */
inline fun <reified T : ViewBinding> Fragment.viewBinding() = ReadOnlyProperty<Fragment, T> { fragment, _ ->
    val view = fragment.requireView()
    // Each read calls requireView, which throws outside the view's lifetime; as? lets a data
    // binding of another class fall through to bind.
    DataBindingUtil.getBinding<ViewDataBinding>(view) as? T
        ?: T::class.java.getMethod("bind", View::class.java).invoke(null, view) as T
}
