// Stands in for the Samsung Cloud platform SDK's SCPM registration client; only its construction is called.
package com.samsung.android.scloud.lib.platform.api

import android.content.Context

class Registration(val context: Context)
