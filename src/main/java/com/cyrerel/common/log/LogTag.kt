package com.cyrerel.common.log

interface LogTag {
    /**
     * The logging extensions prefix this with "CyreRel." to form the Android log tag.
     */
    val TAG : String
}
