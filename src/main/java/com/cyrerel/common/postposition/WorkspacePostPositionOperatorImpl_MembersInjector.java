/*
 * Writes the three field-injected dependencies of WorkspacePostPositionOperatorImpl, either
 * together through injectMembers from the held providers or one at a time through static setters
 * that the factory calls. It has no provider for OMCConfigOperator because that value goes to the
 * constructor, so injectMembers on its own never supplies it. The setters assign the fields
 * directly, so those fields must stay non-private and the class must stay in this package.
 */
package com.cyrerel.common.postposition;

import android.content.Context;

import com.cyrerel.sdk.HoneySystemSource;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class WorkspacePostPositionOperatorImpl_MembersInjector implements MembersInjector<WorkspacePostPositionOperatorImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<CoroutineDispatcher> ioDispatcherProvider;
    private final Provider<HoneySystemSource> honeySystemSourceProvider;

    public WorkspacePostPositionOperatorImpl_MembersInjector(Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<HoneySystemSource> honeySystemSourceProvider) {
        this.contextProvider = contextProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.honeySystemSourceProvider = honeySystemSourceProvider;
    }

    public static MembersInjector<WorkspacePostPositionOperatorImpl> create(Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<HoneySystemSource> honeySystemSourceProvider) {
        return new WorkspacePostPositionOperatorImpl_MembersInjector(contextProvider, ioDispatcherProvider, honeySystemSourceProvider);
    }

    /**
     * Overwrites any value already in the three fields, and makes no null check on what the
     * providers return.
     */
    public void injectMembers(WorkspacePostPositionOperatorImpl instance) {
        injectContext(instance, this.contextProvider.get());
        injectIoDispatcher(instance, this.ioDispatcherProvider.get());
        injectHoneySystemSource(instance, this.honeySystemSourceProvider.get());
    }

    /**
     * Static, so the factory can call it on a new instance without creating an injector object.
     */
    public static void injectContext(WorkspacePostPositionOperatorImpl instance, Context context) {
        instance.context = context;
    }

    public static void injectIoDispatcher(WorkspacePostPositionOperatorImpl instance, CoroutineDispatcher ioDispatcher) {
        instance.ioDispatcher = ioDispatcher;
    }

    public static void injectHoneySystemSource(WorkspacePostPositionOperatorImpl instance, HoneySystemSource honeySystemSource) {
        instance.honeySystemSource = honeySystemSource;
    }
}
