/*
 * Qualifier that selects the default StandardInsetsCalculator binding, which is
 * DefaultInsetsCalculator.
 */
package com.cyrerel.ui.common.recents.insetsmanager

import javax.inject.Qualifier

@Retention(AnnotationRetention.BINARY)
@Qualifier
annotation class DefaultStandardInsets
