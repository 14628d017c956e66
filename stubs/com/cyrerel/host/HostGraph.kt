// Stands in for the launcher's Hilt graph (host side): the home application context that Hilt's EntryPoints reach,
// the per-display component manager, and the component that hands plug-ins their dependencies by type. An object
// the host does not supply is an interface stand-in whose abstract members fail, naming the member asked for.
package com.cyrerel.host

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.hardware.display.DisplayManager
import android.view.Display
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.CyreRelComponentVersion
import com.cyrerel.common.di.DispatcherEntryPoint
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.HoneyPluginModuleDependencies
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.ui.common.widget.WidgetSearchProvider
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

/** An object of [type] whose abstract members throw (the host has nothing behind them); its default members run. */
fun <T> notSupplied(type: Class<T>): T = type.cast(
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args?.get(0)
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "${type.simpleName} (not supplied)"
            else -> if (method.isDefault) InvocationHandler.invokeDefault(proxy, method, *(args ?: emptyArray()))
                else throw UnsupportedOperationException("the host supplies no ${type.simpleName}.${method.name}")
        }
    }
)

inline fun <reified T> notSupplied(): T = notSupplied(T::class.java)

/**
 * The host's graph: every getter of the entry points (and of [entryPoints]) answers with a new object of its return
 * type from [provide], the first of [supplied] of that type, the component manager, or a not-supplied stand-in of that
 * interface.
 */
class HostGraph(private val supplied: List<Any>, vararg entryPoints: Class<*>) {
    private val standIns = HashMap<Class<*>, Any>()
    private val builders = HashMap<Class<*>, () -> Any>()

    /** Has each request for [type] answered by a new object from [build], as the launcher's graph does for an unscoped one. */
    fun <T : Any> provide(type: Class<T>, build: () -> T) {
        builders[type] = build
    }

    val componentManager = object : HoneyGeneratedComponentManager<CyreRelComponent> {
        override val versionState = MutableStateFlow(CyreRelComponentVersion.next())
        override fun generatedComponent(displayId: Int) = component as CyreRelComponent
        override suspend fun rebuildComponent(displayId: Int) {
            versionState.value = CyreRelComponentVersion.next()
        }
        override fun removeComponent(displayId: Int) {}
    }

    val component: Any = Proxy.newProxyInstance(
        javaClass.classLoader,
        arrayOf(
            GeneratedComponent::class.java, CyreRelComponent::class.java, HoneyPluginModuleDependencies::class.java,
            CyreRelComponentEntryPoint::class.java, SingletonEntryPoint::class.java,
            HoneyGeneratedComponentManagerEntryPoint::class.java, DispatcherEntryPoint::class.java,
            WidgetSearchProvider.WidgetSearchProviderEntryPoint::class.java, *entryPoints
        )
    ) { proxy, method, args ->
        val type = method.returnType
        when {
            method.name == "equals" -> proxy === args?.get(0)
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.name == "toString" -> "HostGraph"
            type.isInstance(componentManager) -> componentManager
            type == CoroutineDispatcher::class.java -> Dispatchers.Main // its data is in memory: one thread serves
            else -> builders[type]?.invoke() ?: supplied.firstOrNull { type.isInstance(it) }
                ?: if (type.isInterface) standIns.getOrPut(type) { notSupplied(type) as Any }
                else throw UnsupportedOperationException("the host supplies no ${type.simpleName} (${method.name})")
        }
    }

    /** The launcher's application context as plug-ins see it: Hilt's EntryPoints reach [component] through it. */
    fun homeAppContext(application: Context): Context = HomeAppContext(application, component)

    /** The launcher's application object, which Hilt's EntryPointAccessors.fromApplication reaches; it runs on the home display. */
    class HostApplication : Application(), GeneratedComponentManager<Any> {
        var graph: HostGraph? = null
        // This throws until graph is set. A Hilt-generated application instead builds its
        // component on the first call.
        override fun generatedComponent(): Any = graph!!.component
        override fun getDisplay(): Display = getSystemService(DisplayManager::class.java).getDisplay(Display.DEFAULT_DISPLAY)
    }

    private class HomeAppContext(base: Context, private val component: Any) :
        ContextWrapper(base), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = component
    }
}
