/*
 * Dagger map key that keys multibound map entries by Fragment class.
 */
package com.ixrato.kalliope.di.annotation

import androidx.fragment.app.Fragment
import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER)
/**
 * Runtime retention keeps the key visible to reflection as well as to Dagger.
 */
@Retention(value = AnnotationRetention.RUNTIME)
annotation class FragmentKey(val value: KClass<out Fragment>)
