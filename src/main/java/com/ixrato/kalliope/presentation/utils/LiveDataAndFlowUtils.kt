/*
 * Bridges LiveData and coroutine Flows for view models and data binding. Flows become LiveData
 * tied to viewModelScope, LiveData and Flows are mapped through suspend functions into new Flows,
 * and MediatorLiveData instances are built from one or two sources. A binding conversion turns
 * nullable booleans into view visibility.
 */
package com.ixrato.kalliope.presentation.utils

import android.view.View
import androidx.databinding.BindingConversion
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

@BindingConversion
fun convertBooleanToVisibility(visible: Boolean?) = if(visible == true) View.VISIBLE else View.GONE

@ExperimentalCoroutinesApi
fun <T> ViewModel.loadFlow(f: suspend () -> Flow<T>): LiveData<T> {
    return liveData {
        // f runs when the liveData block starts, and emitSource forwards the flow's values while
        // the result is observed.
        emitSource(f().asLiveData(viewModelScope.coroutineContext))
    }
}

@FlowPreview
@ExperimentalCoroutinesApi
inline fun <reified X, reified Y> switchMapToFlow(
    s: LiveData<X>,
    crossinline f:suspend (X)-> Flow<Y>
): Flow<Y> = flow {
        // transformLatest cancels the flow from the previous value when a new value arrives, so
        // only the newest value's flow emits.
        s.asFlow().transformLatest { emitAll(f(it)) }.let { emitAll(it) }
    }

@FlowPreview
@ExperimentalCoroutinesApi
inline fun <reified X, reified Y> switchMap(
    s: LiveData<X>,
    crossinline f:suspend (X)->Y
): Flow<Y> = flow {
    // Unlike switchMapToFlow, map awaits each f call in order and cancels nothing.
    s.asFlow().map{f(it)}.let { emitAll(it) }
}

@FlowPreview
@ExperimentalCoroutinesApi
inline fun <reified X, reified Y> switchMap(
    s: Flow<X>,
    crossinline f:suspend (X)->Y
): Flow<Y> = flow {
    s.map{f(it)}.let { emitAll(it) }
}

// Values that already are of type T are passed on as they are; others need the mapper.
inline fun <reified T, X> initMediatorLiveData(
    s: LiveData<X>,
    noinline f: ((X)->T?)? = null
): MediatorLiveData<T> = MediatorLiveData<T>().apply {
    addSource(s){
        // A null value passes this check because the type is T?, so nulls skip the mapper.
        if(it is T?){
            value = it
        }else f?.let { mapper -> value = mapper.invoke(it) } ?: throw Exception("Can't transform types in $this, you probably " +
                "forgot to provide a mapper")
    }
}

// Same as above, but starts with the given value.
inline fun <reified T, X> initMediatorLiveData(
    initialValue: T,
    s: LiveData<X>,
    noinline f: ((X)->T?)?=null
): MediatorLiveData<T> = MediatorLiveData<T>().apply {
    // This is set before the source is added, so observers see initialValue until s emits.
    value = initialValue
    addSource(s){
        if(it is T?){
            value = it
        }else f?.let { mapper ->
            value = mapper.invoke(it)
        } ?: throw Exception("Can't transform types in $this, you probably " +
                "forgot to provide a mapper")
    }
}

inline fun <T, K, R> LiveData<T>.combineWith(
    liveData: LiveData<K>,
    crossinline block: (T?, K?) -> R?
): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) {
        // Both handlers read the current value of both sources, so either argument can still be
        // null.
        result.value = block(value, liveData.value)
    }
    result.addSource(liveData) {
        result.value = block(value, liveData.value)
    }
    return result
}

/**
 * The element order of each emitted list is kept.
 */
inline fun <T, R> Flow<List<T>>.mapList(crossinline block: (T) -> R): Flow<List<R>> =
    map{list -> list.map{block(it)}}
