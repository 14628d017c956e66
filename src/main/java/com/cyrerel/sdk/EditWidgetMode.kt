/*
 * Marker interface that makes widget edit mode a LandEditBlockMode.
 */
package com.cyrerel.sdk

interface EditWidgetMode : LandEditBlockMode
