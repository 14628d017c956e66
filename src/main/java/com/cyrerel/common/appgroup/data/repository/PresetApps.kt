/*
 * Supplies the fixed fallback packages that FeaturedGroupDataSourceImpl appends after heavily used
 * apps when building its pool. getApps returns a new list of sixteen package names on each call.
 * Order matters, because row builders take from the front of the pool, so earlier entries fill
 * empty slots first.
 */
package com.cyrerel.common.appgroup.data.repository

import javax.inject.Inject

class PresetApps @Inject constructor() {
    fun getApps(): List<String> {
        return mutableListOf(
            "com.sec.android.app.clockpackage",
            "com.sec.android.gallery3d",
            "com.samsung.android.calendar",
            "com.android.settings",
            "com.sec.android.app.myfiles",
            "com.samsung.android.app.notes",
            "com.sec.android.app.shealth",
            "com.sec.android.app.sbrowser",
            "com.sec.android.app.camera",
            "com.samsung.android.app.contacts",
            "com.samsung.android.messaging",
            "com.sec.android.app.samsungapps",
            "com.google.android.youtube",
            "com.google.android.gm",
            "com.samsung.android.email.provider",
            "com.samsung.android.dialer",
        )
    }
}
