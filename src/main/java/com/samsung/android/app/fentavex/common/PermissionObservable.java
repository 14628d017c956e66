/*
 * Process-wide Observable that broadcasts a permission result to its registered observers as a
 * Boolean.
 */
package com.samsung.android.app.fentavex.common;

import java.util.Observable;

public class PermissionObservable extends Observable {
    private PermissionObservable() { }

    private static PermissionObservable instance = new PermissionObservable();

    public static PermissionObservable getInstance() {
        return instance;
    }

    /**
     * notifyObservers does nothing unless setChanged ran first; the lock keeps the two steps
     * paired when callers overlap.
     */
    public void onResult(Boolean result) {
        synchronized(this) {
            setChanged();
            notifyObservers(result);
        }
    }
}
