package com.samsung.android.app.fentavex.v2.service

abstract class MasterObservePlugInService : AbsPlugInService() {

    /**
     * Runs before subclass fields are set, so the instance is listed before it is fully built.
     */
    init {
        MasterPlugInService.register(this)
    }

    /**
     * Passes the inverse of the master state on to notifyMasterChanged.
     */
    open fun onMasterEnabled(enabled: Boolean) = notifyMasterChanged(!enabled)
}
