// Stands in for AOSP WM-shell's IBackAnimation binder interface (predictive back, handed to the launcher).
package com.android.wm.shell.back

import android.os.IInterface

interface IBackAnimation : IInterface
