/*
 * Dagger module that binds TaskbarControllerImpl as the implementation injected wherever
 * TaskbarController is requested.
 */
package com.cyrerel.ui.common.taskbar

import com.cyrerel.common.interfaces.taskbar.TaskbarController
import dagger.Binds
import dagger.Module

@Module
abstract class TaskbarControllerModule {
    @Binds
    abstract fun binds(impl: TaskbarControllerImpl): TaskbarController
}
