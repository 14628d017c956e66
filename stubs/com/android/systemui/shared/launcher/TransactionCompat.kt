// Stands in for the SystemUI-shared launcher TransactionCompat: a surface transaction (AOSP's).
package com.android.systemui.shared.launcher

import android.view.SurfaceControl

class TransactionCompat : SurfaceControl.Transaction()
