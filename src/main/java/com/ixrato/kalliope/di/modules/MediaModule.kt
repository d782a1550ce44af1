/*
 * Binds the SDK's MediaManager to APIMediaManager wherever the interface is injected.
 */
package com.ixrato.kalliope.di.modules

import com.ixrato.kalliope.data.APIMediaManager
import com.inqbarna.kalliopesdk.presentation.managers.MediaManager

import dagger.Binds
import dagger.Module

@Module
interface MediaModule {
    @Binds
    fun useMediaManager(mediaManager: APIMediaManager): MediaManager
}
