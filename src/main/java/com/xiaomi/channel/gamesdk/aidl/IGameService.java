package com.xiaomi.channel.gamesdk.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.xiaomi.channel.gamesdk.Retobj;

/**
 * Binder interface that the app offers to the game SDK (bound through GameService), in the form the
 * AIDL tool makes: the interface, its Stub (service side) and the Stub's Proxy (caller side).
 */
public interface IGameService extends IInterface {
    Retobj isMiIdMyFriend(String miId) throws RemoteException;
    Retobj sendTextMsgToFriend(String toId, String body) throws RemoteException;
    Bundle getAccount() throws RemoteException;
    Bundle getAuthToken(String accountName, String serviceId) throws RemoteException;
    Retobj addFriend(String miId, String refer, String verifyMsg, String extraMsg) throws RemoteException;
    Retobj checkHasJoinedUnion(String unionId) throws RemoteException;
    Retobj checkMiLiaoStatus() throws RemoteException;
    Retobj checkVipIsScubscribed(String vipId) throws RemoteException;
    Retobj joinUnion(String unionId, String defaultMsg) throws RemoteException;
    Retobj subscribeVip(String vipId) throws RemoteException;
    String doShare(Bundle b) throws RemoteException;
    Retobj openComposeOrSixinActivity(String miId, String refer) throws RemoteException;
    String getCurrentMiId() throws RemoteException;

    abstract class Stub extends Binder implements IGameService {
        private static final String DESCRIPTOR = "com.xiaomi.channel.gamesdk.aidl.IGameService";
        static final int TRANSACTION_isMiIdMyFriend = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_sendTextMsgToFriend = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getAccount = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getAuthToken = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_addFriend = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_checkHasJoinedUnion = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_checkMiLiaoStatus = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_checkVipIsScubscribed = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_joinUnion = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_subscribeVip = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_doShare = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_openComposeOrSixinActivity = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getCurrentMiId = IBinder.FIRST_CALL_TRANSACTION + 12;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when obj lives in this process, else a proxy that sends the calls over obj. */
        public static IGameService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGameService) {
                return (IGameService) local;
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
                case TRANSACTION_isMiIdMyFriend: {
                    data.enforceInterface(DESCRIPTOR);
                    String miId = data.readString();
                    Retobj result = this.isMiIdMyFriend(miId);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_sendTextMsgToFriend: {
                    data.enforceInterface(DESCRIPTOR);
                    String toId = data.readString();
                    String body = data.readString();
                    Retobj result = this.sendTextMsgToFriend(toId, body);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = this.getAccount();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getAuthToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String accountName = data.readString();
                    String serviceId = data.readString();
                    Bundle result = this.getAuthToken(accountName, serviceId);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_addFriend: {
                    data.enforceInterface(DESCRIPTOR);
                    String miId = data.readString();
                    String refer = data.readString();
                    String verifyMsg = data.readString();
                    String extraMsg = data.readString();
                    Retobj result = this.addFriend(miId, refer, verifyMsg, extraMsg);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_checkHasJoinedUnion: {
                    data.enforceInterface(DESCRIPTOR);
                    String unionId = data.readString();
                    Retobj result = this.checkHasJoinedUnion(unionId);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_checkMiLiaoStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    Retobj result = this.checkMiLiaoStatus();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_checkVipIsScubscribed: {
                    data.enforceInterface(DESCRIPTOR);
                    String vipId = data.readString();
                    Retobj result = this.checkVipIsScubscribed(vipId);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_joinUnion: {
                    data.enforceInterface(DESCRIPTOR);
                    String unionId = data.readString();
                    String defaultMsg = data.readString();
                    Retobj result = this.joinUnion(unionId, defaultMsg);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_subscribeVip: {
                    data.enforceInterface(DESCRIPTOR);
                    String vipId = data.readString();
                    Retobj result = this.subscribeVip(vipId);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_doShare: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle b = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    String result = this.doShare(b);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_openComposeOrSixinActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    String miId = data.readString();
                    String refer = data.readString();
                    Retobj result = this.openComposeOrSixinActivity(miId, refer);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCurrentMiId: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getCurrentMiId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGameService {
            private final IBinder mRemote;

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
            public Retobj isMiIdMyFriend(String miId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(miId);
                    mRemote.transact(Stub.TRANSACTION_isMiIdMyFriend, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Retobj.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Retobj sendTextMsgToFriend(String toId, String body) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(toId);
                    data.writeString(body);
                    mRemote.transact(Stub.TRANSACTION_sendTextMsgToFriend, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Retobj.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getAccount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAccount, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getAuthToken(String accountName, String serviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(accountName);
                    data.writeString(serviceId);
                    mRemote.transact(Stub.TRANSACTION_getAuthToken, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Retobj addFriend(String miId, String refer, String verifyMsg, String extraMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(miId);
                    data.writeString(refer);
                    data.writeString(verifyMsg);
                    data.writeString(extraMsg);
                    mRemote.transact(Stub.TRANSACTION_addFriend, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Retobj.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Retobj checkHasJoinedUnion(String unionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(unionId);
                    mRemote.transact(Stub.TRANSACTION_checkHasJoinedUnion, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Retobj.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Retobj checkMiLiaoStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_checkMiLiaoStatus, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Retobj.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Retobj checkVipIsScubscribed(String vipId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(vipId);
                    mRemote.transact(Stub.TRANSACTION_checkVipIsScubscribed, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Retobj.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Retobj joinUnion(String unionId, String defaultMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(unionId);
                    data.writeString(defaultMsg);
                    mRemote.transact(Stub.TRANSACTION_joinUnion, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Retobj.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Retobj subscribeVip(String vipId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(vipId);
                    mRemote.transact(Stub.TRANSACTION_subscribeVip, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Retobj.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String doShare(Bundle b) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (b != null) {
                        data.writeInt(1);
                        b.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_doShare, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Retobj openComposeOrSixinActivity(String miId, String refer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(miId);
                    data.writeString(refer);
                    mRemote.transact(Stub.TRANSACTION_openComposeOrSixinActivity, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Retobj.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCurrentMiId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentMiId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
