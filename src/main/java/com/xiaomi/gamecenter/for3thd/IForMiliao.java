/*
 * Defines a one-call Binder interface that passes an APK path string and a callback binder to
 * installFromFile. Stub handles calls on the service side, reading the path and then the callback
 * in the order Proxy writes them. asInterface returns the local object when the binder is in the
 * same process, and otherwise wraps it in a Proxy that marshals the call.
 */
package com.xiaomi.gamecenter.for3thd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC interface for SlientInstallPortable.
 */
public interface IForMiliao extends IInterface{
    public abstract class Stub extends Binder implements IForMiliao {
        private static final String DESCRIPTOR = "com.xiaomi.gamecenter.for3thd.IForMiliao";
        /**
         * Both sides must agree on this code, because Proxy sends it and onTransact switches on
         * it.
         */
        static final int TRANSACTION_installFromFile = IBinder.FIRST_CALL_TRANSACTION;

        public Stub(){
            this.attachInterface(this,DESCRIPTOR);
        }
        public static IForMiliao asInterface(IBinder obj){
            if(obj == null){
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process binder is used directly, so no Parcel marshalling happens.
            if(iin != null && iin instanceof IForMiliao){
                return (IForMiliao)iin;
            }
            return new Proxy(obj);
        }
        @Override
        public IBinder asBinder(){
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch(code){
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_installFromFile:
                    // A parcel whose interface token differs from DESCRIPTOR is rejected before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String apk = data.readString();
                    IInstallCallback cb = IInstallCallback.Stub.asInterface(data.readStrongBinder());
                    installFromFile(apk,cb);
                    reply.writeNoException();
                    return true;
            }
            // Binder's default handling covers any other code.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IForMiliao {
            private IBinder mRemote;
            Proxy(IBinder remote){
                mRemote = remote;
            }
            @Override
            public IBinder asBinder(){
                return mRemote;
            }
            public String getInterfaceDescriptor(){
                return DESCRIPTOR;
            }
            @Override
            public void installFromFile(String apk, IInstallCallback cb)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(apk);
                    // A null callback travels as a null binder.
                    _data.writeStrongBinder((cb!=null)?cb.asBinder():null);
                    mRemote.transact(TRANSACTION_installFromFile, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply. After
                    // writeNoException, this returns normally.
                    _reply.readException();
                }finally{
                    // The finally block recycles both parcels, even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
                
            }
            
        }
    }
    public void installFromFile(String apk,IInstallCallback cb) throws RemoteException;
}
