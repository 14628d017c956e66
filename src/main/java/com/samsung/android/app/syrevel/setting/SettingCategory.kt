/*
 * Lists three categories a setting can belong to, with no extra data.
 */
package com.samsung.android.app.syrevel.setting

enum class SettingCategory {
    Global,
    Secure,
    System
}
