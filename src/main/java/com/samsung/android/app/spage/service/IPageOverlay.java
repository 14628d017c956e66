/*
 * Binder interface for driving a page overlay from another process. A caller gets an
 * implementation from Stub.asInterface: a local object if one lives in the same process, otherwise
 * a Proxy. Each Proxy method writes the interface token and its arguments into a Parcel and sends
 * them under a numbered transaction code. Stub.onTransact on the receiving side checks the token,
 * reads the arguments back in the same order and calls the matching abstract method. Only init
 * waits for a reply; every other call is sent one-way.
 */
package com.samsung.android.app.spage.service;

import android.content.res.Configuration;
import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.MotionEvent;

/**
 * Binder interface of the page overlay service.
 */
public interface IPageOverlay extends IInterface {
    /**
     * Written as the interface token by every Proxy call and checked by Stub.onTransact, so both
     * sides must carry the same string or calls are rejected.
     */
    String DESCRIPTOR = "com.samsung.android.app.spage.service.IPageOverlay";

    /** Default implementation for IPageOverlay. */
    public static class Default implements com.samsung.android.app.spage.service.IPageOverlay {
        /**
         * Each Default method does nothing and returns immediately.
         */
        @Override
        public void init(android.os.IBinder wm, com.samsung.android.app.spage.service.IPageOverlayCallback callback) throws RemoteException {
        }

        @Override
        public void moveStart(MotionEvent event) throws RemoteException {
        }

        @Override
        public void moveUpdate(MotionEvent event, int context) throws RemoteException {
        }

        @Override
        public void moveFinish(MotionEvent event) throws RemoteException {
        }

        @Override
        public void onConfigurationChanged(Configuration config) throws RemoteException {
        }

        @Override
        public void updateActivityLifecycleState(int state) throws RemoteException {
        }

        @Override
        public void showOverlay(int from) throws RemoteException {
        }

        @Override
        public void hideOverlay(int from) throws RemoteException {
        }

        @Override
        public void onHomePressed() throws RemoteException {
        }

        @Override
        public void swipeHomeButtonStart(MotionEvent event) throws RemoteException {
        }

        @Override
        public void swipeHomeButtonUpdate(MotionEvent event, int offsetX, int offsetY) throws RemoteException {
        }

        @Override
        public void swipeHomeButtonFinish(MotionEvent event) throws RemoteException {
        }

