package com.cyrerel.ui.common.widget

import android.content.pm.LauncherActivityInfo

/** A shortcut-creating activity of an app in the widget list, under its label. */
class ShortcutData(val activityInfo: LauncherActivityInfo, label: CharSequence) :
    BaseData(label = label, componentName = activityInfo.componentName, userHandle = activityInfo.user)
