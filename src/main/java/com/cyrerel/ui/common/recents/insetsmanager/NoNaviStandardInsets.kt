/*
 * Qualifier that selects the StandardInsetsCalculator bound to NoNaviInsetsCalculator.
 */
package com.cyrerel.ui.common.recents.insetsmanager

import javax.inject.Qualifier

@Retention(AnnotationRetention.BINARY)
@Qualifier
annotation class NoNaviStandardInsets
