// Stand-in for the GTS cell library's UserConfigItem: base of the user-config entries a provider lists.
package com.samsung.android.gtscell.data.cell

import android.os.Parcelable

abstract class UserConfigItem : Parcelable
