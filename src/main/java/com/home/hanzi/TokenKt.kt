@file:JvmName("TokenKt")

package com.home.hanzi

const val LATIN = 1 //拉丁文
const val PINYIN = 2 //拼音
const val UNKNOWN = 3 //未知
