/*
 * Gives callers the DataParser through this interface.
 */
package com.cyrerel.ui.common.taskbar

import com.cyrerel.ui.common.parser.DataParser

interface DataParserEntryPoint {
    fun getDataParser(): DataParser
}
