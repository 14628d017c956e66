package com.android.systemui.shared.keyguard;

public final class R {
}
