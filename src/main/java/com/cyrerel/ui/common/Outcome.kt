/*
 * Sealed set of loading states that a consumer can match exhaustively. Each factory returns the
 * base Outcome type, so callers do not see the subclass. Progress and Success may carry null data,
 * and Failure keeps the thrown error.
 */
package com.cyrerel.ui.common

sealed class Outcome<out T> {
    companion object {
        fun <T> start(count: Int = 0, option: Boolean = false): Outcome<T> {
            return Start(count, option)
        }

        fun <T> loading(partialData: T? = null): Outcome<T> {
            return Progress(partialData)
        }

        fun <T> success(data: T? = null): Outcome<T> {
            return Success(data)
        }

        fun <T> failure(e: Throwable): Outcome<T> {
            return Failure(e)
        }

        /**
         * Reports a finished page by rank; firstLoadingComplete defaults to true and is stored as
         * given.
         */
        fun <T> pageLoadingComplete(pageRank: Int = 0, firstLoadingComplete: Boolean = true): Outcome<T> {
            return PartialComplete(pageRank, firstLoadingComplete)
        }
    }

    data class Start<out T>(val count: Int, val option: Boolean) : Outcome<T>()

    data class Progress<out T>(val data: T? = null) : Outcome<T>()

    data class PartialComplete<out T>(val rank: Int, val firstLoadingComplete: Boolean) : Outcome<T>()

    data class Success<out T>(val data: T?) : Outcome<T>()

    data class Failure<out T>(val e: Throwable) : Outcome<T>()
}
