/*
 * Process-wide Observable that tells its registered observers a restore has completed.
 */
package com.samsung.android.app.fentavex.common;

import java.util.Observable;

public class RestoreObservable extends Observable {
    private RestoreObservable() { }

    private static RestoreObservable instance = new RestoreObservable();

    public static RestoreObservable getInstance() {
        return instance;
    }

    /**
     * notifyObservers does nothing unless setChanged ran first. Observers receive a null argument
     * because none is passed.
     */
    public void onComplete() {
        synchronized(this) {
            setChanged();
            notifyObservers();
        }
    }
}
