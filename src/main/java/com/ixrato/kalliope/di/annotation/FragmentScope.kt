/*
 * Dagger scope for fragment-lifetime bindings, read at compile time.
 */
package com.ixrato.kalliope.di.annotation

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.SOURCE)
annotation class FragmentScope
