package com.cyrerel.ui.common.model

// Callback that ignores its argument; nothing else is done for this event.
internal val handlePackageAvailable: (Any?) -> Unit = {}
