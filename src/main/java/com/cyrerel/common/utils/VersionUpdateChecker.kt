/*
 * Checks whether a newer build of an app is available by asking a remote update-check service and
 * turning its XML reply into a result code. The class prepares in two stages.
 * startCheckUpdateAvailable binds the account service. When that service answers, its listener
 * unbinds it and binds the extuk service. The extuk listener then unbinds that service and invokes
 * the caller's callback. getLastVersion builds a query URI from device and account values, opens a
 * connection through StubUtils, and hands it to VersionInformationParser. After unbindService both
 * managers are null, so getLastVersion returns RESULT_CODE_UNKNOWN without contacting the service.
 */
package com.cyrerel.common.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.stub.ExtukManager
import com.cyrerel.common.stub.SamsungAccountManager
import com.cyrerel.common.stub.StubUtils
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * A helper class for checking new version of Samsung apps.
 */
class VersionUpdateChecker(val context: Context) : LogTag {

    override val TAG = "VersionUpdateChecker"

    /**
     * Set by startCheckUpdateAvailable and invoked only by the extuk listener. The listener reads
     * it when it fires, so overlapping checks all call the most recent callback.
     */
    private var versionCallback: (() -> Unit)? = null
    /**
     * Nullable so unbindService can drop it. Nothing recreates it, so once it is null,
     * startCheckUpdateAvailable binds nothing and its callback never fires.
     */
    private var saManager: SamsungAccountManager? = SamsungAccountManager()
    private var extukManager: ExtukManager? = ExtukManager()
    private var samsungAccountListener: SamsungAccountManager.SamsungAccountListener? = null
    private var extukListener: ExtukManager.ExtukListener? = null

    /**
     * The listener releases its own binding before calling back, so a completed check leaves no
     * extuk binding held.
     */
    private fun initExtukListener() {
        extukListener = ExtukManager.ExtukListener {
            extukManager?.unbindService(context)
            versionCallback?.invoke()
        }
    }

    /**
     * Created once and reused across checks. On a result it releases the account binding first,
     * then starts the extuk stage, so the two services are never bound at the same time by this
     * path.
     */
    private fun initSamsungAccountListener() {
        samsungAccountListener = SamsungAccountManager.SamsungAccountListener {
            Log.i(TAG, "onResult")
            saManager?.unbindService(context)
            if (extukListener == null) {
                initExtukListener()
            }
            extukManager?.let {
                it.setListener(extukListener)
                it.bindService(context)
            }
        }
    }

    /**
     * Each call replaces any earlier callback before binding, so the listener chain always reports
     * to the latest caller.
     */
    fun startCheckUpdateAvailable(callback: () -> Unit) {
        Log.i(TAG, "startCheckUpdateAvailable")
        versionCallback = callback
        if (samsungAccountListener == null) {
            initSamsungAccountListener()
        }
        saManager?.let {
            it.setListener(samsungAccountListener)
            it.bindService(context)
        }
    }

    /**
     * Releases both bindings and clears all state. This cannot be undone, because the managers are
     * only created when the object is constructed.
     */
    fun unbindService() {
        Log.i(TAG, "unbindService")
        saManager?.unbindService(context)
        extukManager?.unbindService(context)
        saManager = null
        extukManager = null

        extukListener = null
        samsungAccountListener = null
        versionCallback = null
    }

    /**
     * Defaults to the calling app's own package. The HTTP request and response read happen
     * synchronously on the calling thread.
     */
    fun getLastVersion(packageName: String = context.packageName): Int {
        return checkLatestVersion(packageName)
    }

    /**
     * RESULT_CODE_PARAMETER_MISSING is private, yet getIntResultCode can pass it through, so
     * callers may receive 1000 as a raw int.
     */
    companion object {
        const val RESULT_CODE_NOT_AVAILABLE = 0
        const val RESULT_CODE_NOT_NECESSARY_TO_UPDATE = 1
        const val RESULT_CODE_UPDATE_AVAILABLE = 2
        const val RESULT_CODE_NO_NETWORK = 3
        private const val RESULT_CODE_PARAMETER_MISSING = 1000
        const val RESULT_CODE_UNKNOWN = -1000

        /**
         * Element names the parser recognises. Only resultCode affects the returned value; the
         * others are only logged.
         */
        private const val XML_TAG_RESULT_CODE = "resultCode"
        private const val XML_TAG_RESULT_MSG = "resultMsg"
        private const val XML_TAG_APP_ID = "appId"
        private const val XML_TAG_VERSION_CODE = "versionCode"
        private const val XML_TAG_VERSION_NAME = "versionName"
    }

    private fun checkLatestVersion(packageName: String): Int {
        var resultCode = RESULT_CODE_UNKNOWN
        try {
            // Guards against use after unbindService, which nulls both managers.
            if (extukManager == null || saManager == null) {
                return resultCode
            }
            // When a manager returns null, the value falls back to an empty string, or to "NONE"
            // for the country code, so every query parameter is still sent.
            val extuk = extukManager?.getExtuk() ?: ""
            val cc = saManager?.getCountryCode() ?: "NONE"
            val uri = getUpdateCheckUri(context, packageName, extuk, cc)
            val accessToken = saManager?.getAccessToken() ?: ""
            val authServerUrl = saManager?.getAuthServerUrl() ?: ""
            val connection = StubUtils.createHttpConnection(uri, accessToken, authServerUrl)
            resultCode = VersionInformationParser(connection).getResult()
        } catch (e: MalformedURLException) {
            Log.e(TAG, e.toString())
        } catch (e: IOException) {
            Log.e(TAG, e.toString())
        }
        return resultCode
    }

