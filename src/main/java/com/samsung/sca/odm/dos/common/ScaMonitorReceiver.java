/*
 * Base broadcast receiver for a single intent action. register() subscribes it through the stored
 * context, and onReceive hands each intent to the subclass's accept() on a new thread so the
 * broadcast returns at once.
 */
package com.samsung.sca.odm.dos.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.function.Consumer;

public abstract class ScaMonitorReceiver extends BroadcastReceiver implements Consumer<Intent> {

    IntentFilter intentFilter;
    String name;
    protected Context context;

    /**
     * name serves as the log tag for every message from this receiver.
     */
    protected ScaMonitorReceiver(final Context context, final String name, final String action) {
        this.context = context;
        this.name = name;
        this.intentFilter = new IntentFilter(action);
    }

    public void register() {
        LOG.i(name, "register with flag");
        // RECEIVER_EXPORTED lets broadcasts sent by other apps, such as the provider's, reach this
        // receiver.
        context.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
    }

    public void unregister() {
        // Unregistering a receiver that isn't registered throws IllegalArgumentException, which is
        // only logged here.
        try {
            context.unregisterReceiver(this);
        } catch (Throwable throwable) {
            LOG.e(name, throwable.getMessage());
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        LOG.i(name, "onReceive: " + intent.getAction());
        try {
            // accept() runs off the main thread, so subclasses must not rely on being on it.
            new Thread(() -> accept(intent)).start();
        } catch (Throwable t) {
            LOG.e(name, t.getMessage());
        }
    }
}
