package androidx.glance.oneui.host.util

import android.content.res.XmlResourceParser
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * [XmlResourceParser] extension functions
 */

/** Jumps to the line that should be parsed */
@Throws(IOException::class, XmlPullParserException::class)
fun XmlResourceParser.jumpToNecessaryLine() {
    // Stops at the first start tag, skipping text, comments and end tags. Callers must check for
    // END_DOCUMENT before reading tag data.
    while (true) {
        when (this.next()) {
            XmlPullParser.START_TAG,
            XmlPullParser.END_DOCUMENT -> return
        }
    }
}
