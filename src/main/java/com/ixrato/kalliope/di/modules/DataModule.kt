/*
 * Binds KalliopeRepo to Repository, so injecting the interface yields Repository.
 */
package com.ixrato.kalliope.di.modules

import com.ixrato.kalliope.data.KalliopeRepo
import com.ixrato.kalliope.data.Repository

import dagger.Binds
import dagger.Module

@Module
interface DataModule {
    @Binds
    fun useRealStatesRepoImplementation(repo: Repository): KalliopeRepo
}
