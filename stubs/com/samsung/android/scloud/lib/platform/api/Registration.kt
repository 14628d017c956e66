// Stands in for the vendor's cloud settings client's registration part; only its construction is called.
package com.samsung.android.scloud.lib.platform.api

import android.content.Context

class Registration(val context: Context)
