package com.xiaomi.gamecenter.for3thd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC callback handed to IForMiliao.installFromFile: the installing service reports the result
 * of the installation through it.
 */
public interface IInstallCallback extends IInterface {
    /**
     * Callback-side base: SlientInstallPortable.RemoteCallback subclasses it; the service reaches
     * it through a Proxy.
     */
    public abstract class Stub extends Binder implements IInstallCallback {
        private static final String DESCRIPTOR = "com.xiaomi.gamecenter.for3thd.IInstallCallback";
        static final int TRANSACTION_packageInstalled = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IInstallCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IInstallCallback) {
                return (IInstallCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_packageInstalled:
                    data.enforceInterface(DESCRIPTOR);
                    int returnCode = data.readInt();
                    packageInstalled(returnCode);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IInstallCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void packageInstalled(int returnCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(returnCode);
                    mRemote.transact(TRANSACTION_packageInstalled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /** The installation finished with returnCode (the package installer's result code). */
    public void packageInstalled(int returnCode) throws RemoteException;
}
