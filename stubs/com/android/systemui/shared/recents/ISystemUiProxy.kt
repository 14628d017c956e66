// Stands in for AOSP SystemUI-shared's ISystemUiProxy binder interface (what SystemUI exposes to the launcher).
package com.android.systemui.shared.recents

import android.os.IInterface

interface ISystemUiProxy : IInterface
