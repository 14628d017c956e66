/*
 * Handles the PKI callback broadcast that follows ScaProduct.requestPki(modelCode, itemId,
 * callback) and passes a ProductDataSet to the caller's callback. accept() runs on a worker thread
 * and reads the result code from the intent extras. On SUCCESS it opens "<modelCode>/<itemId>"
 * through a new ScaProduct with the same appId, so the same stored token is used. The receiver
 * unregisters itself in finally once it has handled a broadcast.
 */
package com.samsung.sca.odm.dos.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.samsung.sca.odm.dos.common.Constants;
import com.samsung.sca.odm.dos.common.LOG;
import com.samsung.sca.odm.dos.common.ScaMonitorReceiver;

public class PkiMonitorReceiverImpl extends ScaMonitorReceiver {
    private static final String ACTION_PKI_CALLBACK = "android.intent.action.PKI_CALLBACK";
    /**
     * Same tag format as ScaAbstractApi, with a fixed version and this class as the category.
     */
    private static final String TAG = String.format("[SCPMSDK][%s][%s]", "1.0.0802", "PkiMonitorReceiverImpl");

    private final String appId;
    private final String modelCode;
    private final String itemId;

    ProductCallBackConsumer function;

    PkiMonitorReceiverImpl(final Context context, final String appId, final String modelCode, final String itemId, final ProductCallBackConsumer function) {
        super(context, TAG, ACTION_PKI_CALLBACK);

        this.function = function;
        this.appId = appId;
        this.modelCode = modelCode;
        this.itemId = itemId;
    }

    @Override
    public void accept(Intent intent) {
        String TAG = PkiMonitorReceiverImpl.TAG;
        try {
            // Null extras throw here and end in the catch branch as an exception result.
            final Bundle extras = intent.getExtras();
            // A missing "result" extra reads as 0, which is neither SUCCESS nor FAIL and takes the
            // non-success branch.
            final int resultCode = extras.getInt("result", 0);

            LOG.d(TAG, () -> "requestPki : callback result  = " + resultCode);

            if (Constants.Result.SUCCESS == resultCode) {
                LOG.d(TAG, () -> "requestPki : openFile" );

                final String parameter = modelCode + "/" + itemId;
                final ParcelFileDescriptor pfd = new ScaProduct(context, appId).openFile(parameter);

                // Both branches build the result from the broadcast extras and differ only in
                // whether a descriptor is attached.
                if (null == pfd) {
                    LOG.e(TAG, "cannot get product Info: " + extras.getInt("rcode") + ", " + extras.getString("rmsg"));
                    function.accept(ProductDataSet.create(extras, null));
                } else {
                    function.accept(ProductDataSet.create(extras, pfd));
                }

            } else {
                function.accept(ProductDataSet.create(extras, null));
            }

        } catch (Throwable throwable) {
            LOG.e(TAG, "cannot get pki from scpm : " + throwable.getMessage());
            function.accept(ProductDataSet.create(throwable));
        } finally {
            LOG.d(TAG, () -> "unregister");
            // Running in finally means the receiver stops listening after success, failure or an
            // exception alike.
            unregister();
        }
    }
}
