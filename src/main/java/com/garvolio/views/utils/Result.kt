package com.garvolio.views.utils

/**
 * How a download ends: the loaded resource, or a failure with a code, a message and its cause.
 */
sealed class Result<out T> {
    class Success<out T>(val value: T) : Result<T>()

    class Failure(val code: Int, val message: String?, val error: Throwable?) : Result<Nothing>()
}
