// Stands in for the vendor platform's IFoldStarManager binder interface (fixed aspect ratio of apps on foldables).
package com.samsung.android.core;

import android.os.RemoteException;
import java.util.Map;

public interface IFoldStarManager {
    Map getFixedAspectRatioPackages(int displayId, int orientationMode, Map fixedRatioMap) throws RemoteException;

    void setFixedAspectRatioPackages(int displayId, Map fixedRatioPackages, boolean notify) throws RemoteException;
}
