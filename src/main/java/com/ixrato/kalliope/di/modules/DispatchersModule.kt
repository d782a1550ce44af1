/*
 * Supplies a new standard ThreadingModel for each injection, since the provider carries no scope.
 */
package com.ixrato.kalliope.di.modules

import com.inqbarna.kalliopesdk.presentation.ThreadingModel

import dagger.Module
import dagger.Provides

/**
 * Module for binding disptachers
 */
@Module
object DispatchersModule {
    @Provides
    fun provideDispatchersProvider(): ThreadingModel {
        return ThreadingModel.Standard()
    }
}