    /**
     * Uri.Builder encodes each appended value. versionCode is the installed version of the target
     * package, while callerId is always this app, so checking another app sends both identities.
     */
    private fun getUpdateCheckUri(context: Context,
                          packageName: String,
                          extuk: String,
                          cc: String): String {
        val builder = Uri.parse("https://vas.samsungapps.com/stub/stubUpdateCheck.as").buildUpon()
        val vc = StubUtils.getVersionCode(context, packageName).toString()
        builder.appendQueryParameter("appId", packageName)
            .appendQueryParameter("callerId", context.getPackageName())
            .appendQueryParameter("versionCode", vc)
            .appendQueryParameter("deviceId", StubUtils.getDeviceId())
            .appendQueryParameter("mcc", StubUtils.getMCC(context))
            .appendQueryParameter("mnc", StubUtils.getMNC(context))
            .appendQueryParameter("csc", StubUtils.getCsc())
            .appendQueryParameter("sdkVer", Build.VERSION.SDK_INT.toString())
            .appendQueryParameter("systemId", StubUtils.getSystemId())
            .appendQueryParameter("abiType", StubUtils.getAbiType())
            .appendQueryParameter("extuk", extuk)
            .appendQueryParameter("cc", cc)
            .appendQueryParameter("pd", StubUtils.getPd())
            .appendQueryParameter("oneUiVersion", StubUtils.getOneUIVersion().toString())
        // The logged string includes every parameter, extuk among them.
        Log.i(TAG, builder.toString())
        return builder.toString()
    }

    /**
     * Reads the response in one forward pass over pull-parser events and keeps only the text of
     * resultCode.
     */
    class VersionInformationParser(private val connection: HttpURLConnection) {
        private val TAG = "UpdateCheckTask"

        fun getResult(): Int {
            var inputStream: InputStream? = null
            var resultCode = RESULT_CODE_UNKNOWN
            var resultCodeString: String? = null
            try {
                val xmlPullParser = getParser()
                inputStream = getInputStreamFromUrl()
                xmlPullParser.setInput(inputStream, null)
                var eventType = xmlPullParser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    when (eventType) {
                        // next() moves onto the element's text. For an empty element it returns
                        // END_TAG instead, and the loop's own next() then moves past it.
                        XmlPullParser.START_TAG -> when (xmlPullParser.name) {
                            XML_TAG_RESULT_CODE -> {
                                if (xmlPullParser.next() == XmlPullParser.TEXT) {
                                    // If resultCode appears more than once, the last occurrence
                                    // wins.
                                    resultCodeString = xmlPullParser.text
                                    Log.i(TAG, XML_TAG_RESULT_CODE + ": " + resultCodeString)
                                }
                            }
                            XML_TAG_RESULT_MSG -> {
                                if (xmlPullParser.next() == XmlPullParser.TEXT) {
                                    Log.i(TAG, XML_TAG_RESULT_MSG + ": " + xmlPullParser.text)
                                }
                            }
                            XML_TAG_APP_ID -> {
                                if (xmlPullParser.next() == XmlPullParser.TEXT) {
                                    Log.i(TAG, XML_TAG_APP_ID + ": " + xmlPullParser.text)
                                }
                            }
                            XML_TAG_VERSION_CODE -> {
                                if (xmlPullParser.next() == XmlPullParser.TEXT) {
                                    Log.i(TAG, XML_TAG_VERSION_CODE + ": " + xmlPullParser.text)
                                }
                            }
                            XML_TAG_VERSION_NAME -> {
                                if (xmlPullParser.next() == XmlPullParser.TEXT) {
                                    Log.i(TAG, XML_TAG_VERSION_NAME + ": " + xmlPullParser.text)
                                }
                            }
                            else -> {
                                Log.d(TAG, "Unknown TAG")
                            }
                        }
                    }
                    eventType = xmlPullParser.next()
                }
                // For example, "2" yields 2 (RESULT_CODE_UPDATE_AVAILABLE). A non-numeric or
                // missing resultCode becomes -1, which maps to RESULT_CODE_UNKNOWN.
                resultCode = getIntResultCode(resultCodeString?.toIntOrNull() ?: -1)
            } catch (e: XmlPullParserException) {
                Log.e(TAG, e.toString())
            } catch (e: IOException) {
                Log.e(TAG, e.toString())
            } finally {
                // Closed in finally so the stream is released on parse and I/O failures as well.
                inputStream?.apply {
                    try {
                        close()
                    } catch (e: IOException) {
                        Log.e(TAG, e.toString())
                    }
                }
            }
            return resultCode
        }

        private fun getParser(): XmlPullParser {
            val factory = XmlPullParserFactory.newInstance()
            return factory.newPullParser()
        }

        /**
         * Reading the input stream sends the request. HttpURLConnection throws IOException for
         * error statuses, which getResult turns into RESULT_CODE_UNKNOWN.
         */
        private fun getInputStreamFromUrl(): InputStream =
                connection.inputStream

        /**
         * Only values in this list pass through unchanged. RESULT_CODE_NO_NETWORK (3) is not
         * listed, so a reply of 3 becomes RESULT_CODE_UNKNOWN.
         */
        private fun getIntResultCode(resultCode: Int): Int {
            return when (resultCode) {
                RESULT_CODE_NOT_AVAILABLE,
                RESULT_CODE_NOT_NECESSARY_TO_UPDATE,
                RESULT_CODE_UPDATE_AVAILABLE,
                RESULT_CODE_PARAMETER_MISSING -> resultCode
                else -> RESULT_CODE_UNKNOWN
            }
        }
    }
}
