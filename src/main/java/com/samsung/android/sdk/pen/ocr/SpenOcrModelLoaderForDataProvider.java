/*
 * Loads OCR model databases into a model manager, using asset file descriptors that
 * SpenOcrDataProviderHelper finds by file name and database type. Each descriptor is turned into
 * an argument array that the manager's loadDB reads. loadCommonDB loads the block analyzer data
 * under the config name "common". loadLanguageDB loads one language's OCR data, or, for the AUTO
 * code, each language the helper reports as supported. A load counts as successful when loadDB
 * returns zero or more.
 */
package com.samsung.android.sdk.pen.ocr;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.util.List;

public class SpenOcrModelLoaderForDataProvider implements SpenIOcrModelLoader {
    private final Context mContext;
    private SpenIOcrModelManager mModelManager;

    private static final String TAG = "LoaderForDataProvider";

    public SpenOcrModelLoaderForDataProvider(Context context, SpenIOcrModelManager modelManager) {
        mContext = context;
        mModelManager = modelManager;
    }

    @Override
    public boolean loadCommonDB() {
        // The block analyzer data is looked up under the fixed file name "ba".
        Object[] descriptor = getFileDescriptor("ba", SpenDBType.BlockAnalyzer);

        if (descriptor == null) {
            Log.e(TAG, "loadCommonDB() Failed to get FileDescriptor");
        }

        SpenDBConfig dbConfig = new SpenDBConfig(SpenDBType.BlockAnalyzer, "common");
        // Only a negative result counts as failure, so zero or any positive value returns true.
        int expandContainer = mModelManager.loadDB(mContext, descriptor, dbConfig);
        if (expandContainer < 0) {
            Log.e(TAG, "loadCommonDB() Fail to load");
            return false;
        }

        return true;
    }

    @Override
    public boolean loadLanguageDB(String language) {

        // AUTO walks the helper's list in order and returns false at the first language that
        // fails, leaving later languages unattempted.
        if (SpenOcrLanguage.AUTO.toLanguageCode().equals(language)) {
            List<String> supportedLanguages = getSupportedLanguages();
            for (String lang : supportedLanguages) {
                if (!loadLanguageModel(lang)) {
                    return false;
                }
            }
            return true;
        } else {
            return loadLanguageModel(language);
        }
    }

    @Override
    public List<String> getSupportedLanguages() {
        return SpenOcrDataProviderHelper.getSupportedLanguages(mContext);
    }

    private boolean loadLanguageModel(String language) {
        Object[] descriptor = getFileDescriptor(language, SpenDBType.OCR);
        if (descriptor == null) {
            Log.e(TAG, "loadLanguageDB() Failed to get FileDescriptor");
        }

        SpenDBConfig dbConfig = new SpenDBConfig(SpenDBType.OCR, language);
        int expandContainer = mModelManager.loadDB(mContext, descriptor, dbConfig);
        if (expandContainer < 0) {
            Log.e(TAG, String.format("loadLanguageModel() Fail to language DB: %s", language));
            return false;
        }
        Log.i(TAG, String.format("loadLanguageModel() Success to language DB: %s", language));

        return true;
    }

    private Object[] getFileDescriptor(String fileName,
            SpenDBType spenDBType) {
        // The helper returns null when it has no asset for this name and type, and that null is
        // returned to the caller.
        AssetFileDescriptor descriptor = SpenOcrDataProviderHelper.getAssetFileDescriptor(mContext, fileName, spenDBType);
        if (descriptor == null) {
            Log.e(TAG, "AssetFileDescriptor is null!");
            return null;
        }

        // The order is file descriptor, then start offset, then length, with the two longs boxed,
        // so the model manager can read only the asset's byte range.
        Object[] dbArg = new Object[] { descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength() };
        return dbArg;
    }
}
