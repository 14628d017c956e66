/*
 * Holds package, class and activity names that identify other apps' components, most of them
 * Base64-encoded and a few stored as plain text. Encoded keys are turned back into names by
 * getComponent, or checked against a known name by isEquals. Both decode with Base64.DEFAULT on
 * every call and keep no cache. Callers must pick the right path for each constant, because
 * plain-text values are used as written.
 */
package com.cyrerel.sdk

import android.util.Base64

object ComponentConstants {

    /**
     * Stored encoded, so pass it through getComponent before using it as a class name.
     */
    const val CONTACT_CLASS = "Y29tLnNhbXN1bmcuYW5kcm9pZC5jb250YWN0cy5sZWdhY3kucmVjZWl2ZXIuQ29udGFjdHNSZWNlaXZlcg=="
    /**
     * Plain text, unlike most keys here: running it through getComponent would not return it
     * unchanged and may throw.
     */
    const val HOMESCREEN_CLASS = "com.sec.android.app.launcher.activities.LauncherActivity"
    const val HOMESCREEN_SETTING_CLASS = "com.android.homescreen.settings.HomeScreenSettingsActivity"
    /**
     * The \$ escapes Kotlin's string template, so the value holds the literal dollar sign that
     * separates a nested class from its outer class in a Java class name.
     */
    const val TASKBAR_SETTINGS_CLASS_NAME = "com.android.settings.Settings\$TaskBarSettingsActivity"
    const val TASKBAR_SHOW_RECENTS_APP_ACTIVITY = "com.android.settings.Settings\$TaskBarRecentAppsActivity"

    const val VOICE_SEARCH = "Y29tLmdvb2dsZS5hbmRyb2lkLmdvb2dsZXF1aWNrc2VhcmNoYm94LlZvaWNlU2VhcmNoQWN0aXZpdHk="
    /**
     * Plain-text key for an intent extra, used as written.
     */
    const val SETTINGS_FRAGMENT_ARGS_KEY = ":settings:fragment_args_key"

    const val SMART_WIDGET = "Y29tLnNhbXN1bmcuYW5kcm9pZC5hcHAuc21hcnR3aWRnZXQ="
    const val SMART_SUGGESTION_WIDGET = "Y29tLnNhbXN1bmcuYW5kcm9pZC5zbWFydHN1Z2dlc3Rpb25z"
    const val SMART_SUGGESTION_WIDGET_CLASS_NAME = "Y29tLnNhbXN1bmcuYW5kcm9pZC5zbWFydHN1Z2dlc3Rpb25zLndpZGdldC5hcHB3aWRnZXQuU21hcnRTdWdnZXN0aW9uc1dpZGdldFByb3ZpZGVy"

    const val GOOGLE_SEARCH_WIDGET_CLASS_NAME = "Y29tLmdvb2dsZS5hbmRyb2lkLmdvb2dsZXF1aWNrc2VhcmNoYm94LlNlYXJjaFdpZGdldFByb3ZpZGVy"
    /**
     * Still an encoded key even though the literal sits on the next line.
     */
    const val GOOGLE_PLUGIN_SEARCH_WIDGET_CLASS_NAME =
        "Y29tLmdvb2dsZS5hbmRyb2lkLmFwcHMuZ3NhLnN0YXRpY3BsdWdpbnMuc2VhcmNod2lkZ2V0Lkdvb2dsZVNlYXJjaFdpZGdldFByb3ZpZGVy"
    const val EASY_WIDGET_PACKAGE_NAME = "Y29tLnNlYy5hbmRyb2lkLndpZGdldGFwcC5lYXN5bW9kZWNvbnRhY3Rzd2lkZ2V0"