        @Override
        public void onAppDeselected() throws RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            // A Default object is not backed by any binder, so it returns null here.
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public abstract static class Stub extends Binder implements com.samsung.android.app.spage.service.IPageOverlay {
        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface find this object when
            // a caller in the same process calls asInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.samsung.android.app.spage.service.IPageOverlay interface,
         * generating a proxy if needed.
         */
        public static com.samsung.android.app.spage.service.IPageOverlay asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // Returns the registered local object only when the binder lives in this process; for
            // a remote binder it yields null.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.samsung.android.app.spage.service.IPageOverlay))) {
                return ((com.samsung.android.app.spage.service.IPageOverlay) iin);
            }
            // Remote binders are wrapped so that interface calls are turned into transactions.
            return new com.samsung.android.app.spage.service.IPageOverlay.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Token checks apply only to user transaction codes; system codes such as
            // INTERFACE_TRANSACTION carry no token.
            String descriptor = DESCRIPTOR;
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                // Throws if the caller's parcel does not start with this interface's token.
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with the interface name and handles nothing
                    // further.
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_init: {
                    android.os.IBinder _arg0;
                    // Arguments are read in the exact order the Proxy wrote them; reordering
                    // either side would shift every later value.
                    _arg0 = data.readStrongBinder();
                    com.samsung.android.app.spage.service.IPageOverlayCallback _arg1;
                    // The callback binder is turned back into an interface here, so a same-process
                    // callback arrives as the object itself and a remote one as a callback Proxy.
                    _arg1 = com.samsung.android.app.spage.service.IPageOverlayCallback.Stub.asInterface(data.readStrongBinder());
                    this.init(_arg0, _arg1);
                    // Only init writes a reply, because it is the only call the Proxy sends as a
                    // two-way transaction.
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_moveStart: {
                    MotionEvent _arg0;
                    // The MotionEvent comes through readTypedObject, so a null event sent by the
                    // caller arrives as null.
                    _arg0 = IPageOverlay._Parcel.readTypedObject(data, MotionEvent.CREATOR);
                    this.moveStart(_arg0);
                    break;
                }
                case TRANSACTION_moveUpdate: {
                    MotionEvent _arg0;
                    _arg0 = IPageOverlay._Parcel.readTypedObject(data, MotionEvent.CREATOR);
                    int _arg1;
                    // Read after the event, matching the Proxy, which writes the int after the
                    // event.
                    _arg1 = data.readInt();
                    this.moveUpdate(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_moveFinish: {
                    MotionEvent _arg0;
                    _arg0 = IPageOverlay._Parcel.readTypedObject(data, MotionEvent.CREATOR);
                    this.moveFinish(_arg0);
                    break;
                }
                case TRANSACTION_onConfigurationChanged: {
                    Configuration _arg0;
                    // The configuration also uses the null-marker format, so a null config is
                    // passed on as null.
                    _arg0 = IPageOverlay._Parcel.readTypedObject(data, Configuration.CREATOR);
                    this.onConfigurationChanged(_arg0);
                    break;
                }
                case TRANSACTION_updateActivityLifecycleState: {
                    int _arg0;
                    // The lifecycle state, showOverlay's from value and hideOverlay's from value
                    // are each one int, passed on unchanged.
                    _arg0 = data.readInt();
                    this.updateActivityLifecycleState(_arg0);
                    break;
                }
                case TRANSACTION_showOverlay: {
                    int _arg0;
                    _arg0 = data.readInt();
                    this.showOverlay(_arg0);
                    break;
                }
                case TRANSACTION_hideOverlay: {
                    int _arg0;
                    _arg0 = data.readInt();
                    this.hideOverlay(_arg0);
                    break;
                }
                case TRANSACTION_onHomePressed: {
                    // Calls with no arguments still carry the token, which was checked above.
                    this.onHomePressed();
                    break;
                }
                case TRANSACTION_swipeHomeButtonStart: {
                    MotionEvent _arg0;
                    _arg0 = IPageOverlay._Parcel.readTypedObject(data, MotionEvent.CREATOR);
                    this.swipeHomeButtonStart(_arg0);
                    break;
                }
                case TRANSACTION_swipeHomeButtonUpdate: {
                    MotionEvent _arg0;
                    _arg0 = IPageOverlay._Parcel.readTypedObject(data, MotionEvent.CREATOR);
                    int _arg1;
                    // The two offsets follow the event in x-then-y order, as the Proxy writes
                    // them.
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.swipeHomeButtonUpdate(_arg0, _arg1, _arg2);
                    break;
                }
                case TRANSACTION_swipeHomeButtonFinish: {
                    MotionEvent _arg0;
                    _arg0 = IPageOverlay._Parcel.readTypedObject(data, MotionEvent.CREATOR);
                    this.swipeHomeButtonFinish(_arg0);
                    break;
                }
                case TRANSACTION_onAppDeselected: {
                    this.onAppDeselected();
                    break;
                }
                default: {
                    // Unknown codes go to Binder's own handling, which returns false for codes it
                    // does not recognize.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Returning true tells the binder layer the code was handled.
            return true;
        }

        private static class Proxy implements com.samsung.android.app.spage.service.IPageOverlay {
            /**
             * Every Proxy call is sent through this remote binder.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, so asInterface on this result wraps it again instead
                // of finding a local object.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void init(android.os.IBinder wm, com.samsung.android.app.spage.service.IPageOverlayCallback callback) throws RemoteException {
                // Parcels come from a shared pool and are handed back in the finally block even
                // when transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token written first is what enforceInterface checks on the receiving
                    // side.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(wm);
                    // The callback is written as a binder so the service can call back into this
                    // process through it.
                    _data.writeStrongInterface(callback);
                    // Flag 0 makes this a blocking call that waits for the remote init to finish
                    // and fill the reply.
                    mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
                    // Throws here if the reply holds an exception instead of the no-exception
                    // marker.
                    _reply.readException();
                } finally {
                    // Both parcels are returned to the pool whether or not the call succeeded.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void moveStart(MotionEvent event) throws RemoteException {
                // One-way calls get no reply parcel.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes a presence marker before the event, so a null event is encoded as the
                    // single int 0.
                    IPageOverlay._Parcel.writeTypedObject(_data, event, 0);
                    // FLAG_ONEWAY returns once the transaction is queued, so the caller never sees
                    // whether moveStart ran or failed remotely.
                    mRemote.transact(Stub.TRANSACTION_moveStart, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void moveUpdate(MotionEvent event, int context) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPageOverlay._Parcel.writeTypedObject(_data, event, 0);
                    // The int goes after the event; the Stub's reads depend on this order.
                    _data.writeInt(context);
                    mRemote.transact(Stub.TRANSACTION_moveUpdate, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void moveFinish(MotionEvent event) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPageOverlay._Parcel.writeTypedObject(_data, event, 0);
                    mRemote.transact(Stub.TRANSACTION_moveFinish, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration config) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null configuration is sent as the 0 marker alone.
                    IPageOverlay._Parcel.writeTypedObject(_data, config, 0);
                    mRemote.transact(Stub.TRANSACTION_onConfigurationChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateActivityLifecycleState(int state) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The state value is sent raw; its meaning is left entirely to the receiver.
                    _data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_updateActivityLifecycleState, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void showOverlay(int from) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(from);
                    mRemote.transact(Stub.TRANSACTION_showOverlay, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void hideOverlay(int from) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(from);
                    mRemote.transact(Stub.TRANSACTION_hideOverlay, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onHomePressed() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is written; the receiver needs nothing else for this call.
                    mRemote.transact(Stub.TRANSACTION_onHomePressed, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void swipeHomeButtonStart(MotionEvent event) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPageOverlay._Parcel.writeTypedObject(_data, event, 0);
                    mRemote.transact(Stub.TRANSACTION_swipeHomeButtonStart, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void swipeHomeButtonUpdate(MotionEvent event, int offsetX, int offsetY) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPageOverlay._Parcel.writeTypedObject(_data, event, 0);
                    // offsetX is written before offsetY, matching the Stub's read order.
                    _data.writeInt(offsetX);
                    _data.writeInt(offsetY);
                    mRemote.transact(Stub.TRANSACTION_swipeHomeButtonUpdate, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void swipeHomeButtonFinish(MotionEvent event) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    IPageOverlay._Parcel.writeTypedObject(_data, event, 0);
                    // As with the other gesture calls, the finish event is sent one-way with no
                    // reply.
                    mRemote.transact(Stub.TRANSACTION_swipeHomeButtonFinish, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onAppDeselected() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent one-way like every call except init.
                    mRemote.transact(Stub.TRANSACTION_onAppDeselected, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION; both ends use these
         * constants, so renumbering or inserting one breaks compatibility with a peer built with
         * the old numbers.
         */
        static final int TRANSACTION_init = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_moveStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_moveUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_moveFinish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_onConfigurationChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_updateActivityLifecycleState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_showOverlay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_hideOverlay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_onHomePressed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_swipeHomeButtonStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);

        static final int TRANSACTION_swipeHomeButtonUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);

        static final int TRANSACTION_swipeHomeButtonFinish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);

        /**
         * Last code in use, offset 12.
         */
        static final int TRANSACTION_onAppDeselected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    }

