/*
 * A single process-wide Observable whose onComplete marks a change and notifies every registered
 * observer.
 */
package com.samsung.android.app.fentavex.common;

import java.util.Observable;

public class BackupObservable extends Observable {
    private static BackupObservable instance = new BackupObservable();

    public static BackupObservable getInstance() {
        return instance;
    }

    private BackupObservable() {
    }

    public void onComplete() {
        synchronized (this) {
            setChanged();
            notifyObservers();
        }
    }
}
