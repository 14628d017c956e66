/*
 * Supplies a new FloatingAnimator on each get() by resolving eight providers and passing them all
 * to the constructor; unlike the other animator factories, nothing is injected after construction.
 * create and the constructor only store the providers. A FloatingFinishHelper is one of the eight,
 * so each FloatingAnimator built here triggers its own finishHelperProvider.get() call.
 */
package com.cyrerel.transition.anim.floating;

import android.content.Context;

import com.cyrerel.sdk.source.OpenThemeDataSource;
import com.cyrerel.transition.data.AppTransitionParams;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class FloatingAnimator_Factory implements Factory<FloatingAnimator> {
    private final Provider<AppTransitionParams> appTransitionParamsProvider;
    /**
     * contextProvider and windowContextProvider both supply Context, so only argument position
     * tells them apart; swapping them would still compile.
     */
    private final Provider<Context> contextProvider;
    private final Provider<FloatingFinishHelper> finishHelperProvider;
    private final Provider<OpenThemeDataSource> openThemeDataSourceProvider;
    private final Provider<CoroutineScope> scopeProvider;
    /**
     * The same holds for the two CoroutineDispatcher providers, transition and main-immediate.
     */
    private final Provider<CoroutineDispatcher> transitionDispatcherProvider;
    private final Provider<Context> windowContextProvider;
    private final Provider<CoroutineDispatcher> mainImmediateDispatcherProvider;

    /**
     * Parameters are named without the Provider suffix; each is stored in the field whose name
     * adds that suffix.
     */
    public FloatingAnimator_Factory(Provider<Context> context, Provider<Context> windowContext, Provider<CoroutineScope> scope, Provider<CoroutineDispatcher> transitionDispatcher, Provider<CoroutineDispatcher> mainImmediateDispatcher, Provider<OpenThemeDataSource> openThemeDataSource, Provider<AppTransitionParams> appTransitionParams, Provider<FloatingFinishHelper> finishHelper) {
        this.contextProvider = context;
        this.windowContextProvider = windowContext;
        this.scopeProvider = scope;
        this.transitionDispatcherProvider = transitionDispatcher;
        this.mainImmediateDispatcherProvider = mainImmediateDispatcher;
        this.openThemeDataSourceProvider = openThemeDataSource;
        this.appTransitionParamsProvider = appTransitionParams;
        this.finishHelperProvider = finishHelper;
    }

    @Override // javax.inject.Provider
    public FloatingAnimator get() {
        // Arguments are resolved left to right in constructor order; an exception from any get()
        // aborts construction and nothing is returned.
        return newInstance(this.contextProvider.get(), this.windowContextProvider.get(), this.scopeProvider.get(), this.transitionDispatcherProvider.get(), this.mainImmediateDispatcherProvider.get(), this.openThemeDataSourceProvider.get(), this.appTransitionParamsProvider.get(), this.finishHelperProvider.get());
    }

    public static FloatingAnimator_Factory create(Provider<Context> context, Provider<Context> windowContext, Provider<CoroutineScope> scope, Provider<CoroutineDispatcher> transitionDispatcher, Provider<CoroutineDispatcher> mainImmediateDispatcher, Provider<OpenThemeDataSource> openThemeDataSource, Provider<AppTransitionParams> appTransitionParams, Provider<FloatingFinishHelper> finishHelper) {
        return new FloatingAnimator_Factory(context, windowContext, scope, transitionDispatcher, mainImmediateDispatcher, openThemeDataSource, appTransitionParams, finishHelper);
    }

    /**
     * Takes already resolved values, so a caller can build an animator without going through
     * providers.
     */
    public static FloatingAnimator newInstance(Context context, Context windowContext, CoroutineScope scope, CoroutineDispatcher transitionDispatcher, CoroutineDispatcher mainImmediateDispatcher, OpenThemeDataSource openThemeDataSource, AppTransitionParams appTransitionParams, FloatingFinishHelper finishHelper) {
        return new FloatingAnimator(context, windowContext, scope, transitionDispatcher, mainImmediateDispatcher, openThemeDataSource, appTransitionParams, finishHelper);
    }
}
