package com.cyrerel.common.exceptionhandler

/**
 * If you want to add a specific exception to the exception case,
 * You can add a member to the variable argument to correspond to the exception.
 */
object ExceptionThrowCondition {
    fun isThrowCondition(e: Exception, vararg values: String?): Boolean {
        // Text match: the class name anywhere in toString(), message included, means the exception
        // is not thrown.
        if (e.toString().contains(CallerNotifyException::class.simpleName.toString())) {
            return false
        }

        for (s in values) {
            // A null message becomes the string "null", so a value of "null" matches it.
            if (e.message.toString().contains(s.toString())) {
                return false
            }
        }

        return true
    }
}
