/*
 * Holds the settings for one widget list request: package and span filters, the target state,
 * suggestion loading, user and stacked-widget details, plus mutable search, expand and styling
 * fields. Equality is by reference, but the hash is built from content, so equal objects still
 * hash alike.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Point
import android.os.UserHandle

import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyState

import java.util.Arrays

import kotlinx.coroutines.flow.MutableSharedFlow

data class WidgetListOption(
    val filterPackage: String? = null,
    val filterSpan: IntArray? = null,
    val state: HoneyState = HomeScreen.WidgetList,
    val loadSuggestion: Boolean = true,
    val userId: UserHandle? = null,
    var addItemToStackedWidget: MutableSharedFlow<BaseItem>? = null,
    val stackedWidgetId: Int = -1,
    var searchModeText: String? = null,
    var expandComponentKey: ComponentKey? = null,
    var isFromButtonClick: Boolean = false,
    var spannableStyle: ((Point, Boolean) -> SpannableStyle)? = null
) {
    // Options are compared by identity.
    override fun equals(other: Any?): Boolean {
        // Any.equals is a reference check, which replaces the field-by-field equals the data class
        // would generate.
        return super.equals(other)
    }

    // Hash covers only the filter fields, the state and the suggestion flag.
    override fun hashCode(): Int {
        var result = filterPackage?.hashCode() ?: 0
        // Arrays.hashCode hashes the array contents; with a null package and null span the result
        // is still 0 after these two lines.
        result = result * 31 + (filterSpan?.let { Arrays.hashCode(it) } ?: 0)
        result = result * 31 + state.hashCode()
        result = result * 31 + loadSuggestion.hashCode()
        return result
    }

    override fun toString(): String {
        // Both spans print as null when filterSpan is null; a non-null array needs at least two
        // entries here.
        val spanX = filterSpan?.get(0)
        val spanY = filterSpan?.get(1)
        return "option: $state $spanX $spanY $filterPackage $searchModeText $expandComponentKey"
    }
}
