/*
 * Gives each failure kind one non-null message: a null from the cause becomes the empty string.
 */
package com.ixrato.kalliope.functional

/**
 * Why a request failed; ApolloServiceKt maps Apollo's exceptions to these.
 */
sealed class Failure(val errorMessage: String) {
    class FeatureError(message: String?) : Failure(message.orEmpty())
    class NetworkError(message: String?) : Failure(message.orEmpty())
    class ParseError(message: String?) : Failure(message.orEmpty())
    class SubscriptionError(message: String?) : Failure(message.orEmpty())
    class ServerError(message: String?) : Failure(message.orEmpty())
    class EmptyResponse(message: String?) : Failure(message.orEmpty())

    /**
     * Uses the runtime subclass, so a NetworkError with message timeout prints
     * NetworkError(timeout).
     */
    override fun toString() = "${javaClass.simpleName}($errorMessage)"
}
