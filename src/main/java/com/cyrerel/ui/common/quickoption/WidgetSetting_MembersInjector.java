/*
 * Injects a HoneyAppWidgetHostHolder into a WidgetSetting that already exists by assigning its
 * field directly. injectMembers asks the stored provider for a holder on each call. The static
 * setter lets other injection code pass in a holder it already has.
 */
package com.cyrerel.ui.common.quickoption;

import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetSetting_MembersInjector implements MembersInjector<WidgetSetting> {
    private final Provider<HoneyAppWidgetHostHolder> honeyAppWidgetHostHolderProvider;

    public WidgetSetting_MembersInjector(Provider<HoneyAppWidgetHostHolder> honeyAppWidgetHostHolderProvider) {
        this.honeyAppWidgetHostHolderProvider = honeyAppWidgetHostHolderProvider;
    }

    public static MembersInjector<WidgetSetting> create(Provider<HoneyAppWidgetHostHolder> honeyAppWidgetHostHolderProvider) {
        return new WidgetSetting_MembersInjector(honeyAppWidgetHostHolderProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(WidgetSetting instance) {
        injectHoneyAppWidgetHostHolder(instance, this.honeyAppWidgetHostHolderProvider.get());
    }

    /**
     * Assigns the field with no null check, and each injection replaces any holder set before.
     */
    public static void injectHoneyAppWidgetHostHolder(WidgetSetting instance, HoneyAppWidgetHostHolder honeyAppWidgetHostHolder) {
        instance.honeyAppWidgetHostHolder = honeyAppWidgetHostHolder;
    }
}
