/*
 * Builds OnlyPortInsetsManager instances for Dagger, giving each one a StandardInsetsCalculator.
 * create wraps a provider in a new factory, get resolves the calculator and passes it to
 * newInstance, and newInstance lets a caller that already holds a calculator skip the provider.
 */
package com.cyrerel.ui.common.recents.insetsmanager;

import com.cyrerel.common.recents.insetsmanager.StandardInsetsCalculator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnlyPortInsetsManager_Factory implements Factory<OnlyPortInsetsManager> {
    private final Provider<StandardInsetsCalculator> defaultInsetsCalculatorProvider;

    public OnlyPortInsetsManager_Factory(Provider<StandardInsetsCalculator> defaultInsetsCalculatorProvider) {
        this.defaultInsetsCalculatorProvider = defaultInsetsCalculatorProvider;
    }

    @Override // javax.inject.Provider
    public OnlyPortInsetsManager get() {
        // The provider is asked on every get, so whether managers share one calculator depends on
        // how that provider is bound.
        return newInstance(this.defaultInsetsCalculatorProvider.get());
    }

    public static OnlyPortInsetsManager_Factory create(Provider<StandardInsetsCalculator> defaultInsetsCalculatorProvider) {
        return new OnlyPortInsetsManager_Factory(defaultInsetsCalculatorProvider);
    }

    public static OnlyPortInsetsManager newInstance(StandardInsetsCalculator defaultInsetsCalculator) {
        return new OnlyPortInsetsManager(defaultInsetsCalculator);
    }
}
