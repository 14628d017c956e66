/*
 * Open base observer whose DefaultLifecycleObserver callbacks all stay no-op defaults.
 */
package com.cyrerel.common.entity

import androidx.lifecycle.DefaultLifecycleObserver

open class UiLifecycleObserver: DefaultLifecycleObserver
