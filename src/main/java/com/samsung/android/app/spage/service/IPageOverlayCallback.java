/*
 * Binder interface through which the overlay service reports back to its client: a moved offset
 * and a state change, each as one int. The client hands its Stub to IPageOverlay.init, and the
 * service reaches it through asInterface, which yields the local object in the same process or a
 * Proxy otherwise. Both calls go one-way, so the service never blocks on the client and never
 * learns whether a callback failed.
 */
package com.samsung.android.app.spage.service;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Callbacks from the page overlay service. */
public interface IPageOverlayCallback extends IInterface {
    /**
     * Must equal the receiving Stub's descriptor, since onTransact rejects parcels carrying a
     * different token.
     */
    String DESCRIPTOR = "com.samsung.android.app.spage.service.IPageOverlayCallback";

    /** Default implementation for IPageOverlayCallback. */
    public static class Default implements com.samsung.android.app.spage.service.IPageOverlayCallback {
        /**
         * The Default callbacks ignore their arguments and do nothing.
         */
        @Override
        public void onMoveUpdated(int offsetY) throws RemoteException {
        }

        @Override
        public void onOverlayStateChanged(int state) throws RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            // Not backed by a binder, so passing a Default where a binder is needed yields null.
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public abstract static class Stub extends Binder implements com.samsung.android.app.spage.service.IPageOverlayCallback {
        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering under DESCRIPTOR lets a same-process asInterface call return this object
            // directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.samsung.android.app.spage.service.IPageOverlayCallback interface,
         * generating a proxy if needed.
         */
        public static com.samsung.android.app.spage.service.IPageOverlayCallback asInterface(android.os.IBinder obj) {
            // A null binder maps to a null callback.
            if ((obj == null)) {
                return null;
            }
            // A local implementation is returned as is; a remote binder yields null here and is
            // wrapped below.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.samsung.android.app.spage.service.IPageOverlayCallback))) {
                return ((com.samsung.android.app.spage.service.IPageOverlayCallback) iin);
            }
            // Wrapping makes each callback method a one-way transaction on the remote binder.
            return new com.samsung.android.app.spage.service.IPageOverlayCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Token checks apply only to user codes; INTERFACE_TRANSACTION is answered without
            // one.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Replies with the interface name to a descriptor query.
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_onMoveUpdated: {
                    int _arg0;
                    // The single int is read straight back as the offset; no reply is written
                    // because both calls are one-way.
                    _arg0 = data.readInt();
                    this.onMoveUpdated(_arg0);
                    break;
                }
                case TRANSACTION_onOverlayStateChanged: {
                    int _arg0;
                    // The state int is passed on unchanged; its values are defined by the sender.
                    _arg0 = data.readInt();
                    this.onOverlayStateChanged(_arg0);
                    break;
                }
                default: {
                    // Codes not listed here fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        private static class Proxy implements com.samsung.android.app.spage.service.IPageOverlayCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // The remote binder behind every callback sent from this Proxy.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onMoveUpdated(int offsetY) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(offsetY);
                    // One-way, so the call returns without waiting for the client and passes on no
                    // remote exception.
                    mRemote.transact(Stub.TRANSACTION_onMoveUpdated, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onOverlayStateChanged(int state) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written the same way as onMoveUpdated: the token, then one int.
                    _data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_onOverlayStateChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Consecutive from FIRST_CALL_TRANSACTION; the Stub's switch uses the same constants.
         */
        static final int TRANSACTION_onMoveUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onOverlayStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * Receives one int, named offsetY, per update.
     */
    public void onMoveUpdated(int offsetY) throws RemoteException;

    /**
     * Receives one int state per change; the values used are set by the service.
     */
    public void onOverlayStateChanged(int state) throws RemoteException;
}
