/*
 * Exposes one Flow of package installer session events for collectors to observe.
 */
package com.cyrerel.sdk.source

import com.cyrerel.sdk.source.entity.PackageInstallerSessionEvent
import kotlinx.coroutines.flow.Flow

interface InstallSessionSource {

    val packageInstallerSessionEvent: Flow<PackageInstallerSessionEvent>

}
