/*
 * Creates GoogleApprovalDump objects for Dagger from a Context provider and a HoneySystemSource
 * provider. get() reads both providers, context first, and passes the values to newInstance, which
 * calls the constructor in that same order. create builds the factory from the two providers.
 */
package com.cyrerel.ui.common.dump;

import android.content.Context;

import com.cyrerel.sdk.HoneySystemSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleApprovalDump_Factory implements Factory<GoogleApprovalDump> {
    private final Provider<Context> contextProvider;
    private final Provider<HoneySystemSource> honeySystemSourceProvider;

    public GoogleApprovalDump_Factory(Provider<Context> contextProvider, Provider<HoneySystemSource> honeySystemSourceProvider) {
        this.contextProvider = contextProvider;
        this.honeySystemSourceProvider = honeySystemSourceProvider;
    }

    /**
     * Each call builds a new GoogleApprovalDump from fresh provider values.
     */
    public GoogleApprovalDump get() {
        return newInstance(this.contextProvider.get(), this.honeySystemSourceProvider.get());
    }

    public static GoogleApprovalDump_Factory create(Provider<Context> contextProvider, Provider<HoneySystemSource> honeySystemSourceProvider) {
        return new GoogleApprovalDump_Factory(contextProvider, honeySystemSourceProvider);
    }

    public static GoogleApprovalDump newInstance(Context context, HoneySystemSource honeySystemSource) {
        return new GoogleApprovalDump(context, honeySystemSource);
    }
}
