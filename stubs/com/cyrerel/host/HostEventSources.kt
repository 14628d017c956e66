// Stands in for the launcher's ExternalMethodEventSource and InstallSessionSource: events the host passes on to
// honeys (calls from outside the launcher, package installer sessions), each a flow the host emits on.
package com.cyrerel.host

import com.cyrerel.sdk.source.ExternalMethodEvent
import com.cyrerel.sdk.source.ExternalMethodEventSource
import com.cyrerel.sdk.source.InstallSessionSource
import com.cyrerel.sdk.source.entity.PackageInstallerSessionEvent
import kotlinx.coroutines.flow.MutableSharedFlow

class HostExternalMethodEventSource : ExternalMethodEventSource {
    override val event = MutableSharedFlow<ExternalMethodEvent>(extraBufferCapacity = 16)
}

class HostInstallSessionSource : InstallSessionSource {
    override val packageInstallerSessionEvent = MutableSharedFlow<PackageInstallerSessionEvent>(extraBufferCapacity = 16)
}
