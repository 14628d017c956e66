package com.cyrerel.ui.honeypots.stickerlist;

/**
 * Ids follow ASCII name order starting at 0 for _all. Refer to the constant rather than the number.
 */
public class BR {
    public static final int _all = 0;
    public static final int vm = 1;
}