    const val SAMSUNG_DIALER_PACKAGE = "Y29tLnNhbXN1bmcuYW5kcm9pZC5kaWFsZXI="
    const val CONTACT_PACKAGE = "Y29tLnNhbXN1bmcuYW5kcm9pZC5hcHAuY29udGFjdHM="
    const val SAMSUNG_MESSAGE_PACKAGE = "Y29tLnNhbXN1bmcuYW5kcm9pZC5tZXNzYWdpbmc="
    const val ANDROID_MESSAGE_PACKAGE = "Y29tLmdvb2dsZS5hbmRyb2lkLmFwcHMubWVzc2FnaW5n"
    const val VERIZON_MIPS = "Y29tLnZlcml6b24ubWlwcy5zZXJ2aWNlcw=="
    const val KNOX_RCP = "Y29tLnNhbXN1bmcua25veC5yY3AuY29tcG9uZW50cw=="
    const val GAME_LAUNCHER = "Y29tLnNhbXN1bmcuYW5kcm9pZC5nYW1lLmdhbWVob21l"
    const val RECOMMEND_APPS_PACKAGE = "Y29tLnNhbXN1bmcuYW5kcm9pZC5hcHAub21jYWdlbnQ="
    const val SAMSUNG_APPS = "Y29tLnNlYy5hbmRyb2lkLmFwcC5zYW1zdW5nYXBwcw=="
    const val HOME_UP = "Y29tLnNhbXN1bmcuYW5kcm9pZC5hcHAuaG9tZXN0YXI="
    const val AMX_DO_ID = "c2suc2l0aWMucHA="
    const val KCC_AGENT = "Y29tLnNlYy5rbm94LmtjY2FnZW50"
    const val LATIN_LAUNCHER_STK = "Y29tLnNlYy5hbmRyb2lkLmFwcC5sYXRpbi5sYXVuY2hlci5zdGs="
    const val LLK_AGENT = "Y29tLnZlcml6b24ubGxrYWdlbnQ="
    const val DA_AGENT = "Y29tLnNhbXN1bmcuYW5kcm9pZC5kYS5kYWFnZW50"
    const val PLAY_STORE = "Y29tLmFuZHJvaWQudmVuZGluZw=="
    const val REMOVE_DUAL_IM = "Y29tLnNhbXN1bmcuYW5kcm9pZC5kYS5kYWFnZW50LlJlbW92ZUR1YWxJTQ=="
    const val SMART_SWITCH = "Y29tLnNlYy5hbmRyb2lkLmVhc3lNb3Zlcg=="
    const val SECURE_FOLDER = "Y29tLnNhbXN1bmcua25veC5zZWN1cmVmb2xkZXI="
    const val SEPARATED_APPS = "Y29tLnNhbXN1bmcuYW5kcm9pZC5hcHBzZXBhcmF0aW9u"

    const val ANDROID_MESSAGE_ACTIVITY = "Y29tLmdvb2dsZS5hbmRyb2lkLmFwcHMubWVzc2FnaW5nLnVpLkNvbnZlcnNhdGlvbkxpc3RBY3Rpdml0eQ=="

    const val SAMSUNG_MESSAGE_ACTIVITY = "Y29tLmFuZHJvaWQubW1zLnVpLkNvbnZlcnNhdGlvbkNvbXBvc2Vy"

    const val RECOMMEND_APPS_ACTIVITY = "Y29tLnNhbXN1bmcuYW5kcm9pZC5hcHAub21jYWdlbnQucm5hLnVpLlJuYU1hbmFnZXJBY3Rpdml0eQ=="

    const val GALAXY_FINDER = "Y29tLnNhbXN1bmcuYW5kcm9pZC5hcHAuZ2FsYXh5ZmluZGVy"

    const val T_DIALER_PACKAGE = "Y29tLnNrdC5wcm9kLmRpYWxlcg=="
    const val T_DIALER_ACTIVITY = "Y29tLnNrdC5wcm9kLmRpYWxlci5hY3Rpdml0aWVzLm1haW4uTWFpbkFjdGl2aXR5"

    const val SAMSUNG_DIALER_ACTIVITY = "Y29tLnNhbXN1bmcuYW5kcm9pZC5kaWFsZXIuRGlhbHRhY3RzQWN0aXZpdHk="

    const val ANDROID_STK = "Y29tLmFuZHJvaWQuc3Rr"

    const val GOOGLE_WALLET = "Y29tLmdvb2dsZS5hbmRyb2lkLmFwcHMud2FsbGV0bmZjcmVs"

    /**
     * Plain text, so it can be compared directly without getComponent.
     */
    const val GLOBAL_SETTINGS_PACKAGE_NAME = "com.android.settings"

    const val SECURE_FOLDER_PACKAGE_NAME = "com.samsung.knox.securefolder"

    // Keys are stored Base64-encoded; decodes one to its component name
    fun getComponent(key: String) = String(Base64.decode(key, Base64.DEFAULT))
    /**
     * Decodes the key and compares it with component. Example: a null key gives false, and an
     * encoded key whose decoded text equals component gives true.
     */
    fun isEquals(key: String?, component: String): Boolean {
        return key?.let {
            // This return leaves isEquals itself, not just the lambda, so the elvis false applies
            // only to a null key. Malformed Base64 makes Base64.decode throw
            // IllegalArgumentException instead of returning false.
            return String(Base64.decode(it, Base64.DEFAULT)) == component
        } ?: false
    }
}
