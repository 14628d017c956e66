/*
 * Declares one file-private string constant, visible only inside this file.
 */
package com.cyrerel.ui.common.preference

private const val TAG = "BasePreferenceDataSource"
