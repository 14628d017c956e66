/*
 * Qualifier that selects the RecentInsetsManager bound to OnlyPortInsetsManager.
 */
package com.cyrerel.ui.common.recents.insetsmanager

import javax.inject.Qualifier

@Retention(AnnotationRetention.BINARY)
@Qualifier
annotation class OnlyPort
