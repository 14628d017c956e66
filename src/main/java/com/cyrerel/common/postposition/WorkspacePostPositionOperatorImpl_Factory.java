/*
 * Builds WorkspacePostPositionOperatorImpl with both injection styles. The OMCConfigOperator is
 * passed to the constructor, while Context, the IO CoroutineDispatcher and HoneySystemSource are
 * written afterwards through the static setters of
 * WorkspacePostPositionOperatorImpl_MembersInjector. During construction only the config operator
 * is available to the new object, and the other three fields are still unset. Each get() call asks
 * all four providers again.
 */
package com.cyrerel.common.postposition;

import android.content.Context;

import com.cyrerel.common.omc.OMCConfigOperator;
import com.cyrerel.sdk.HoneySystemSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class WorkspacePostPositionOperatorImpl_Factory implements Factory<WorkspacePostPositionOperatorImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<OMCConfigOperator> omcConfigOperatorProvider;
    private final Provider<CoroutineDispatcher> ioDispatcherProvider;
    private final Provider<HoneySystemSource> honeySystemSourceProvider;

    /**
     * The config operator provider comes first here and in create, unlike in the order of the
     * field declarations.
     */
    public WorkspacePostPositionOperatorImpl_Factory(Provider<OMCConfigOperator> omcConfigOperatorProvider, Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<HoneySystemSource> honeySystemSourceProvider) {
        this.omcConfigOperatorProvider = omcConfigOperatorProvider;
        this.contextProvider = contextProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.honeySystemSourceProvider = honeySystemSourceProvider;
    }

    @Override // javax.inject.Provider
    public WorkspacePostPositionOperatorImpl get() {
        // Construction must come first because the setters need an instance; the three later
        // fields are set in the same order injectMembers uses.
        WorkspacePostPositionOperatorImpl instance = newInstance(this.omcConfigOperatorProvider.get());
        WorkspacePostPositionOperatorImpl_MembersInjector.injectContext(instance, this.contextProvider.get());
        WorkspacePostPositionOperatorImpl_MembersInjector.injectIoDispatcher(instance, this.ioDispatcherProvider.get());
        WorkspacePostPositionOperatorImpl_MembersInjector.injectHoneySystemSource(instance, this.honeySystemSourceProvider.get());
        return instance;
    }

    public static WorkspacePostPositionOperatorImpl_Factory create(Provider<OMCConfigOperator> omcConfigOperatorProvider, Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<HoneySystemSource> honeySystemSourceProvider) {
        return new WorkspacePostPositionOperatorImpl_Factory(omcConfigOperatorProvider, contextProvider, ioDispatcherProvider, honeySystemSourceProvider);
    }

    public static WorkspacePostPositionOperatorImpl newInstance(OMCConfigOperator omcConfigOperator) {
        return new WorkspacePostPositionOperatorImpl(omcConfigOperator);
    }
}
