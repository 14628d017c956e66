/*
 * Produces OrdinaryInsetsManager objects for Dagger, each built around a StandardInsetsCalculator.
 * get asks the stored provider for a calculator and forwards it to newInstance, while create only
 * wraps a provider in a new factory.
 */
package com.cyrerel.ui.common.recents.insetsmanager;

import com.cyrerel.common.recents.insetsmanager.StandardInsetsCalculator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrdinaryInsetsManager_Factory implements Factory<OrdinaryInsetsManager> {
    private final Provider<StandardInsetsCalculator> defaultInsetsCalculatorProvider;

    public OrdinaryInsetsManager_Factory(Provider<StandardInsetsCalculator> defaultInsetsCalculatorProvider) {
        this.defaultInsetsCalculatorProvider = defaultInsetsCalculatorProvider;
    }

    @Override // javax.inject.Provider
    public OrdinaryInsetsManager get() {
        // Every call builds a new manager and queries the provider again; whether the calculator
        // is shared is up to that provider's binding.
        return newInstance(this.defaultInsetsCalculatorProvider.get());
    }

    public static OrdinaryInsetsManager_Factory create(Provider<StandardInsetsCalculator> defaultInsetsCalculatorProvider) {
        return new OrdinaryInsetsManager_Factory(defaultInsetsCalculatorProvider);
    }

    public static OrdinaryInsetsManager newInstance(StandardInsetsCalculator defaultInsetsCalculator) {
        return new OrdinaryInsetsManager(defaultInsetsCalculator);
    }
}
