/*
 * Does nothing with the given AppItem and only returns Unit.
 */
package com.cyrerel.ui.honeypots.stackedwidget.viewmodel

import com.cyrerel.sdk.source.entity.AppItem

private object HandlePackageEvent5 : Function1<AppItem, Unit> {
    override fun invoke(it: AppItem) {}
}
