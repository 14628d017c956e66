/*
 * Contract for reading and replacing a single boolean flag through get and set.
 */
package com.samsung.android.app.fentavex.dialog;

public interface CustomDialogManager {
    boolean get();
    void set(boolean currentShwoingDialog);
}
