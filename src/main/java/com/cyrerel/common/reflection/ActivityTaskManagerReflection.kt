/*
 * Reaches android.app.ActivityTaskManager through reflection to list running tasks and to minimize
 * a task. The init block loads the class into the reflection base and fetches the system service
 * instance. Both task queries call getTasks on that instance. minimizeTaskById instead walks from
 * getService through getMultiTaskingBinder to get, and calls the result. As a Hilt singleton built
 * with the application context, one instance is shared across its injection points.
 */
package com.cyrerel.common.reflection

import android.app.ActivityManager
import android.content.Context
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import dagger.hilt.android.qualifiers.ApplicationContext
import org.joor.Reflect
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ActivityTaskManagerReflection @Inject constructor(
    @ApplicationContext private val context: Context
) : AbstractBaseReflection(), LogTag {
    override val TAG: String
        get() = "ActivityTaskManagerReflection"

    override val baseClassName: String
        get() = "android.app.ActivityTaskManager"
    /**
     * Stays unassigned if the service lookup in init fails, and any later read then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instance: Any
    init {
        loadReflection(getClass(baseClassName))
        try {
            instance = checkNotNull(context.getSystemService(Class.forName(baseClassName)))
        } catch (e : Exception){
            info { "fail get ActivityTaskManager $e" }
        }
    }

    private fun getService(): Any {
        val service: Any = invokeStaticMethod("getService")
        return service
    }

    private fun getMultiTaskingBinder(): Any? {
        return invokeNormalMethod(getService(), "getMultiTaskingBinder")
    }

    private fun getMultiWindowManager(): Any? {
        return invokeNormalMethod(getMultiTaskingBinder(), "get")
    }

    /**
     * && binds tighter than ||, so a task with numActivities above 0 passes whatever its type or
     * display.
     */
    fun getRunningTasks(numTasks: Int, visibleRecents: Boolean, displayId: Int) =
        Reflect.on(instance).call("getTasks", numTasks, visibleRecents)
            .get<MutableList<ActivityManager.RunningTaskInfo>>()
            .filter { taskInfo ->
                // standard activity type (1) on the given display, or any task that has activities
                taskInfo.activityType == 1 && taskInfo.displayId == displayId || taskInfo.numActivities > 0
            }

    /**
     * Runs the same getTasks query without filtering, and toList copies the result into a
     * read-only List.
     */
    fun getAllRunningTasks(numTasks: Int, visibleRecents: Boolean) =
        Reflect.on(instance).call("getTasks", numTasks, visibleRecents)
            .get<MutableList<ActivityManager.RunningTaskInfo>>()
            .toList()

    fun minimizeTaskById(taskId: Int) {
        Reflect.on(getMultiWindowManager()).call("minimizeTaskById", taskId)
    }
}
