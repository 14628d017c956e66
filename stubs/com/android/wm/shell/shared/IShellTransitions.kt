// Stands in for AOSP WM-shell's IShellTransitions binder interface (shell transitions handed to the launcher).
package com.android.wm.shell.shared

import android.os.IInterface

interface IShellTransitions : IInterface
