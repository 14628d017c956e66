// Stands in for the SystemUI-shared launcher ScTransactionCompat: a surface transaction (AOSP's).
package com.android.systemui.shared.launcher

import android.view.SurfaceControl

class ScTransactionCompat : SurfaceControl.Transaction()
