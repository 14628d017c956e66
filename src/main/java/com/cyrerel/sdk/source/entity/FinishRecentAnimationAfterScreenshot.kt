package com.cyrerel.sdk.source.entity

/**
 * This Class is an object
 *
 * FinishRecentAnimationAfterScreenshot
 */
object FinishRecentAnimationAfterScreenshot : TaskViewEvent()
