/*
 * Writes a dump for Google approval. Each HoneyPot in honeys first dumps itself with the prefix. A
 * single line then lists the labels of the widgets and shortcuts from the package source, each
 * followed by a comma. The last character is dropped before printing.
 */
package com.cyrerel.ui.common.dump

import android.content.Context
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneySystemSource
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.PrintWriter
import javax.inject.Inject

@CyreRelScoped
class GoogleApprovalDump @Inject constructor(
    @ApplicationContext private val context: Context,
    private val honeySystemSource: HoneySystemSource
    ) {

    companion object {
        private const val WIDGET_LIST = "Widget List"
    }

    fun dump(prefix: String, writer: PrintWriter, honeys: List<Honey>) {
        honeys.filterIsInstance<HoneyPot>().forEach {
            it.dump(prefix, writer, true)
        }

        val sb = StringBuilder("$prefix  $WIDGET_LIST =")
        val widgetMap = honeySystemSource.packageSource.widgetMap
        val shortCutMap = honeySystemSource.packageSource.shortCutMap
        // The widget keys come first, then the shortcut keys, so a key in both maps is visited
        // twice and its labels print twice.
        listOf(widgetMap.keys, shortCutMap.keys).flatten().forEach { key ->
            widgetMap[key]?.forEach {
                sb.append(" ${it.loadLabel(context.packageManager)},")
            }
            shortCutMap[key]?.forEach {
                sb.append(" ${it.label},")
            }
        }
        writer.println(sb.dropLast(1))
    }
}
