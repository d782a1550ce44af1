/*
 * Wraps Apollo GraphQL calls in coroutine helpers and turns their outcomes into Either values.
 * Implementers supply an ApolloClient. Queries and mutations run as suspending calls that carry a
 * NoAuth request header, while subscriptions run as Flows. queryOrCatch and subscribeOrCatch turn
 * GraphQL errors and handled Apollo exceptions into Failure cases, and notEmpty also rejects a
 * successful but null payload.
 */
package com.ixrato.kalliope.data

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.Subscription
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.coroutines.toFlow
import com.apollographql.apollo.exception.ApolloCanceledException
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.apollographql.apollo.exception.ApolloParseException
import com.apollographql.apollo.internal.subscription.ApolloSubscriptionException
import com.apollographql.apollo.internal.subscription.ApolloSubscriptionServerException
import com.apollographql.apollo.internal.subscription.ApolloSubscriptionTerminatedException
import com.apollographql.apollo.request.RequestHeaders
import com.ixrato.kalliope.functional.Either
import com.ixrato.kalliope.functional.Failure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

interface ApolloService {
  val apolloClient: ApolloClient

  /**
   * The header value is the Boolean as text, so each query and mutation sends NoAuth as either
   * "true" or "false" and never leaves it out.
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
   * Subscriptions get no NoAuth header and return the client's Flow of responses.
   */
  fun <T : Operation.Data> Subscription<T, T, *>.run(): Flow<Response<T>> {
    return apolloClient.subscribe(this).toFlow()
  }
}

const val NO_AUTH = "NoAuth"

suspend fun <T> queryOrCatch(query: suspend () -> Response<out T>): Either<Failure, T> = try {
    val response = query()
    // Only the first GraphQL error's message is kept, and any later errors in the list are
    // dropped.
    if (response.hasErrors()) {
        val errorList = response.errors!!
        Either.Left(Failure.FeatureError(errorList.first().message))
    } else {
        Either.Right(response.data!!)
    }
} catch (e: ApolloException) {
    // Only ApolloException and its subtypes are caught here, so other exceptions thrown by the
    // query reach the caller.
    Either.Left(mapExceptions(e))
}

fun <T> subscribeOrCatch(block: () -> Flow<Response<out T>>): Flow<Either<Failure, T>> =
    try {
        block().map { response: Response<out T> ->
            if (response.hasErrors()) {
                val errorList = response.errors!!
                Either.Left(Failure.FeatureError(errorList.first().message))
            } else {
                Either.Right(response.data!!)
            }
        }
    } catch (e: ApolloException) {
        flowOf(Either.Left(mapExceptions(e)))
    }

fun <T : Any> Either<out Failure, out T?>.notEmpty(): Either<Failure, T> = when (this) {
    is Either.Left -> this
    is Either.Right -> if (b == null)
        // A Left passes through unchanged. For example, Right(null) becomes Left(EmptyResponse),
        // while Right(x) stays Right(x) with a non-null type.
        Either.left(Failure.EmptyResponse("Response has no elements in it"))
    else
        Either.right(b)
}

/**
 * Cancellation, HTTP and network failures all become NetworkError. Any ApolloException subtype not
 * listed is rethrown wrapped in a plain Exception, so it escapes the catch in queryOrCatch and
 * subscribeOrCatch.
 */
private fun mapExceptions(e: ApolloException): Failure {
    return when (e) {
        is ApolloCanceledException -> Failure.NetworkError(e.localizedMessage)
        is ApolloHttpException -> Failure.NetworkError(e.localizedMessage)
        is ApolloNetworkException -> Failure.NetworkError(e.localizedMessage)
        is ApolloParseException -> Failure.ParseError(e.localizedMessage)
        is ApolloSubscriptionException -> Failure.SubscriptionError(e.localizedMessage)
        is ApolloSubscriptionServerException -> Failure.ServerError(e.localizedMessage)
        is ApolloSubscriptionTerminatedException -> Failure.SubscriptionError(e.localizedMessage)
        else -> throw Exception(e)
    }
}