    /**
     * Helpers for the nullable-object format: an int marker (1 present, 0 absent) followed by the
     * object's own fields when present.
     */
    class _Parcel {

        static private <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // Any non-zero marker counts as present, so a marker of 0 is the only way a null is
            // read.
            if ((0 != parcel.readInt())) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        static private <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                // The flags are passed to the object's own writeToParcel; every call in this
                // interface passes 0.
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * The only two-way call: the callback supplied here is how the service reports back through
     * IPageOverlayCallback.
     */
    public void init(android.os.IBinder wm, com.samsung.android.app.spage.service.IPageOverlayCallback callback) throws RemoteException;

    public void moveStart(MotionEvent event) throws RemoteException;

    /**
     * The int named context is sent after the event and passed through untouched.
     */
    public void moveUpdate(MotionEvent event, int context) throws RemoteException;

    public void moveFinish(MotionEvent event) throws RemoteException;

    public void onConfigurationChanged(Configuration config) throws RemoteException;

    public void updateActivityLifecycleState(int state) throws RemoteException;

    public void showOverlay(int from) throws RemoteException;

    public void hideOverlay(int from) throws RemoteException;

    public void onHomePressed() throws RemoteException;

    public void swipeHomeButtonStart(MotionEvent event) throws RemoteException;

    /**
     * Offsets travel as two ints after the event; no range is enforced on either side.
     */
    public void swipeHomeButtonUpdate(MotionEvent event, int offsetX, int offsetY) throws RemoteException;

    public void swipeHomeButtonFinish(MotionEvent event) throws RemoteException;

    /**
     * Like every method except init, this is delivered without waiting for the receiver.
     */
    public void onAppDeselected() throws RemoteException;
}
