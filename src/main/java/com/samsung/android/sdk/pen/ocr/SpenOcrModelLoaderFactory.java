/*
 * Picks a model loader from the requested type and hands it the context and model manager.
 * PROVIDER and ONEUI41 map to their data-provider loaders.
 */
package com.samsung.android.sdk.pen.ocr;

import android.content.Context;

public class SpenOcrModelLoaderFactory {
    public enum MODEL_LOADER{
        PROVIDER,
        ONEUI41,
        ASSETS
    }

    public static SpenIOcrModelLoader createModelLoader(Context context, SpenIOcrModelManager ocrModelManager, MODEL_LOADER modelLoaderType){

        // Only equality tests are used, so ASSETS and null both reach the local asset file loader.
        if(modelLoaderType == MODEL_LOADER.PROVIDER) return new SpenOcrModelLoaderForDataProvider(context, ocrModelManager);
        else if(modelLoaderType == MODEL_LOADER.ONEUI41) return new SpenOcrModelLoaderForDataProvider_OneUI41(context, ocrModelManager);
        else return  new SpenOcrModelLoaderForLocalAssetFile(context, ocrModelManager);
    }

}
