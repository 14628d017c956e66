/*
 * Contract for a source of stroke data held as nested integer arrays.
 */
package com.home.hanzi.strokemap

interface MapStroke {
        fun getData(): Array<Array<IntArray>>
    }
