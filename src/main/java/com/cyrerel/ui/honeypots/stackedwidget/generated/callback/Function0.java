package com.cyrerel.ui.honeypots.stackedwidget.generated.callback;

/**
 * No-argument lambda callback of the data-binding layouts: hands each invocation to the binding
 * with the id of the expression that created it.
 */
public final class Function0 implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    final Listener mListener;
    /**
     * This is fixed at construction, so one binding can serve several lambdas and tell them apart.
     */
    final int mSourceId;

    public Function0(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public kotlin.Unit invoke() {
        return mListener._internalCallbackInvoke(mSourceId);
    }

    public interface Listener {
        kotlin.Unit _internalCallbackInvoke(int sourceId);
    }
}
