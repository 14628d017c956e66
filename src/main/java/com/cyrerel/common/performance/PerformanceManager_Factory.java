/*
 * Supplies PerformanceManager objects from five providers: a policy, a binder checker, a frame
 * checker, a coroutine scope and a dispatcher. The first three are the types built by
 * PerformancePolicy_Factory, BinderChecker_Factory and FrameChecker_Factory. Creating a manager
 * may therefore trigger those constructions in turn, depending on how the providers are bound. No
 * manager is cached, so each get() makes a new one.
 */
package com.cyrerel.common.performance;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class PerformanceManager_Factory implements Factory<PerformanceManager> {
  private final Provider<PerformancePolicy> policyProvider;

  private final Provider<BinderChecker> binderCheckerProvider;

  /**
   * This is the source of the FrameChecker. If it is backed by FrameChecker_Factory, the checker
   * it yields already has its settings field assigned.
   */
  private final Provider<FrameChecker> frameCheckerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public PerformanceManager_Factory(Provider<PerformancePolicy> policyProvider,
      Provider<BinderChecker> binderCheckerProvider,
      Provider<FrameChecker> frameCheckerProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.policyProvider = policyProvider;
    this.binderCheckerProvider = binderCheckerProvider;
    this.frameCheckerProvider = frameCheckerProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public PerformanceManager get() {
    // Providers are read left to right before the constructor runs, so the dispatcher is the last
    // dependency fetched. A failure in any earlier provider means later ones are never read.
    return newInstance(policyProvider.get(), binderCheckerProvider.get(), frameCheckerProvider.get(), scopeProvider.get(), dispatcherProvider.get());
  }

  public static PerformanceManager_Factory create(Provider<PerformancePolicy> policyProvider,
      Provider<BinderChecker> binderCheckerProvider,
      Provider<FrameChecker> frameCheckerProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new PerformanceManager_Factory(policyProvider, binderCheckerProvider, frameCheckerProvider, scopeProvider, dispatcherProvider);
  }

  public static PerformanceManager newInstance(PerformancePolicy policy,
      BinderChecker binderChecker, FrameChecker frameChecker, CoroutineScope scope,
      CoroutineDispatcher dispatcher) {
    return new PerformanceManager(policy, binderChecker, frameChecker, scope, dispatcher);
  }
}
