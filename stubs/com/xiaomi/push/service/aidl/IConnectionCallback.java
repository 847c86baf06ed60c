/*
 * Stand-in for the push SDK's binder callback (stand-in, not the real SDK), in the form the AIDL tool makes.
 */
package com.xiaomi.push.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told when the push channel opens, closes or is kicked by the server.
 */
public interface IConnectionCallback extends IInterface {
    void onChannelOpened(boolean succeed, String session, String selfId) throws RemoteException;
    void onChannelClosed(int reason, String session) throws RemoteException;
    void onKickedByServer(String resource, String content, String time, String type, String host) throws RemoteException;

    abstract class Stub extends Binder implements IConnectionCallback {
        private static final String DESCRIPTOR = "com.xiaomi.push.service.aidl.IConnectionCallback";
        static final int TRANSACTION_onChannelOpened = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onChannelClosed = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onKickedByServer = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IConnectionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IConnectionCallback) {
                return (IConnectionCallback) local;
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
                case TRANSACTION_onChannelOpened: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean succeed = data.readInt() != 0;
                    String session = data.readString();
                    String selfId = data.readString();
                    this.onChannelOpened(succeed, session, selfId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChannelClosed: {
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    String session = data.readString();
                    this.onChannelClosed(reason, session);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onKickedByServer: {
                    data.enforceInterface(DESCRIPTOR);
                    String resource = data.readString();
                    String content = data.readString();
                    String time = data.readString();
                    String type = data.readString();
                    String host = data.readString();
                    this.onKickedByServer(resource, content, time, type, host);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IConnectionCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onChannelOpened(boolean succeed, String session, String selfId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(succeed ? 1 : 0);
                    data.writeString(session);
                    data.writeString(selfId);
                    mRemote.transact(Stub.TRANSACTION_onChannelOpened, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onChannelClosed(int reason, String session) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(reason);
                    data.writeString(session);
                    mRemote.transact(Stub.TRANSACTION_onChannelClosed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onKickedByServer(String resource, String content, String time, String type, String host) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(resource);
                    data.writeString(content);
                    data.writeString(time);
                    data.writeString(type);
                    data.writeString(host);
                    mRemote.transact(Stub.TRANSACTION_onKickedByServer, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
