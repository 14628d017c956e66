/*
 * Dagger module that supplies WorkspacePostPositionOperatorImpl wherever a
 * WorkspacePostPositionOperator is injected.
 */
package com.cyrerel.common.postposition

import com.cyrerel.common.interfaces.postposition.WorkspacePostPositionOperator
import dagger.Binds
import dagger.Module

@Module
abstract class WorkspacePostPositionOperatorModule {
    @Binds
    abstract fun binds(postPositionOperator: WorkspacePostPositionOperatorImpl): WorkspacePostPositionOperator
}
