// Stands in for the vendor's cloud settings client's configuration part; only its construction is called.
package com.samsung.android.scloud.lib.platform.api

import android.content.Context

class Configuration(val context: Context)
