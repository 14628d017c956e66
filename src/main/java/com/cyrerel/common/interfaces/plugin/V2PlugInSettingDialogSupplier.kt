package com.cyrerel.common.interfaces.plugin

import android.content.Context

/**
 * This class is a supplier that provides a setting dialog view.
 */

interface V2PlugInSettingDialogSupplier {
    /**
     * this method provides a setting dialog for each setting type.
     * @param type It determines what dialog to generate.
     */
    fun show(context: Context, type: SettingDialogType?)

    /**
     * This method hides all setting dialogs that are showing.
     */
    fun dismiss()

    /**
     * This enum type determines what dialogs to generate.
     */
    enum class SettingDialogType {
        // show also accepts null instead of one of these values, so implementations need a case
        // for no type as well as for each entry.
        APP_ICON,
        FOLDER_ICON,
        LARGE_FOLDER_ICON,
        OPEN_FOLDER,
        APPS_SETTING,
        HOTSEAT_SETTING,
        HOME_SETTING,
        SYREVEL_SETTING
    }
}
