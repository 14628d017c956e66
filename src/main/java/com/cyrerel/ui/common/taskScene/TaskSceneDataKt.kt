/*
 * List extensions that each pull one TaskSceneData field per element, in list order, so index i
 * still refers to task i.
 */
@file:JvmName("TaskSceneDataKt")

package com.cyrerel.ui.common.taskScene

import android.graphics.RectF

val List<TaskSceneData>.thumbnail get() = map { it.thumbnail }
/**
 * Builds a new RectF from each Rect, so callers get float bounds they can change without touching
 * the stored insets.
 */
val List<TaskSceneData>.insets get() = map { RectF(it.insets) }
val List<TaskSceneData>.rotation get() = map { it.rotation }
val List<TaskSceneData>.windowingMode get() = map { it.windowingMode }
val List<TaskSceneData>.appearance get() = map { it.appearance }
val List<TaskSceneData>.isRealSnapshot get() = map { it.isRealSnapshot }
val List<TaskSceneData>.scale get() = map { it.scale }
val List<TaskSceneData>.appLocked get() = map { it.appLocked }
