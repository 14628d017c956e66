package com.cyrerel.ui.common.parser

import android.content.Context
import android.os.SemSystemProperties
import com.cyrerel.common.constants.ParserConstants
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.omc.OMCLayout
import com.cyrerel.sdk.source.DefaultLayoutDataSource
import com.cyrerel.ui.common.pai.PAILayout
import com.cyrerel.ui.common.tss.TrueSingleSkuOperator
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader
import java.io.Reader
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Finds the default layout source (PAI, OMC, or the CSC path), sets up the XML pull
 * parser for it, and waits for the parsing job to finish.
 */
@CyreRelScoped
class DataParser @Inject constructor(
    private val context : Context,
    private val paiLayout : PAILayout,
    private val omcLayout: OMCLayout,
    private val scope: CoroutineScope,
    private val tssOperator: TrueSingleSkuOperator
) : DefaultLayoutDataSource, LogTag {

    private lateinit var fileName: String
    private val externalFiles = mutableListOf<String>()
    private lateinit var parsingJob: Job

    private lateinit var reader: Reader

    /**
     * Sources are tried in a fixed order: PAI, the OMC provider, a file on disk, then the bundled
     * resource layoutId. The first non-null parser wins.
     */
    private fun getParser(context: Context, layoutId: Int): XmlPullParser {
        var parser: XmlPullParser? = null
        if (ParserConstants.isSupportLayoutForPAI()) {
            parser = getParserFromPAI(context, fileName)
            if (parser != null) return parser
        }
        if (ParserConstants.isSupportLayoutForOMC()) {
            parser = getParserFromOMC(context)
            if (parser != null) return parser
        }
        // getFilePath can change fileName as a side effect, such as an AID prefix or a removed
        // "_homeonly" suffix. Later log lines show the changed name.
        val configTest = File(getFilePath())

        if (configTest.exists()) {
            try {
                // The reader is kept in a field, so it always refers to the source that was opened
                // last.
                reader = FileReader(configTest)
                val factory = XmlPullParserFactory.newInstance()
                factory.isNamespaceAware = true
                val newParser = factory.newPullParser()
                parser = newParser
                newParser.setInput(reader)
            } catch (e: Exception) {
                errorInfo("Got exception parsing favorites, " + e)
            }
        }
        if (parser == null) {
            // This is the last resort, used when no external source produced a parser.
            info("getParser from internal xml, " + fileName)
            parser = context.resources.getXml(layoutId)
        }

        return checkNotNull(parser) { "parser is null" }
    }

    private fun getParserFromOMC(context: Context) = try {
        val inputStream = omcLayout.getInputStreamFromOMCProvider(context, fileName)
        info("getParser from OMC, " + inputStream + ", " + fileName)
        if(inputStream != null) {
            reader = InputStreamReader(inputStream)
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            factory.newPullParser().apply {
                setInput(reader)
            }
        } else {
            null
        }
    } catch (e: XmlPullParserException) {
        errorInfo("Got exception parsing favorites from OMC. " + e)
        null
    }
    private fun getParserFromPAI(context: Context, filePath: String) =
        if (paiLayout.get(context) != null) {
            info("getParser from PAI, $filePath")
            paiLayout.getPAIParser(filePath)
        } else {
            null
        }

    private fun getActivatedId(): String? {
        return if (tssOperator.isTSS2Activated()) {
            tssOperator.getActivatedId().apply {
                info("getActivatedId, tss2.0, AID: $this")
            }
        } else {
            info("tss2.0 is not activated")
            null
        }
    }

    private fun getFilePath(): String {
        val extra = context.applicationContext?.filesDir
        val extFile = File(extra, "${fileName}.xml")

        // A copy in the app's filesDir takes priority over OMC and CSC. Its path is recorded on
        // every call, so the list can hold duplicates.
        if (extFile.exists()) {
            externalFiles.add(extFile.path)
            return extFile.path
        }

        val omc_enable = SemSystemProperties.get("persist.sys.omc_support")
        // The OMC lookup runs only when the property is exactly "true".
        if(omc_enable == "true") {
            getActivatedId()?.let { id ->
                val prefix = "${id}_"

                // The AID prefix is applied for the "/launcher" lookup only. It is removed again
                // if nothing matches, and stays if a file is found.
                fileName = "$prefix$fileName"

                getOMCPath(true)?.let {
                    info("getFilePath - omcPath : $it")
                    return it
                }

                fileName = fileName.replace(prefix, "")
            }
            getOMCPath(false)?.let {
                info("getFilePath - omcPath : $it")
                return it
            }

        }
        return ("/system/csc/" + "${fileName}.xml").apply {
            info("getFilePath - cscPath : $this")
        }
    }

    private fun getOMCPath(withAID: Boolean): String? {
        val omc_path = SemSystemProperties.get("persist.sys.omc_path")
        getOMCPath(omc_path, withAID)?.let {
            return it
        }

        val omc_etc_path = SemSystemProperties.get("persist.sys.omc_etcpath")
        getOMCPath(omc_etc_path, withAID)?.let {
            return it
        }

        val fakeSapix = "_homeOnly"
        val withFakeSapixLower = fakeSapix.lowercase(Locale.ROOT)
        // If the name contains "_homeonly", the suffix is stripped and both OMC paths are retried.
        // For example, "x_homeonly" becomes "x". The suffix is appended back when both retries
        // fail.
        if(fileName.contains(withFakeSapixLower)) {
            fileName = fileName.replace(withFakeSapixLower, "")
            getOMCPath(omc_path, withAID)?.let {
                return it
            }
            getOMCPath(omc_etc_path, withAID)?.let {
                return it
            }
            fileName += withFakeSapixLower
        }
        return null
    }

    private fun getOMCPath(path: String, withAID: Boolean): String? {
        // An unset property gives an empty path, which skips that location.
        if(path.isNotEmpty()) {
            // For example, "/omc" with withAID gives "/omc/launcher/<fileName>.xml".
            val fullPath = "${path}${if(withAID) "/launcher" else ""}"
            if(isXmlFileExist(fullPath)) {
                info("getFilePath from : ${fullPath}, file: $fileName")
                return getFilePath(fullPath)
            }
        }
        return null
    }

    private fun isXmlFileExist(path: String): Boolean {
        return File(getFilePath(path)).exists()
    }

    private fun getFilePath(path: String) = "${path}/${fileName}.xml"

    private fun waitLoading() {
        // This blocks the calling thread until parsing ends. parsingJob must be assigned before
        // this call.
        if (parsingJob.isCompleted.not()) {
            runBlocking {
                parsingJob.join()
            }
        }
    }

    override fun fillDefaultData() {
        waitLoading()
    }
}
