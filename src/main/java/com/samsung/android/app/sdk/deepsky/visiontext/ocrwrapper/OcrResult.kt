/*
 * Holds OCR output as a three-level tree of blocks, lines and words, where each node carries an
 * axis-aligned Rect and a polygon of Points. Every level is Parcelable, so a result can be written
 * into a Parcel and rebuilt from it. Each class writes its child list first, then rect, then poly,
 * and its Parcel constructor reads in that same order, so the two sides must change together. The
 * flattening helpers and the getString methods walk the tree in block, line, word order.
 */
package com.samsung.android.app.sdk.deepsky.visiontext.ocrwrapper

import android.graphics.Point
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

/**
 * Only the typed block list is written. The Parcel constructor rebuilds it through
 * BlockInfo.CREATOR, which in turn rebuilds lines and words.
 */
class OcrResult(val blockInfoList: List<BlockInfo>) : Parcelable {
    /**
     * The blocks are read into a fresh ArrayList, so a rebuilt result never shares its list with
     * the sender's.
     */
    constructor(`in`: Parcel) : this(
        ArrayList<BlockInfo>().also { `in`.readTypedList(it, BlockInfo.CREATOR) }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(blockInfoList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The text is stored in string from the wordString parameter. The Parcel layout is string,
     * then rect, then poly.
     */
    open class WordInfo(
        wordString: String,
        val rect: Rect,
        val poly: Array<Point>
    ) : Parcelable {
        val string: String = wordString

        /**
         * The !! operators hold for Parcels written by writeToParcel, since all three fields are
         * non-null. A Parcel with a null in any of those slots throws NullPointerException here.
         */
        constructor(`in`: Parcel) : this(
            `in`.readString()!!,
            `in`.readParcelable(Rect::class.java.classLoader)!!,
            `in`.createTypedArray(Point.CREATOR)!!
        ) {
        }

        /**
         * The write order must match the read order in the Parcel constructor, or fields are read
         * from the wrong slots.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(string)
            dest.writeParcelable(rect, flags)
            dest.writeTypedArray(poly, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WordInfo> = object : Parcelable.Creator<WordInfo> {

                override fun createFromParcel(`in`: Parcel): WordInfo {
                    return WordInfo(`in`)
                }

                override fun newArray(size: Int): Array<WordInfo?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

    class LineInfo(
        wordInfoList: List<WordInfo>,
        val rect: Rect,
        val poly: Array<Point>

    ) : Parcelable {
        val wordInfo: List<WordInfo> = wordInfoList

        /**
         * The fields are read as the word list, then rect, then poly, matching writeToParcel
         * below.
         */
        constructor(`in`: Parcel) : this(
            ArrayList<WordInfo>().also { `in`.readTypedList(it, WordInfo.CREATOR) },
            `in`.readParcelable(Rect::class.java.classLoader)!!,
            `in`.createTypedArray(Point.CREATOR)!!
        ) {
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeTypedList(wordInfo)
            dest.writeParcelable(rect, flags)
            dest.writeTypedArray(poly, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LineInfo> = object : Parcelable.Creator<LineInfo> {

                override fun createFromParcel(`in`: Parcel): LineInfo {
                    return LineInfo(`in`)
                }

                override fun newArray(size: Int): Array<LineInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Every word is followed by a space, including the last one. For example, the words "Hi"
         * and "there" give "Hi there ", and an empty line gives "".
         */
        fun getString(): String {
            val sb = StringBuilder()
            wordInfo.forEach {
                sb.append(it.string)
                sb.append(" ")
            }
            return sb.toString()
        }
    }

    class BlockInfo(
        lineInfoList: List<LineInfo>,
        val rect: Rect,
        val poly: Array<Point>

    ) : Parcelable {
        val lineInfo: List<LineInfo> = lineInfoList

        /**
         * The read order here (lines, rect, poly) mirrors writeToParcel; any field added to one
         * side must be added to the other at the same position.
         */
        constructor(parcel: Parcel) : this(
            ArrayList<LineInfo>().also { parcel.readTypedList(it, LineInfo.CREATOR) },
            parcel.readParcelable<Rect>(Rect::class.java.classLoader)!!,
            parcel.createTypedArray(Point.CREATOR)!!
        )


        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeTypedList(lineInfo)
            dest.writeParcelable(rect, flags)
            dest.writeTypedArray(poly, flags)
        }



        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BlockInfo> = object : Parcelable.Creator<BlockInfo> {

                override fun createFromParcel(`in`: Parcel): BlockInfo {
                    return BlockInfo(`in`)
                }

                override fun newArray(size: Int): Array<BlockInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Each line's text, which already ends in a space, is followed by a newline. For example,
         * lines "Hi there " and "Bye " give "Hi there \nBye \n".
         */
        fun getString(): String {
            val sb = StringBuilder()
            lineInfo.forEach {
                sb.append(it.getString())
                sb.append("\n")
            }
            return sb.toString()
        }

    }

    /**
     * A new list is built on every call from the same WordInfo objects, not copies, in block, then
     * line, then word order. An empty blockInfoList gives an empty list.
     */
    fun getWordInfoList(): List<WordInfo> {
        val wordInfoList: MutableList<WordInfo> = ArrayList()
        for (blockInfo in blockInfoList) {
            for (lineInfo in blockInfo.lineInfo) {
                wordInfoList.addAll(lineInfo.wordInfo)
            }
        }
        return wordInfoList
    }

    /**
     * As with words, this builds a new list of the existing LineInfo objects in block order on
     * each call.
     */
    fun getLineInfoList(): List<LineInfo> {
        val lineInfoList: MutableList<LineInfo> = ArrayList()
        for (blockInfo in blockInfoList) {
            lineInfoList.addAll(blockInfo.lineInfo)
        }
        return lineInfoList
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OcrResult> = object : Parcelable.Creator<OcrResult> {
            override fun createFromParcel(`in`: Parcel): OcrResult {
                return OcrResult(`in`)
            }

            override fun newArray(size: Int): Array<OcrResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
