/*
 * Reads the account country code from a system content provider, after using package meta-data to
 * check whether the provider is new enough to offer that call. getProviderVersion reads a float
 * under the key AccountManagerProvider from the meta-data of a fixed package, and
 * isSupportCountryCode compares it with 1.3. getCountryCode does not check the version itself, so
 * the caller decides whether to call it. Every failure inside getCountryCode comes back as the
 * string FAIL.
 */
package com.cyrerel.common.stub

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.wrapper.ContentResolverWrapper

object SamsungAccountProviderHelper : LogTag{

    /** Tag for debugging purpose */
    override val TAG = SamsungAccountProviderHelper::class.java.simpleName

    /** Result */
    private const val SUCCESS: Int = 0

    /** Support call getSamsungAccountCountryCode from content provider */
    private const val SUPPORT_COUNTRY_CODE_VERSION = 1.3f

    /** Content Provider URI */
    private val CONTENT_URI: Uri = Uri.parse("content://com.samsung.android.samsungaccount.accountmanagerprovider")

    /** Return content provider version (float) */
    private fun getProviderVersion(context: Context): Float {

        val info: ApplicationInfo? = try {
            context.packageManager.getApplicationInfo("com.osp.app.signin", PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            errorInfo(e.toString())
            null
        }

        // A missing package, missing meta-data or missing key all give 0.0, which
        // isSupportCountryCode treats as unsupported.
        return info?.metaData?.getFloat("AccountManagerProvider", 0.0f) ?: 0.0f
    }

    /** Return whether supports or not */
    fun isSupportCountryCode(context: Context): Boolean {
        // A version of 1.2 gives false, while 1.3 or higher gives true.
        return getProviderVersion(context) >= SUPPORT_COUNTRY_CODE_VERSION
    }

    /** Return country code (String) */
    fun getCountryCode(context: Context, clientId: String?): String? {

        val bundle: Bundle? = try {
            ContentResolverWrapper.call(context, CONTENT_URI, "getSamsungAccountCountryCode", clientId, null)
        } catch (e: UncaughtNotifyException) {
            // Exceptions that ExceptionThrowCondition marks are rethrown to the caller; the rest
            // are logged and become FAIL below.
            if (ExceptionThrowCondition.isThrowCondition(e)) throw e
            errorInfo(e.toString())
            null
        }

        if (bundle == null) return "FAIL"

        // Bundle.getInt returns 0 when result_code is absent, so such a bundle counts as success,
        // and result_message may then be null.
        return if (bundle.getInt("result_code") == SUCCESS)
            bundle.getString("result_message")
        else
            "FAIL"
    }
}
