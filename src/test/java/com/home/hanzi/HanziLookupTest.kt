/*
 * Reads one character through three lookup tables, each obtained from a factory by section number:
 * the pinyin pair map, the bopomofo rank map with its code table, and the stroke map.
 */
package com.home.hanzi

import android.app.Application
import com.home.hanzi.bpmfmap.MapBPMFFactory
import com.home.hanzi.bpmfmap.Unicodes
import com.home.hanzi.pairmap.PairMap
import com.home.hanzi.pairmap.PairMapFactory
import com.home.hanzi.strokemap.StrokeMapFactory
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HanziLookupTest {

    @Test
    fun characterGivesPinyinBopomofoAndStrokes() {
        val le = '了'.code // GBK 193-203

        // init is called on the section's map before the static PairMap.getPinyin lookup reads
        // from it.
        PairMapFactory().get(193)!!.init()
        assertEquals("liao,le", PairMap.getPinyin("193-203"))

        // Each pair holds a character code and a rank. The rank is then matched in Unicodes.TABLE,
        // whose second array holds the bopomofo code points.
        val rank = MapBPMFFactory().get(1)!!.getPairs()!!.first { it!![0] == le }!![1]
        val bopomofo = Unicodes.TABLE.first { it[0][0] == rank }[1]
        assertEquals("ㄌㄜ", String(bopomofo, 0, bopomofo.size))

        // Each stroke entry pairs a one-element array holding the character with the array of its
        // stroke code points.
        val strokes = StrokeMapFactory().get(1)!!.getData().first { it[0][0] == le }[1]
        assertArrayEquals(intArrayOf('乛'.code, '丨'.code), strokes)
    }

    @Test
    fun sectionWithoutTableGivesNull() {
        // A section with no stroke table gives null from the factory.
        assertNull(StrokeMapFactory().get(2))
    }
}
