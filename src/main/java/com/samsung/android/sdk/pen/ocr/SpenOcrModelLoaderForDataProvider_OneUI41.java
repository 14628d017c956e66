/*
 * Loads OCR model databases from a content provider reached through a fixed authority. Each public
 * load call acquires a ContentProviderClient and opens the requested model with openAssetFile,
 * using a mode string chosen by database type. It packs the descriptor, offset and length into an
 * argument array for the model manager's loadDB, then releases the client on every return path.
 * The supported languages are a fixed list of English and Korean. With AUTO, each listed language
 * is tried and the call succeeds if at least one loads; a single named language must load for the
 * call to succeed.
 */
package com.samsung.android.sdk.pen.ocr;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class SpenOcrModelLoaderForDataProvider_OneUI41 implements SpenIOcrModelLoader {
    private final Context mContext;
    private SpenIOcrModelManager mModelManager;

    private static final String TAG = "LoaderForDataProvider_OneUI41";
    /**
     * This authority is used both to acquire the provider client and as the host of each content
     * URI built in getFileDescriptor.
     */
    private static final String authority = "com.samsung.android.sdk.ocr.resourcemanager";

    private static final String ASSETS_MODEL_BLOCK_ANALYZER = "ba";
    /**
     * The mode is passed as the second argument of openAssetFile: "blockanalyzer" for the block
     * analyzer type and "ocrdb" for every other type.
     */
    private static final String PROVIDER_MODE_OCRDB = "ocrdb";
    private static final String PROVIDER_MODE_BLOCK_ANALYZER = "blockanalyzer";
    /**
     * getSupportedLanguages returns this list and AUTO walks it; Arrays.asList makes it
     * fixed-size, so entries cannot be added or removed.
     */
    private static final List<String> mSupportedLanguages = Arrays.asList(
            SpenOcrLanguage.ENGLISH.toLanguageCode(),
            SpenOcrLanguage.KOREAN.toLanguageCode()
    );

    public SpenOcrModelLoaderForDataProvider_OneUI41(Context context, SpenIOcrModelManager modelManager) {
        mContext = context;
        mModelManager = modelManager;
    }

    @Override
    public boolean loadCommonDB() {
        // The client is acquired for this call only. A null client makes getFileDescriptor return
        // null.
        ContentProviderClient client = getContentProviderClient();

        Object[] descriptor = getFileDescriptor(client, ASSETS_MODEL_BLOCK_ANALYZER, SpenDBType.BlockAnalyzer);
        if (descriptor == null) {
            Log.e(TAG, "loadCommonDB() Failed to get FileDescriptor");
        }

        SpenDBConfig dbConfig = new SpenDBConfig(SpenDBType.BlockAnalyzer, "common");
        int expandContainer = mModelManager.loadDB(mContext, descriptor, dbConfig);
        if (expandContainer < 0) {
            Log.e(TAG, "loadCommonDB() Fail to load");
            // The client is released before the failure return so the acquired provider connection
            // is not held after a failed load.
            closeContentProviderClient(client);
            return false;
        }

        closeContentProviderClient(client);
        return true;
    }

    @Override
    public boolean loadLanguageDB(String language) {
        // One client is shared by every language load in this call and released once on each exit
        // path.
        ContentProviderClient client = getContentProviderClient();

        if (SpenOcrLanguage.AUTO.toLanguageCode().equals(language)) {
            List<String> supportedLanguages = getSupportedLanguages();
            // This flag turns true when any language loads. Failures are only logged and the loop
            // goes on, so if English fails and Korean loads, the call still returns true.
            boolean isSuccess = false;
            for (String lang : supportedLanguages) {
                if (!loadLanguageModel(lang, client)) {
                    Log.e(TAG, String.format("loadLanguageDB() Failed to load language: %s", lang));
                } else {
                    isSuccess = true;
                }
            }
            if (!isSuccess) {
                closeContentProviderClient(client);
                return false;
            }
        } else {
            if (!loadLanguageModel(language, client)) {
                closeContentProviderClient(client);
                return false;
            }
        }

        closeContentProviderClient(client);
        return true;
    }

    @Override
    public List<String> getSupportedLanguages() {
        return mSupportedLanguages;
    }


    /**
     * This method uses the caller's client and neither acquires nor releases it, so the client's
     * lifetime stays with loadLanguageDB.
     */
    private boolean loadLanguageModel(String language, ContentProviderClient client) {
        Object[] descriptor = getFileDescriptor(client, language, SpenDBType.OCR);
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

    private ContentProviderClient getContentProviderClient() {
        Log.i(TAG, "Get ContentProviderClient");

        ContentResolver r = mContext.getContentResolver();
        if (r == null) {
            Log.e(TAG, "getContentProviderClient() content resolver is null!");
            return null;
        }

        // The result is null when no provider is registered under the authority; getFileDescriptor
        // then returns null for every lookup in the call.
        ContentProviderClient client = r.acquireContentProviderClient(authority);
        if (client == null) {
            Log.e(TAG, "getContentProviderClient() content provider client is null!");
            return null;
        }
        return client;
    }

    private Object[] getFileDescriptor(ContentProviderClient client, String fileName, SpenDBType spenDBType) {
        if (client == null) {
            Log.e(TAG, "getFileDescriptor() ContentProviderClient is null");
            return null;
        }

        AssetFileDescriptor descriptor = null;
        try {
            // The file name becomes the URI path, so the block analyzer is requested as the
            // authority followed by "/ba", and a language as the authority followed by its code.
            Uri uri = Uri.parse("content://" + authority + '/' + fileName);
            String providerMode;
            if (spenDBType.equals(SpenDBType.BlockAnalyzer)) {
                providerMode = PROVIDER_MODE_BLOCK_ANALYZER;
            } else {
                providerMode = PROVIDER_MODE_OCRDB;
            }

            Log.i(TAG, uri.toString());
            // Exceptions thrown while opening or logging, including the one raised when a null
            // result reaches getLength, are caught below. In each case descriptor stays null or
            // keeps what was opened.
            descriptor = client.openAssetFile(uri, providerMode);
            Log.i(TAG, "getFileDescriptor() asset data size: " + descriptor.getLength());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        if (descriptor == null) {
            Log.e(TAG, "getFileDescriptor() AssetFileDescriptor is null");
            return null;
        }

        // The layout matches what loadDB receives as its descriptor argument: file descriptor,
        // start offset, then length.
        Object[] dbArg = new Object[] { descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength() };
        return dbArg;
    }

    private void closeContentProviderClient(ContentProviderClient client) {
        Log.i(TAG, "Close ContentProviderClient");
        if (client == null) {
          Log.e(TAG, "closeContentProviderClient() content provider client is null!");
          return;
        }
        // release ends this client's connection to the provider, so the client must not be used
        // again after this call.
        client.release();
    }
}
