/*
 * Declares no members of its own and only extends LandEditBlockMode.
 */
package com.cyrerel.sdk

interface AddWidgetMode : LandEditBlockMode
