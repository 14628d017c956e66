/*
 * Fills the NotificationView fields for its NotificationManager, QuickOptionColorUtils and
 * SALogging once the view exists. injectMembers takes one value from each of the three stored
 * providers and passes it to the matching static setter, which assigns the field directly. The
 * static setters also let other code set a single field without a provider.
 */
package com.cyrerel.ui.common.quickoption;

import com.cyrerel.common.interfaces.SALogging;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationView_MembersInjector implements MembersInjector<NotificationView> {
    /**
     * NotificationManager is neither qualified nor imported, so it names the type of that name in
     * this package, not android.app.NotificationManager.
     */
    private final Provider<NotificationManager> notificationManagerProvider;
    private final Provider<QuickOptionColorUtils> quickOptionColorUtilsProvider;
    private final Provider<SALogging> saLoggingProvider;

    public NotificationView_MembersInjector(Provider<NotificationManager> notificationManagerProvider, Provider<QuickOptionColorUtils> quickOptionColorUtilsProvider, Provider<SALogging> saLoggingProvider) {
        this.notificationManagerProvider = notificationManagerProvider;
        this.quickOptionColorUtilsProvider = quickOptionColorUtilsProvider;
        this.saLoggingProvider = saLoggingProvider;
    }

    public static MembersInjector<NotificationView> create(Provider<NotificationManager> notificationManagerProvider, Provider<QuickOptionColorUtils> quickOptionColorUtilsProvider, Provider<SALogging> saLoggingProvider) {
        return new NotificationView_MembersInjector(notificationManagerProvider, quickOptionColorUtilsProvider, saLoggingProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(NotificationView instance) {
        // Fields are written in a fixed order; if a provider throws, the fields before it are
        // already set and the rest keep their previous values.
        injectNotificationManager(instance, this.notificationManagerProvider.get());
        injectQuickOptionColorUtils(instance, this.quickOptionColorUtilsProvider.get());
        injectSaLogging(instance, this.saLoggingProvider.get());
    }

    public static void injectNotificationManager(NotificationView instance, NotificationManager notificationManager) {
        instance.notificationManager = notificationManager;
    }

    public static void injectQuickOptionColorUtils(NotificationView instance, QuickOptionColorUtils quickOptionColorUtils) {
        instance.quickOptionColorUtils = quickOptionColorUtils;
    }

    public static void injectSaLogging(NotificationView instance, SALogging saLogging) {
        instance.saLogging = saLogging;
    }
}
