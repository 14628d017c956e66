/*
 * Adds no members, so any implementation can be used wherever StickerEditMode is expected.
 */
package com.cyrerel.sdk

interface StickerListMode : StickerEditMode
