/*
 * Collects device and environment values as strings: sales code, model, ABI width, SIM operator
 * codes and a boot-time estimate. It also builds the GET connection for HTTP requests. Most
 * functions read system properties, Build fields or the TelephonyManager without keeping state.
 * The PD flag is instead the presence of a fixed file in external storage, checked again on every
 * call; it fills getPd and decides whether createHttpConnection adds the extra auth headers.
 * Package lookups turn a missing package into a logged exception and a fallback value.
 */
package com.cyrerel.common.stub

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.SemSystemProperties
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.util.Log
import com.cyrerel.common.log.LogTag
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object StubUtils : LogTag {
    override val TAG: String = "Edge.StubUtils"

    const val STUB_UPDATE_CHECK_URL = "https://stub.example/stub/stubUpdateCheck.as"
    private const val CONNECTION_TIME_OUT = 10000
    private const val READ_TIME_OUT = 10000

    /**
     * The path is built once, when the object is first initialized.
     */
    private val TARGET_PATH_PD_TEST = Environment.getExternalStorageDirectory().path +
            File.separator + "Android/obb/go_to_andromeda.test"

    fun getCsc(): String {
        // An empty sales code is reported as NONE, so callers never get an empty string.
        return SemSystemProperties.getSalesCode()
            .ifEmpty { "NONE" }
    }

    fun getPd() = if (isPDEnabled()) "1" else "0"

    fun isPDEnabled() = File(TARGET_PATH_PD_TEST).exists()

    /**
     * Wall-clock time minus time since boot gives the boot instant in milliseconds; for example,
     * 1,000,000 minus 400,000 is 600,000.
     */
    fun getSystemId() = (System.currentTimeMillis() - SystemClock.elapsedRealtime()).toString()

    /**
     * replaceFirst removes the first match anywhere in the model string, not only at its start.
     */
    fun getDeviceId() = Build.MODEL.replaceFirst("SAMSUNG-".toRegex(), "")

    /**
     * A device listing any 64-bit ABI reports 64 even if it also supports 32-bit ones; ex appears
     * only when both lists are empty.
     */
    fun getAbiType() = when {
        Build.SUPPORTED_64_BIT_ABIS.isNotEmpty() -> "64"
        Build.SUPPORTED_32_BIT_ABIS.isNotEmpty() -> "32"
        else -> "ex"
    }

    fun getOneUIVersion() = SemSystemProperties.getInt("ro.build.version.oneui", 0)

    fun getMCC(context : Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return tm?.run {
            // An operator string such as 12345 gives 123; a missing service, a null operator or
            // fewer than three characters give an empty string.
            if (!simOperator.isNullOrEmpty() && simOperator.length >= 3) {
                simOperator.substring(0, 3)
            } else ""
        } ?: ""
    }

    fun getMNC(context : Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return tm?.run {
            // This needs more than three characters, so 12345 gives 45, while 123 gives an empty
            // MNC even though getMCC returns 123.
            if (!simOperator.isNullOrEmpty() && simOperator.length > 3) {
                simOperator.substring(3)
            } else ""
        } ?: ""
    }

    fun isChina(context : Context): Boolean {
        val mcc = getMCC(context)
        // No SIM operator means false rather than an error.
        return if (mcc.isEmpty()) {
            false
        } else {
            (mcc == "460") || (mcc == "461")
        }
    }

    @Throws(IOException::class)
    fun createHttpConnection(url: String?, accessToken: String?, authServerUrl: String?) =
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = CONNECTION_TIME_OUT
            readTimeout = READ_TIME_OUT
            instanceFollowRedirects = true
            setRequestProperty("Connection", "close") // disable keep-alive
            // set vas auth headers for PD test
            if (isPDEnabled()) {
                setRequestProperty("x-vas-auth-appId", "YOUR_APP_ID")
                setRequestProperty("x-vas-auth-token", accessToken)
                setRequestProperty("x-vas-auth-url", authServerUrl)
            }
        }

    fun isInstalled(context: Context, pkgName: String): Boolean {
        return try {
            // Only whether the lookup throws matters; the returned info is discarded.
            context.packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, e.message, e)
            false
        }
    }

    fun getVersionCode(context: Context, pkgName: String): Int {
        return try {
            context.packageManager
                .getPackageInfo(pkgName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is logged with its stack trace and reported as -1.
            Log.e(TAG, e.message, e)
            -1
        }
    }
}
