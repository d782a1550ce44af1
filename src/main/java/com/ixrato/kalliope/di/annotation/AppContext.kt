/*
 * Dagger qualifier; a binding tagged with it is a separate key from an untagged binding of the
 * same type.
 */
package com.ixrato.kalliope.di.annotation

import javax.inject.Qualifier

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
annotation class AppContext
