/*
 * Empty marker interface with no members.
 */
package com.cyrerel.ui.common

interface ScreenRootView {
}
