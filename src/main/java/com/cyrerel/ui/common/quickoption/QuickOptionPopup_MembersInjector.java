/*
 * Fills the QuickOptionColorUtils and SALogging fields of a QuickOptionPopup after it has been
 * created. injectMembers pulls one value from each provider and hands it to a static setter that
 * writes the field; the same setters can be used alone when the values are already at hand.
 */
package com.cyrerel.ui.common.quickoption;

import com.cyrerel.common.interfaces.SALogging;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickOptionPopup_MembersInjector implements MembersInjector<QuickOptionPopup> {
    private final Provider<QuickOptionColorUtils> quickOptionColorUtilsProvider;
    private final Provider<SALogging> saLoggingProvider;

    public QuickOptionPopup_MembersInjector(Provider<QuickOptionColorUtils> quickOptionColorUtilsProvider, Provider<SALogging> saLoggingProvider) {
        this.quickOptionColorUtilsProvider = quickOptionColorUtilsProvider;
        this.saLoggingProvider = saLoggingProvider;
    }

    public static MembersInjector<QuickOptionPopup> create(Provider<QuickOptionColorUtils> quickOptionColorUtilsProvider, Provider<SALogging> saLoggingProvider) {
        return new QuickOptionPopup_MembersInjector(quickOptionColorUtilsProvider, saLoggingProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(QuickOptionPopup instance) {
        // Color utilities are set before logging; a throwing SALogging provider leaves
        // quickOptionColorUtils written and saLogging unchanged.
        injectQuickOptionColorUtils(instance, this.quickOptionColorUtilsProvider.get());
        injectSaLogging(instance, this.saLoggingProvider.get());
    }

    public static void injectQuickOptionColorUtils(QuickOptionPopup instance, QuickOptionColorUtils quickOptionColorUtils) {
        // Direct assignment, so the field cannot be private in QuickOptionPopup.
        instance.quickOptionColorUtils = quickOptionColorUtils;
    }

    public static void injectSaLogging(QuickOptionPopup instance, SALogging saLogging) {
        instance.saLogging = saLogging;
    }
}
