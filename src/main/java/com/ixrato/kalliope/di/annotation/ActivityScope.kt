/*
 * Dagger scope for activity-lifetime bindings; source retention suffices because Dagger reads it
 * at compile time.
 */
package com.ixrato.kalliope.di.annotation

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.SOURCE)
annotation class ActivityScope
