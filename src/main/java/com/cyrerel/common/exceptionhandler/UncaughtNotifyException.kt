/*
 * Open unchecked wrapper around a cause; CallerNotifyException extends it.
 */
package com.cyrerel.common.exceptionhandler

open class UncaughtNotifyException(cause: Throwable) : RuntimeException(cause)
