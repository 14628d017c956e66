/*
 * Declares no members, so it serves only as a type marker.
 */
package com.cyrerel.sdk

interface StickerEditMode
