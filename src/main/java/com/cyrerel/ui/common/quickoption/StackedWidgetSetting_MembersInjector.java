/*
 * Sets the HoneyAppWidgetHostHolder field of an existing StackedWidgetSetting, reading the stored
 * provider once for each injectMembers call and passing the result to the static setter, which
 * other code may also call directly.
 */
package com.cyrerel.ui.common.quickoption;

import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StackedWidgetSetting_MembersInjector implements MembersInjector<StackedWidgetSetting> {
    private final Provider<HoneyAppWidgetHostHolder> honeyAppWidgetHostHolderProvider;

    public StackedWidgetSetting_MembersInjector(Provider<HoneyAppWidgetHostHolder> honeyAppWidgetHostHolder) {
        this.honeyAppWidgetHostHolderProvider = honeyAppWidgetHostHolder;
    }

    public static MembersInjector<StackedWidgetSetting> create(Provider<HoneyAppWidgetHostHolder> honeyAppWidgetHostHolder) {
        return new StackedWidgetSetting_MembersInjector(honeyAppWidgetHostHolder);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(StackedWidgetSetting instance) {
        injectHoneyAppWidgetHostHolder(instance, this.honeyAppWidgetHostHolderProvider.get());
    }

    public static void injectHoneyAppWidgetHostHolder(StackedWidgetSetting instance, HoneyAppWidgetHostHolder honeyAppWidgetHostHolder) {
        // Assigns without checking for null or an earlier value, so a second injection replaces
        // the holder; the field must stay visible to this package.
        instance.honeyAppWidgetHostHolder = honeyAppWidgetHostHolder;
    }
}
