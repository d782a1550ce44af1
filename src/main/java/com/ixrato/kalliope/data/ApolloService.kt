package com.ixrato.kalliope.data

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.Subscription
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.coroutines.toFlow
import com.apollographql.apollo.request.RequestHeaders
import kotlinx.coroutines.flow.Flow

interface ApolloService {
  val apolloClient: ApolloClient

  /**
   * The header is always sent, carrying "true" or "false", so anything reading it sees an explicit
   * value on every query and mutation.
   */
  private fun getNoAuthHeader(noAuth: Boolean): RequestHeaders {
    return RequestHeaders.Builder().addHeader(NO_AUTH, noAuth.toString()).build()
  }

  suspend fun <T : Operation.Data> Query<T, T, *>.run(
    noAuth: Boolean = false
  ): Response<T> {
    return apolloClient.query(this).toBuilder().requestHeaders(getNoAuthHeader(noAuth)).build()
      .await()
  }

  suspend fun <T : Operation.Data> Mutation<T, T, *>.run(
    noAuth: Boolean = false
  ): Response<T> {
    return apolloClient.mutate(this).toBuilder().requestHeaders(getNoAuthHeader(noAuth)).build()
      .await()
  }

  /**
   * Subscriptions take no NoAuth header, unlike queries and mutations.
   */
  fun <T : Operation.Data> Subscription<T, T, *>.run(): Flow<Response<T>> {
    return apolloClient.subscribe(this).toFlow()
  }
}
