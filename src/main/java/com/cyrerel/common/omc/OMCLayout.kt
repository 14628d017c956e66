/*
 * Fetches a zipped layout blob for the default SIM's canonical ID from a configuration content
 * provider. It returns a ZipInputStream positioned at the entry named after the requested file
 * plus ".xml". CanonicalIDUtils maps the default subscription to a slot index and then to a system
 * property holding the ID. getInputStreamFromOMCProvider queries by service, type and that ID,
 * reads the first row's blob and passes it to extractZipEntries. A companion flag remembers that
 * no blob came back, so later calls return null without querying until reset runs.
 */
package com.cyrerel.common.omc

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.SemSystemProperties
import android.telephony.SubscriptionManager
import android.text.TextUtils
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.wrapper.ContentResolverWrapper
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import javax.inject.Inject

class OMCLayout @Inject constructor() : LogTag {
    override val TAG = "OMCLayout"

    companion object {
        private const val CONFIG_PROVIDER_URI =
            "content://com.samsung.android.sdm.config.provider/omc"
        private const val CONFIG_COLUMN_SERVICE = "service"
        private const val CONFIG_COLUMN_TYPE = "type"
        private const val CONFIG_COLUMN_SIM_ID = "sim_id"
        private const val CONFIG_COLUMN_BLOB = "blob"
        private const val PERSIST_SIM_SLOT_CANONICAL_ID = "persist.sys.sec_cid"
        const val CONFIG_SERVICE = "home"
        const val CONFIG_TYPE = "zip"
        /**
         * Lives in the companion, so it is shared by every OMCLayout instance in the process; it
         * is cleared by reset or by a read that finds a blob.
         */
        private var isEmptyLayout = false
    }

    inner class CanonicalIDUtils: LogTag {
        override val TAG = "CanonicalIDUtils"

        /**
         * Returns "" when there is no valid slot or the property is unset, and the caller treats
         * that as having no layout.
         */
        fun getCanonicalID() : String {
            val simSlotIndex = getSlotIndex()
            if (simSlotIndex == -1) {
                info("SlotIndex is invalid")
                return ""
            }
            val ccID = SemSystemProperties.get(PERSIST_SIM_SLOT_CANONICAL_ID +
                    getReadableSlotName(simSlotIndex), "")
            return ccID
        }

        private fun getSlotIndex(): Int {
            var slotIndex = -1
            val subID: Int = SubscriptionManager.getDefaultSubscriptionId()
            if (subID != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                // slot index of the default subscription
                slotIndex = SubscriptionManager.getSlotIndex(subID)
            }
            return slotIndex
        }

        private fun getReadableSlotName(slotId: Int): String {
            // Slot 0 uses the bare key "persist.sys.sec_cid", while slot 1 appends "2" to give
            // "persist.sys.sec_cid2".
            return if (slotId == 0) "" else (slotId + 1).toString()
        }
    }

    fun reset() {
        isEmptyLayout = false
    }

    fun getInputStreamFromOMCProvider(context: Context, fileName: String): ZipInputStream? {
        var zis: ZipInputStream? = null
        var cursor: Cursor? = null

        // Checked before the empty-layout flag, so an invalid ID returns null without reading or
        // changing that flag.
        val ccID = CanonicalIDUtils().getCanonicalID()
        if (TextUtils.isEmpty(ccID)) {
            info("CcID is invalid")
            return null
        }

        if (isEmptyLayout) {
            info("EmptyLayout, CcID: $ccID")
            return null
        }

        val uri = Uri.parse(CONFIG_PROVIDER_URI)
        val selection = "$CONFIG_COLUMN_SERVICE = ? AND $CONFIG_COLUMN_TYPE = ? AND $CONFIG_COLUMN_SIM_ID = ?"
        val selectionArgs = arrayOf(CONFIG_SERVICE, CONFIG_TYPE, ccID)

        try {
            cursor = ContentResolverWrapper.query(
                context,
                uri,
                selection = selection,
                selectionArgs = selectionArgs
            )

            var data: ByteArray? = null
            // Only the first matching row is read; an empty result leaves data null, which marks
            // the layout empty below.
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(CONFIG_COLUMN_BLOB)
                data = cursor.getBlob(index)
            }

            if (data != null) {
                info("read data CcID: $ccID, data:${data.size}")
                zis = extractZipEntries(data, fileName)
                isEmptyLayout = false
            } else {
                info("read data CcID: $ccID, EmptyLayout")
                isEmptyLayout = true
            }
        } catch(e: Throwable) {
            errorInfo("exception occurs on querying : $e")
        } finally {
            cursor?.close()
        }

        return zis
    }

    /**
     * On a match the stream stays open, positioned at the start of that entry's data, and the
     * caller must read and close it. With no match it is closed here and null is returned. For
     * example, fileName "workspace" matches only an entry named exactly "workspace.xml".
     */
    private fun extractZipEntries(content: ByteArray, fileName: String): ZipInputStream? {
        val nWidgetResourceBundleName = fileName + ".xml"
        var b = false
        val zipRes = ZipInputStream(ByteArrayInputStream(content))

        try {
            try {
                var ze: ZipEntry? = zipRes.getNextEntry()

                while(ze != null) {
                    if (nWidgetResourceBundleName == ze.getName()) {
                        info("entryName : ${ze.getName()}")
                        b = true
                        break
                    } else {
                        // Skips the rest of a non-matching entry before moving to the next one.
                        zipRes.closeEntry()
                    }
                    ze = zipRes.getNextEntry()
                }
            } catch (e: IOException) {
                throw IllegalStateException(e.toString())
            } finally {
                // Closes the stream whenever no entry matched, including after a read error, so
                // any stream that is returned is still open.
                if (!b) zipRes.close()
            }
        } catch (e: Exception) {
            // Rewraps the inner IllegalStateException, so callers see only this one exception
            // type.
            throw IllegalStateException(e.toString())
        }

        if (b) {
            return zipRes
        } else {
            return null
        }
    }
}
