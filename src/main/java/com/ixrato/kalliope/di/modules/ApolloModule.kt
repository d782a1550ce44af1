/*
 * Supplies the GraphQL client: an OkHttp client, then an Apollo client on top of it that targets
 * the configured server and converts the jsonb and timestamptz scalars with the adapters from
 * ApolloAdapters.
 */
package com.ixrato.kalliope.di.modules

import com.apollographql.apollo.ApolloClient
import com.ixrato.kalliope.data.GRAPH_QL_SERVER
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import type.CustomType

@Module
object ApolloModule {

    /**
     * No scope annotation, so each injection gets a fresh client.
     */
    @Provides
    fun provideOkHttpBuilder(): OkHttpClient = OkHttpClient.Builder().build()

    /**
     * The system property kalliope.graphql.url, when set, points the client at another server.
     */
    @Provides
    fun providesApollo(okHttpClient: OkHttpClient): ApolloClient = ApolloClient.builder()
        .serverUrl(System.getProperty("kalliope.graphql.url", GRAPH_QL_SERVER))
        .okHttpClient(okHttpClient)
        .addCustomTypeAdapter(CustomType.JSONB, ApolloAdapters.jsonCustomTypeAdapter)
        .addCustomTypeAdapter(CustomType.TIMESTAMPTZ, ApolloAdapters.dateCustomTypeAdapter)
        .build()
}
