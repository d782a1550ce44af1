/*
 * Carries a Left or a Right through chains of choose, onSuccess and map, where only a Right runs
 * the success code and a Left passes through untouched.
 */
package com.ixrato.kalliope.functional

/**
 * A value that is either a failure (Left) or a success (Right).
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val a: L) : Either<L, Nothing>()
    data class Right<out R>(val b: R) : Either<Nothing, R>()

    inline fun <T> choose(fnL: (L) -> T, fnR: (R) -> T): T = when (this) {
        is Left -> fnL(a)
        is Right -> fnR(b)
    }

    inline fun onSuccess(fn: (R) -> Unit): Either<L, R> {
        if (this is Right) fn(b)
        return this
    }

    companion object {
        fun <L> left(a: L) = Left(a)
        fun <R> right(b: R) = Right(b)
    }
}

/**
 * A Left comes back as the same object, and fn is not called.
 */
inline fun <L, R, T> Either<L, R>.map(fn: (R) -> T): Either<L, T> = when (this) {
    is Either.Left -> this
    is Either.Right -> Either.Right(fn(b))
}
