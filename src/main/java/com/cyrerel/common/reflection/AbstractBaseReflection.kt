/*
 * Each lookup first resolves the subclass's named class through reflectedClass, then walks that
 * class and its superclasses with findMethod or findField and makes the member accessible. Method
 * calls go through invoke, which logs and returns null when no method matches or the call throws.
 * Field reads fall back to null, or to the caller's default, in the same way.
 */
package com.cyrerel.common.reflection

import android.util.Log
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Reflection on the platform class named by baseClassName (hidden or vendor members). A member
 * that cannot be found or called is logged and gives null (or the default passed in), so a
 * platform without it never throws to the caller.
 */
abstract class AbstractBaseReflection {
    abstract val baseClassName: String

    /**
     * Cached after the first successful lookup by name, or set by loadReflection; a failed lookup
     * is retried on the next call.
     */
    private var baseClass: Class<*>? = null

    fun getClass(className: String): Class<*>? = try {
        Class.forName(className)
    } catch (e: ClassNotFoundException) {
        Log.e(LOG_TAG, "no class $className")
        null
    }

    fun loadReflection(cls: Class<*>?) {
        baseClass = cls
    }

    /**
     * Tries the cached class, then the class by name, then the runtime class of obj. The last is
     * not cached, so with an unknown name each call uses whatever object it receives.
     */
    private fun reflectedClass(obj: Any?): Class<*>? =
        baseClass ?: getClass(baseClassName)?.also { baseClass = it } ?: obj?.javaClass

    /**
     * Without parameter types, the first method of that name taking as many arguments is used.
     */
    fun invokeNormalMethod(
        obj: Any?,
        methodName: String,
        parameterTypes: Array<Class<*>>? = null,
        args: Array<out Any?> = emptyArray(),
    ): Any? = invoke(obj, methodName, parameterTypes, args)

    /**
     * Through the unchecked cast, a missing or failing method hands null to the caller as T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> invokeStaticMethod(
        methodName: String,
        parameterTypes: Array<Class<*>>? = null,
        args: Array<out Any?> = emptyArray(),
    ): T = invoke(null, methodName, parameterTypes, args) as T

    fun getNormalValue(obj: Any?, fieldName: String): Any? =
        findField(reflectedClass(obj), fieldName)?.let { field -> runCatching { field.get(obj) }.getOrNull() }

    /**
     * Also returns the default when the field is not static, because getInt(null) then throws.
     */
    fun getIntStaticValue(fieldName: String, defaultValue: Int): Int =
        findField(reflectedClass(null), fieldName)?.let { field -> runCatching { field.getInt(null) }.getOrNull() }
            ?: defaultValue

    fun getBooleanStaticValue(fieldName: String, defaultValue: Boolean): Boolean =
        findField(reflectedClass(null), fieldName)?.let { field -> runCatching { field.getBoolean(null) }.getOrNull() }
            ?: defaultValue

    private fun invoke(obj: Any?, methodName: String, parameterTypes: Array<Class<*>>?, args: Array<out Any?>): Any? {
        val method = findMethod(reflectedClass(obj), methodName, parameterTypes, args.size) ?: run {
            Log.e(LOG_TAG, "no method $baseClassName.$methodName")
            return null
        }
        return try {
            // Exceptions thrown by the target method arrive wrapped and are caught here, like
            // lookup errors.
            method.invoke(obj, *args)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "$baseClassName.$methodName failed: $e")
            null
        }
    }

    private fun findMethod(cls: Class<*>?, name: String, parameterTypes: Array<Class<*>>?, argCount: Int): Method? {
        var current = cls
        while (current != null) {
            val method = if (parameterTypes != null) {
                runCatching { current.getDeclaredMethod(name, *parameterTypes) }.getOrNull()
            } else {
                // Matches by name and argument count only. Among overloads with the same count,
                // whichever declaredMethods lists first is used, and that order is not specified.
                current.declaredMethods.firstOrNull { it.name == name && it.parameterCount == argCount }
            }
            if (method != null) return method.apply { isAccessible = true }
            current = current.superclass
        }
        return null
    }

    private fun findField(cls: Class<*>?, name: String): Field? {
        var current = cls
        while (current != null) {
            runCatching { current.getDeclaredField(name) }.getOrNull()?.let { return it.apply { isAccessible = true } }
            current = current.superclass
        }
        Log.e(LOG_TAG, "no field $baseClassName.$name")
        return null
    }

    private companion object {
        const val LOG_TAG = "CyreRel.AbstractBaseReflection"
    }
}
