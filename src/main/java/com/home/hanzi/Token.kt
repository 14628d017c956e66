/*
 * Holds a piece of source text, its type code and its target text.
 */
package com.home.hanzi

data class Token(
    var type: Int,
    var source: String, // 原文本
    var target: String // 目标文本
)
