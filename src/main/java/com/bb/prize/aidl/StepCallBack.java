/*
 * Carries step counts and an on/off status from one process to another over Binder. The sending
 * side obtains a proxy through asInterface and calls onStepsUpdated or onStatusChanged. The proxy
 * writes the interface token and the argument into a Parcel and sends it one-way. On the receiving
 * side, the stub's onTransact checks the token, reads the argument back and calls the matching
 * method on the concrete subclass. When the remote transact returns false and a fallback is held
 * in defaultImpl, the proxy repeats the call on that fallback.
 */
package com.bb.prize.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StepCallBack extends android.os.IInterface {
    void onStepsUpdated(int steps) throws android.os.RemoteException;

    void onStatusChanged(boolean on) throws android.os.RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class StepCallBackStub extends Binder implements StepCallBack {
        /**
         * The proxy writes this token at the head of every call and the stub checks it with
         * enforceInterface, so both sides must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.bb.prize.aidl.IStepCallBack";
        /**
         * The proxy and the stub must agree on these codes; they select the branch in onTransact.
         */
        static final int TRANSACTION_onStepsUpdated = 1;
        static final int TRANSACTION_onStatusChanged = 2;

        public StepCallBackStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in this process return this
            // object directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.bb.prize.aidl.IStepCallBack interface,
         * generating a proxy if needed.
         */
        public static StepCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A caller in the same process gets the stub itself and no parceling happens; a caller
            // in another process gets a proxy around the raw binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof StepCallBack) {
                return (StepCallBack) iin;
            }
            return new StepCallBackProxy(obj);
        }

        public static StepCallBack getDefaultImpl() {
            return StepCallBackProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query with the token string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStepsUpdated: {
                    // Throws when the parcel's token does not match DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onStepsUpdated(_arg0);
                    return true;
                }
                case TRANSACTION_onStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Booleans travel as ints, and any nonzero value reads as true, e.g. 1 gives
                    // true and 0 gives false.
                    _arg0 = (0 != data.readInt());
                    this.onStatusChanged(_arg0);
                    return true;
                }
                default: {
                    // Codes not handled here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class StepCallBackProxy implements StepCallBack {
            /**
             * Fallback used by both proxy methods when transact returns false.
             */
            public static StepCallBack defaultImpl;
            private IBinder remote;

            StepCallBackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStepsUpdated(int steps) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(steps);
                    // FLAG_ONEWAY with a null reply makes transact return without waiting for the
                    // remote method, so nothing it does, including throwing, reaches this caller.
                    boolean status = remote.transact(StepCallBackStub.TRANSACTION_onStepsUpdated, data, null, IBinder.FLAG_ONEWAY);
                    if (!status && StepCallBackStub.getDefaultImpl() != null) {
                        StepCallBackStub.getDefaultImpl().onStepsUpdated(steps);
                    }
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void onStatusChanged(boolean on) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes the flag as 1 or 0 to match the stub's nonzero test.
                    data.writeInt(on ? 1 : 0);
                    boolean status = remote.transact(StepCallBackStub.TRANSACTION_onStatusChanged, data, null, IBinder.FLAG_ONEWAY);
                    if (!status && StepCallBackStub.getDefaultImpl() != null) {
                        StepCallBackStub.getDefaultImpl().onStatusChanged(on);
                    }
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
