/*
 * Client for the product provider that fetches PKI data per model code. requestPki(String[]) asks
 * synchronously and returns the reply as a ProductDataSet. getPki opens the "<modelCode>/<itemId>"
 * file and pairs it with a getPki reply, falling back to getLastError when the file can't be
 * opened. The callback form of requestPki registers a PkiMonitorReceiverImpl before sending
 * requestCallBackPki, so the answer comes as a broadcast and reaches the consumer on another
 * thread. Every path sends the token stored by register().
 */
package com.samsung.sca.odm.dos.product;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.samsung.sca.odm.dos.common.AbstractScaOdmApi;
import com.samsung.sca.odm.dos.common.Constants;
import com.samsung.sca.odm.dos.common.LOG;
import com.samsung.sca.odm.dos.common.ScaDataSet;
import com.samsung.sca.odm.dos.common.TokenStore;

public class ScaProduct extends AbstractScaOdmApi {

    private static final String AUTHORITY = "com.samsung.android.scpm.product";
    private static final String REQUEST_PKI = "requestPki";
    private static final String REQUEST_CALLBACK_PKI = "requestCallBackPki";
    private static final String GET_PKI = "getPki";
    private static final String GET_LAST_ERROR = "getLastError";
    public static final String MODEL_CODES = "modelCodes";
    public static final String MODEL_CODE = "modelCode";
    public static final String ITEM_ID = "itemId";


    public ScaProduct(Context context, String appId) {
        super(context, appId, "Product");
    }

    /**
     * A null array throws NullPointerException to the caller, because length is read before the
     * try.
     */
    public ProductDataSet requestPki(final String[] model_codes) {
        LOG.i(TAG, "requestPki : " + model_codes.length);

        // An empty array returns FAIL at once without contacting the provider.
        if ((model_codes.length < 1)) {
            return new ProductDataSet(Constants.Result.FAIL,
                    ScaDataSet.INTERNAL_AGENT_ERROR, "There is no model codes.", null, null, null, null, null, null, null, null);
        }

        try {
            final Bundle arguments = new Bundle();
            arguments.putStringArray(MODEL_CODES, model_codes);
            final Bundle bundle = call(REQUEST_PKI, context.getPackageName(), arguments);

            // This path never attaches a file descriptor.
            return ProductDataSet.create(bundle, null);

        } catch (Exception e) {
            LOG.e(TAG, "cannot get pki from scpm : " + e.getMessage());
            return ProductDataSet.create(e);
        }
    }

    public ProductDataSet getPki(final String modelCode, final String itemId) {
        LOG.i(TAG, "getPki : " + modelCode + ", itemId : " + itemId);
        LOG.d(TAG, () -> "getPki : " + modelCode + ", has token : " + (null != TokenStore.load(context, appId)));

        try {
            // For modelCode "A1" and itemId "7" the file path segment is "A1/7", matching what
            // PkiMonitorReceiverImpl opens.
            final String parameter = modelCode + "/" + itemId;

            final ParcelFileDescriptor pfd = openFile(parameter);

            final Bundle arguments = new Bundle();
            // call() also puts the stored token under the same key, so this value is replaced by
            // an identical one.
            arguments.putString("token", TokenStore.load(context, appId));
            arguments.putString(MODEL_CODE, modelCode);

            // Without a descriptor the provider is asked for the last error, and the model code
            // goes along in the arguments.
            if (null == pfd) {
                final Bundle bundle = call(GET_LAST_ERROR, context.getPackageName(), arguments);
                LOG.e(TAG, "cannot get product Info: " + bundle.getInt("rcode") + ", " + bundle.getString("rmsg"));
                return ProductDataSet.create(bundle, null);
            }

            final Bundle bundle = call(GET_PKI, context.getPackageName(), arguments);
            return ProductDataSet.create(bundle, pfd);

        } catch (Exception e) {
            LOG.e(TAG, "cannot get product Info : " + e.getMessage());
            return ProductDataSet.create(e);
        }
    }

    public void requestPki(final String modelCode, final String itemId, final ProductCallBackConsumer function) {
        LOG.i(TAG, "requestPki modelCode : " + modelCode + ", itemId : " + itemId);

        // Only modelCode is checked; a null itemId passes through into the path and arguments.
        if ((modelCode == null)) {
            function.accept(new ProductDataSet(Constants.Result.FAIL, ScaDataSet.INTERNAL_AGENT_ERROR,
                    "There is no model codes.", null, null, null, null, null, null, null, null));
            return;
        }

        try {

            // The receiver is registered before the request goes out, so a quick broadcast from
            // the provider is not missed.
            new PkiMonitorReceiverImpl(context, appId, modelCode, itemId, function).register();

            final Bundle arguments = new Bundle();
            arguments.putString(MODEL_CODE, modelCode);
            arguments.putString(ITEM_ID, itemId);

            // The reply Bundle is not used; the result reaches the consumer only through the
            // receiver.
            call(REQUEST_CALLBACK_PKI, context.getPackageName(), arguments);

        } catch (Exception e) {
            LOG.e(TAG, "cannot get pki from scpm : " + e.getMessage());
            // The consumer is told about the failure on the calling thread, not through the
            // receiver.
            function.accept(ProductDataSet.create(e));
        }
    }

    @Override
    protected Uri getUri() {
        return Uri.parse("content://" + AUTHORITY + "/");
    }

    @Override
    protected String getAuthority() {
        return AUTHORITY;
    }
}
