/*
 * Declares one method through which implementers give focus to their search bar.
 */
package com.cyrerel.ui.common

interface FocusableSearchBar {
    fun requestSearchBarFocus()
}
