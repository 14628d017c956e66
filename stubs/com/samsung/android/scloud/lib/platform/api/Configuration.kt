// Stands in for the Samsung Cloud platform SDK's SCPM configuration client; only its construction is called.
package com.samsung.android.scloud.lib.platform.api

import android.content.Context

class Configuration(val context: Context)
