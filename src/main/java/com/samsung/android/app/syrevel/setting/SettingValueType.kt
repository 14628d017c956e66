/*
 * Lists the three kinds of value a setting can hold, with no extra data.
 */
package com.samsung.android.app.syrevel.setting

enum class SettingValueType {
    Int,
    Float,
    String
}
