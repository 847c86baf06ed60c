/*
 * Defines a one-way Binder callback through which a service reports either a result Bundle or an
 * error code and message. Stub is implemented by the receiving side and unpacks incoming
 * transactions into onResult or onError. asInterface hands callers either that local object or a
 * Proxy, which packs the same arguments into a Parcel and sends them across processes. Proxy and
 * Stub must write and read fields in the same order under the same transaction codes.
 */
package com.xiaomi.accountsdk.activate;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IActivateServiceResponse extends IInterface {

    public static abstract class Stub extends Binder implements IActivateServiceResponse {
        private static final String DESCRIPTOR = "com.xiaomi.accountsdk.activate.IActivateServiceResponse";

        /**
         * Proxy.transact and onTransact share these codes, so changing one side alone would route
         * calls to the wrong method or to super.
         */
        static final int TRANSACTION_onResult = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object, so
            // same-process callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IActivateServiceResponse asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IActivateServiceResponse) {
                return (IActivateServiceResponse) iin;
            }
            // A remote binder, or a local one that does not implement this interface, is wrapped
            // in a Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    // Rejects a parcel whose interface token is not this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle value = null;
                    // A leading 0 means onResult was sent null, and a 1 means a Bundle follows,
                    // matching the marker Proxy.onResult writes.
                    if (0 != data.readInt()) {
                        value = Bundle.CREATOR.createFromParcel(data);
                    }
                    this.onResult(value);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    String errorMessage = data.readString();
                    this.onError(errorCode, errorMessage);
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IActivateServiceResponse {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(Bundle value) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (value != null) {
                        _data.writeInt(1);
                        value.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply parcel makes the call return without waiting
                    // for the receiver, so no result or remote exception comes back.
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(errorMessage);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    void onResult(Bundle value) throws RemoteException;

    void onError(int errorCode, String errorMessage) throws RemoteException;
}
