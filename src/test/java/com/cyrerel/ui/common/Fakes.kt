/*
 * Makes dynamic-proxy fakes of interfaces for tests. Each call goes to answer with the method name
 * and its arguments. A null answer falls back to emptyOf for the return type, because a Proxy
 * handler that returns null for a primitive return type throws NullPointerException. equals,
 * hashCode and toString are handled before answer is called.
 */
package com.cyrerel.ui.common

import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * An object of the given interfaces (host-side sources the launcher hands in) whose calls answer
 * from [answer], else with an empty value of the return type.
 */
fun fakeOf(vararg types: Class<*>, answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): Any =
    Proxy.newProxyInstance(types[0].classLoader, types) { proxy, method, args ->
        val arguments = args ?: emptyArray()
        // Identity-based equals and hashCode keep fakes usable as set elements and map keys.
        when (method.name) {
            "equals" -> proxy === arguments[0]
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> types[0].simpleName
            else -> answer(method.name, arguments) ?: emptyOf(method.returnType)
        }
    }

/**
 * reified lets the caller write fake<Source> { ... } instead of passing a Class. The cast is
 * unchecked, but it matches the interface the proxy implements.
 */
inline fun <reified T> fake(noinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
    fakeOf(T::class.java, answer = answer) as T

/**
 * Primitives get zero or false, String gets "", and List, Map and Flow types get fresh empty
 * values. Boxed types, void and everything else get null.
 */
private fun emptyOf(type: Class<*>): Any? = when {
    type == Boolean::class.javaPrimitiveType -> false
    type == Int::class.javaPrimitiveType -> 0
    type == Long::class.javaPrimitiveType -> 0L
    type == Float::class.javaPrimitiveType -> 0f
    type == String::class.java -> ""
    List::class.java.isAssignableFrom(type) -> ArrayList<Any>()
    Map::class.java.isAssignableFrom(type) -> HashMap<Any, Any>()
    Flow::class.java.isAssignableFrom(type) -> emptyFlow<Any>()
    else -> null
}
