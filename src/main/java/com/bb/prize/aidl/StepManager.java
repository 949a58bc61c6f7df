/*
 * Lets one process hand a StepCallBack to another over Binder through a single one-way
 * registerCallBack call. The client's proxy writes the callback's binder into the parcel. The
 * service's stub reads that binder back, turns it into a StepCallBack with
 * StepCallBackStub.asInterface, and passes it to the subclass's registerCallBack. The service can
 * then call onStepsUpdated and onStatusChanged on it to reach the client. If transact returns
 * false and defaultImpl holds a fallback, the proxy calls the fallback instead.
 */
package com.bb.prize.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StepManager extends android.os.IInterface {
    void registerCallBack(StepCallBack callBack) throws android.os.RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class StepManagerStub extends Binder implements StepManager {
        /**
         * Token written by the proxy and checked by enforceInterface in onTransact; both ends must
         * match.
         */
        private static final String DESCRIPTOR = "com.bb.prize.aidl.IStepManager";
        static final int TRANSACTION_registerCallBack = 1;

        /**
         * Construct the stub at attach it to the interface.
         */
        public StepManagerStub() {
            // Registers this object under DESCRIPTOR so asInterface in the same process returns it
            // without a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.bb.prize.aidl.IStepManager interface,
         * generating a proxy if needed.
         */
        public static StepManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process yields the stub itself; any other binder is wrapped in a
            // new proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof StepManager) {
                return (StepManager) iin;
            }
            return new StepManagerProxy(obj);
        }

        public static StepManager getDefaultImpl() {
            return StepManagerProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    StepCallBack _arg0;
                    // A null binder becomes a null callback; a binder from this process becomes
                    // the original callback object; any other binder becomes a StepCallBack proxy.
                    _arg0 = StepCallBack.StepCallBackStub.asInterface(data.readStrongBinder());
                    this.registerCallBack(_arg0);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class StepManagerProxy implements StepManager {
            public static StepManager defaultImpl;
            private IBinder remote;

            StepManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallBack(StepCallBack callBack) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder and arrives at the service as null.
                    data.writeStrongBinder((((callBack != null)) ? (callBack.asBinder()) : (null)));
                    // One-way with no reply parcel, so the call returns at once and the
                    // registration result is never seen here.
                    boolean status = remote.transact(StepManagerStub.TRANSACTION_registerCallBack, data, null, IBinder.FLAG_ONEWAY);
                    if (!status && StepManagerStub.getDefaultImpl() != null) {
                        StepManagerStub.getDefaultImpl().registerCallBack(callBack);
                        // The finally block still recycles the parcel after this early return.
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
