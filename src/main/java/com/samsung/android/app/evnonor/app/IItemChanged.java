/*
 * Callback fired when the set of favorite items or the selection changes.
 */
package com.samsung.android.app.evnonor.app;

public interface IItemChanged {
    void onChanged();
}
