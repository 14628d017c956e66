/*
 * Extension helpers that call a member, a static member or a constructor of a Kotlin class by name
 * through kotlin-reflect. Each helper tries the matching candidates in order and returns the first
 * result produced without throwing. When none succeeds, it logs the failure and returns null.
 */
package com.cyrerel.common.reflection

import com.cyrerel.common.log.errorInfo
import kotlin.reflect.KClass

/**
 * The cast to T is unchecked because of erasure, so a wrong T does not fail here but later at the
 * caller.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.invokeReflection(
    nameOfMember: String,
    vararg args: Any?,
): T? {
    val members = this::class.members.filter { it.name == nameOfMember }
    // Members may be overloaded; try each one until a call succeeds.
    members.forEach { member ->
        runCatching { return member.call(this, *args) as T }
    }
    errorInfo("ReflectionUtils", "error on invoking  $nameOfMember")
    return null
}

@Suppress("UNCHECKED_CAST")
fun <T> KClass<*>.invokeStaticMethod(
    nameOfMember: String,
    vararg args: Any?,
): T? {
    // No receiver is passed, so a member succeeds only if it can be called with the given args
    // alone.
    val members = this.members.filter { it.name == nameOfMember }
    members.forEach { member ->
        runCatching { return member.call(*args) as T }
    }
    errorInfo("ReflectionUtils", "error on invoking  $nameOfMember")
    return null
}

fun KClass<*>.invokeConstructor(vararg args: Any?): Any? {
    constructors.forEach { constructor ->
        runCatching { return constructor.call(*args) }
    }
    errorInfo("ReflectionUtils", "no matched constructor")
    return null
}
