/*
 * Decides whether a single-SKU device's launcher data must be wiped, and wipes it. resetDBForTSS
 * compares device system properties (support and activation flags, activated id, sales code) with
 * values kept in a private preferences file. A wipe runs only when no restore flag is set,
 * activation is on, and both the id and the sales code differ from the stored ones. The wipe
 * clears two other preference files, the icon cache and install sessions, the data source, and the
 * databases of the two inactive spaces. Every path ends by storing the current activated id.
 */
package com.cyrerel.ui.common.tss

import android.content.Context
import android.content.SharedPreferences
import android.os.SemSystemProperties
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.ui.common.InstallSessionHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

@Singleton
class TrueSingleSkuOperator @Inject constructor(
    private val installSessionHelper: InstallSessionHelper,
    @ApplicationContext private val context: Context,
    private val honeySystemSource: HoneySystemSource,
    private val ioDispatcher: CoroutineDispatcher,
    private val applicationScope: CoroutineScope
) : LogTag {
    override val TAG: String = "TrueSingleSkuOperator"
    /**
     * Lazy, so the preferences file is opened on first use rather than when the singleton is
     * built.
     */
    private val tssPref by lazy {
        context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
    }

    /**
     * On first run nothing is stored, so this returns the empty default and any non-empty current
     * id counts as changed.
     */
    private fun getPrefActivatedId() = tssPref.getString(PREFS_ACTIVATED_ID, "")

    private fun setActivatedIdToPref(activeId: String) {
        tssPref.edit().let {
            it.putString(PREFS_ACTIVATED_ID, activeId)
            it.apply()
        }
        info("setActivatedId : $activeId")
    }

    /** Reset DB when the device is a TSS (or TSS2) device and below conditions are satisfied
     * 1. ActiviatedID is changed
     * 2. Sales code is changed
     *
     * @param context : Context
     * @param dataSource : to clear DB data which stored old information
     * @param spaceInfo : current CyreRel information
     */
    suspend fun resetDBForTSS(
        context: Context,
        dataSource: HoneyDataSource,
        spaceInfo : CyreRelInfo,
        removeTssHiddenItems: () -> Unit) {

        // Hidden items are removed whenever activation is on and the id differs, even if the wipe
        // below is then skipped because of the restore flag or an unchanged sales code.
        if (isTSSActivated() && isActivatedIdChanged()) {
            removeTssHiddenItems()
        }

        // Skip resetDB
        // 1. if restore is happened
        // 2. if TSS is not activated, the activated id is unchanged or the sales code is unchanged
        if (skipTSSCondition()) {
            // Storing the id on the skip path makes later calls compare against it, so an id
            // change seen here will not trigger a wipe on a later call.
            setActivatedIdToPref(getActivatedId())
            return
        }

        // The id is written only after the wipe steps, so it is the last thing recorded for this
        // reset.
        clearSharedPreferences(context)

        clearIconCacheAndReloadInstallSession()

        clearDbForTSS(dataSource, spaceInfo.name)

        setActivatedIdToPref(getActivatedId())
    }

    private fun clearSharedPreferences(context: Context) {
        // Both files are cleared entirely, and apply() writes them asynchronously.
        context.getSharedPreferences("com.sec.android.app.launcher.prefs", Context.MODE_PRIVATE).edit()?.let {
            it.clear()
            it.apply()
            info("legacy prefs clear successfully")
        }

        context.getSharedPreferences("com.sec.android.app.launcher.prefs.PostPosition", Context.MODE_PRIVATE)
            .edit()?.let {
                it.clear()
                it.apply()
                info("postPosition prefs clear successfully")
            }
    }

    private suspend fun clearIconCacheAndReloadInstallSession() {
        // Runs on the injected IO dispatcher. The session cache is refreshed only after the icon
        // cache and its DB are cleared.
        withContext(ioDispatcher) {
            val iconSource = honeySystemSource.iconSource
            iconSource.clearIconCacheAndDB("TSS operation")
            installSessionHelper.updateSessionCache()
        }
    }

    /**
     * The data source is cleared, then the databases of the other two spaces are deleted and the
     * current space's file is kept. For example, "Easy" deletes OneUI.db and HomeOnly.db, and any
     * unlisted name deletes no files.
     */
    private fun clearDbForTSS(dataSource: HoneyDataSource, spaceName: String) {
        infoToFile(context, applicationScope, "clearDbForTSS")
        dataSource.clearAll("clearDbForTSS")
        when(spaceName) {
            "HomeOnly" -> {
                deleteDb("OneUI.db")
                deleteDb("Easy.db")
            }
            "Easy" -> {
                deleteDb("OneUI.db")
                deleteDb("HomeOnly.db")
            }
            "OneUI" -> {
                deleteDb("Easy.db")
                deleteDb("HomeOnly.db")
            }
        }
    }

    /**
     * A missing file is simply ignored, so repeated resets do not fail.
     */
    private fun deleteDb(dbName: String) {
        val dbFile = context.getDatabasePath(dbName)
        if (dbFile.exists()) {
            dbFile.delete()
        }
    }

    // Returns true if a restore happened, or if TSS is not activated, the activated id is unchanged or the sales code is unchanged
    private fun skipTSSCondition() : Boolean {
        // The sales code check runs before the short-circuit on purpose, because it stores a new
        // code as a side effect. A restore flag of true still returns true, but the new code has
        // already been saved.
        val salesCode = isSalesCodeChanged()
        // The restore flag is read from this same preferences file and defaults to false.
        return (tssPref.getBoolean("backup_restore_result", false)).also {
            if (it) info("skipTSSCondition() restoreResult is true")
        } || !isTSSActivated() || !isActivatedIdChanged() || !salesCode
    }

    private fun isTSSActivated(): Boolean {
        // TSS 2.0 support requires TSS 1.0 support, so the result equals TSS 1.0 support combined
        // with activation. The separate branches only change what is logged.
        val isTssSupported = isSingleSkuSupported()
        val isTss2Supported = isTssSupported && isUnifiedSupported()
        val isTssActivated = isSingleSkuActivated()

        infoToFile(context, applicationScope, "isTSSActivated() TSS 1.0 Supported : $isTssSupported, TSS 2.0 Supported : $isTss2Supported")

        if (isTss2Supported && isTssActivated) {
            infoToFile(context, applicationScope, "isTSS2Activated() - true")

            return true
        }

        if (isTssSupported && isTssActivated) {
            infoToFile(context, applicationScope, "isTSSActivated() - true")

            return true
        }

        infoToFile(context, applicationScope, "isTSSActivated() - false")
        return false
    }


    private fun isActivatedIdChanged() : Boolean {
        val legacyActivatedId = getPrefActivatedId()
        val currentActivatedId = getActivatedId()
        return if (legacyActivatedId != currentActivatedId) {
            infoToFile(
                context,
                applicationScope,
                "isActivatedIdChanged() - true, tssPref.getActivatedId : $legacyActivatedId, getActivatedId : $currentActivatedId"
            )

            true
        } else {
            infoToFile(
                context,
                applicationScope,
                "isActivatedIdChanged() - false, tssPref.getActivatedId() : $legacyActivatedId, LauncherFeature.getActivatedId() : $currentActivatedId"
            )

            false
        }
    }

    /**
     * The raw activated id from the boot property, compared as an exact string against the stored
     * one.
     */
    fun getActivatedId(): String = SemSystemProperties.get(RO_BOOT_ACTIVIATED_ID)

    private fun isSingleSkuSupported() = SemSystemProperties.getBoolean(MDC_SINGLE_SKU, false)

    private fun isUnifiedSupported() = SemSystemProperties.getBoolean(MDC_UNIFIED, false)

    private fun isSingleSkuActivated() = SemSystemProperties.getBoolean(MDC_SINGLE_SKU_ACTIVATED, false)

    // Hidden flag is enabled on a TSS 1.0 supported device that is not activated
    fun isHiddenFlagEnabled() = isSingleSkuSupported() && !isSingleSkuActivated()

    /**
     * The same condition as the first branch of isTSSActivated, without any logging.
     */
    fun isTSS2Activated() = isSingleSkuSupported() && isUnifiedSupported() && isSingleSkuActivated()

    // If the sales code is not the same as the previous sales code, store it and return true
    private fun isSalesCodeChanged() : Boolean {
        val salesCode = SemSystemProperties.getSalesCode()
        // An empty sales code is not stored, so the previous stored value stays for the next
        // comparison.
        if (salesCode.isEmpty()) {
            infoToFile(context, applicationScope, "isSalesCodeChanged() - false, prefs : $tssPref, salesCode : $salesCode")
            return false
        }

        val previousSalesCode = tssPref.getString(PREFS_SALES_CODE, "")

        info("isSalesCodeChanged() salesCode : $salesCode, previousSalesCode : $previousSalesCode")
        // The stored value is empty on first run, so any non-empty code counts as a change and is
        // saved. A second call with the same code then returns false.
        return if(salesCode == previousSalesCode) {
            infoToFile(context, applicationScope, "isSalesCodeChanged() - false, same salesCode")
            false
        } else {
            infoToFile(context, applicationScope, "isSalesCodeChanged() - true")
            putSalesCodeInPrefs(salesCode)
            true
        }
    }

    private fun putSalesCodeInPrefs(salesCode: String) {
        info("putSalesCodeInPrefs() salesCode : $salesCode")
        tssPref.edit().let {
            it.putString(PREFS_SALES_CODE, salesCode)
            it.apply()
        }
    }

    companion object {
        /**
         * System property names read through SemSystemProperties, each with false as the default
         * when absent.
         */
        private const val MDC_SINGLE_SKU = "mdc.singlesku"
        private const val MDC_UNIFIED = "mdc.unified"
        private const val MDC_SINGLE_SKU_ACTIVATED = "mdc.singlesku.activated"
        private const val RO_BOOT_ACTIVIATED_ID = "ro.boot.activatedid"

        /**
         * This file holds the stored id, the sales code and the restore flag, and it is not among
         * the files cleared by a wipe.
         */
        private const val PREFERENCES_KEY = "com.sec.android.app.launcher.prefs.TrueSingleSKU"
        private const val PREFS_ACTIVATED_ID = "ACTIVATED_ID"
        private const val PREFS_SALES_CODE = "sales_code"
    }
}
