/*
 * Declares one contract that yields a nullable array of nullable int arrays.
 */
package com.home.hanzi.bpmfmap

interface MapBPMF {
    
    /**
     * The out projection lets implementations return an Array<IntArray> here.
     */
    fun getPairs(): Array<out IntArray?>?
}
