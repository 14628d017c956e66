/*
 * Marker interface that makes free edit mode a StickerEditMode.
 */
package com.cyrerel.sdk

interface FreeEditMode : StickerEditMode
