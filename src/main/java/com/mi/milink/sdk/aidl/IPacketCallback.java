/*
 * The MiLink link's binder callback for received packets, in the form the AIDL tool makes, beside
 * the tree's PacketData. Written from its one caller, MiLinkReceivePacketHandle (which extends
 * Stub and answers onReceive with whether the batch was taken), on the model of the push SDK's
 * com.xiaomi.push.service.aidl.IPacketCallback.
 */
package com.mi.milink.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Told of the packets the link received; returns whether they were taken.
 */
public interface IPacketCallback extends IInterface {
    boolean onReceive(List<PacketData> data) throws RemoteException;

    abstract class Stub extends Binder implements IPacketCallback {
        private static final String DESCRIPTOR = "com.mi.milink.sdk.aidl.IPacketCallback";
        static final int TRANSACTION_onReceive = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPacketCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPacketCallback) {
                return (IPacketCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onReceive: {
                    data.enforceInterface(DESCRIPTOR);
                    List<PacketData> packets = data.createTypedArrayList(PacketData.CREATOR);
                    boolean result = this.onReceive(packets);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPacketCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean onReceive(List<PacketData> packets) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(packets);
                    mRemote.transact(Stub.TRANSACTION_onReceive, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
