package com.cyrerel.common.exceptionhandler

/**
 * Exception that has to go back to the caller.
 * [ExceptionThrowCondition.isThrowCondition] never treats it as a throw condition.
 */
class CallerNotifyException(cause: Throwable) : UncaughtNotifyException(cause)
