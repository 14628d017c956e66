package com.cyrerel.transition

import com.cyrerel.transition.delegate.ShellAnimationDelegate

// Relies entirely on the interface's default implementations.
class SplitTaskAnimationDelegate: ShellAnimationDelegate {
}
