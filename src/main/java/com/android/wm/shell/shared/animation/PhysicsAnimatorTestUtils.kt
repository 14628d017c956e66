package com.android.wm.shell.shared.animation
