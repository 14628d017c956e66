/*
 * Contract for finding, loading and unloading OCR databases, with loading from either a file path
 * or an array of data objects, and integer results.
 */
package com.samsung.android.sdk.pen.ocr;

import android.content.Context;

public interface SpenIOcrModelManager {

    public int findDB(SpenDBConfig dbConfig);
    public int loadDB(Context ctx, String dbPath, SpenDBConfig dbConfig);
    public int loadDB(Context ctx, Object[] dbData, SpenDBConfig dbConfig);
    public String getDBVersion(int ocrApi);
    public void unloadDB(int dbCode);
    public void close();

    public void unloadAllDB();


}
