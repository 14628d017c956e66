/*
 * Where an ExternalMethodEvent applies: workspace, app list, hotseat or folder.
 */
package com.cyrerel.sdk.source

enum class ExternalMethodTarget {
    WORKSPACE,
    APPLIST,
    HOTSEAT,
    FOLDER
}
