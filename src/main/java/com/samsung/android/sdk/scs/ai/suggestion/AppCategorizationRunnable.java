/*
 * Asks a content provider to categorize app package names and hands back the returned strings
 * through the task's result source. Names gathered by setPackageNames are sent by execute in one
 * ContentResolver.call; a null reply, a result code other than 1, or a missing list ends in a
 * ResultException instead.
 */
package com.samsung.android.sdk.scs.ai.suggestion;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.sdk.scs.base.ResultException;
import com.samsung.android.sdk.scs.base.tasks.TaskRunnable;

import java.util.ArrayList;
import java.util.List;

public class AppCategorizationRunnable extends TaskRunnable<List<String>> {
    private static final String TAG = "AppCategorizationRunnable";
    private Context mContext;
    private ArrayList<String> mPackageNames;

    public AppCategorizationRunnable(Context context) {
        this.mContext = context;
        this.mPackageNames = new ArrayList<>();
    }

    @Override
    public String getFeatureName() {
        return "FEATURE_SUGGESTION_SUGGEST_APP_CATEGORY";
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate names and keep duplicates.
     */
    public void setPackageNames(List<String> packageNames) {
        mPackageNames.addAll(packageNames);
    }

    @Override
    public void execute() {
        ContentResolver resolver = mContext.getContentResolver();
        Bundle params = new Bundle();
        params.putStringArrayList("packageNames", mPackageNames);
        Bundle bundle = resolver.call(Uri.parse("content://com.samsung.android.scs.ai.suggestion"),
                "methodSuggestAppCategory", null, params);

        if (bundle == null) {
            Log.e(TAG, "getAppCategories ContentResolver result is null!!");
            mSource.setException(new ResultException(5, "ContentResolver is null"));
            return;
        }

        // getInt yields 0 when the key is absent, so a reply without a code takes the error path
        // as code "0".
        int resultCode = bundle.getInt("resultCode");
        if (resultCode != 1) {
            Log.e(TAG, "unexpected resultCode!!! resultCode: " + resultCode);
            // Only 500 keeps its own code; any other failure, say 3, becomes ResultException(2000,
            // "3").
            if (resultCode == 500) {
                mSource.setException(new ResultException(500));
            } else {
                mSource.setException(new ResultException(2000, Integer.toString(resultCode)));
            }
            return;
        }

        ArrayList<String> result = bundle.getStringArrayList("resultSuggestAppCategories");
        if (result == null) {
            Log.e(TAG, "null!! result: " + result);
            mSource.setException(new ResultException(2000, "bundle content is null"));
            return;
        }

        mSource.setResult(result);

    }
}
