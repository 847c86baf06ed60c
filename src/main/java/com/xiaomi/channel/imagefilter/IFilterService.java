/*
 * Defines the binder interface for the filter service and its hand-written stub and proxy, which
 * marshal each call into Parcels. Stub.asInterface gives callers either the local implementation
 * or a Proxy that writes the arguments, sends a numbered transaction and reads the reply. On the
 * receiving side, Stub.onTransact reads the arguments in the same order, calls the implementation
 * and writes the result. Proxy and onTransact must agree on each transaction code and on the order
 * and encoding of every field, or the Parcels will be misread.
 */
package com.xiaomi.channel.imagefilter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFilterService extends IInterface {
	public void SetImageParam(int length, int width, int height)
			throws RemoteException;

	public int SetImageBatch(int[] inByte) throws RemoteException;

	public boolean SetImageDone() throws RemoteException;

	public int ProcessEffectImage(String Params, boolean ChangeOrg)
			throws RemoteException;

	public int[] GetEffectImageBatch() throws RemoteException;

	public static abstract class Stub extends Binder implements IFilterService {
		/**
		 * Interface token written by every proxy call and checked by enforceInterface on the
		 * receiving side.
		 */
		private static final String DESCRIPTOR = "com.xiaomi.channel.imagefilter.IFilterService";

		/**
		 * Codes are FIRST_CALL_TRANSACTION plus 0 to 4; changing one means changing both Proxy and
		 * onTransact together.
		 */
		static final int TRANSACTION_SetImageParam = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_SetImageBatch = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_SetImageDone = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_ProcessEffectImage = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_GetEffectImageBatch = (IBinder.FIRST_CALL_TRANSACTION + 4);

		public Stub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface can return it directly
			// to callers in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IFilterService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}

			// In the same process the binder hands back the stub itself and calls stay direct;
			// otherwise a Proxy wraps the remote binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof IFilterService)) {
				return (IFilterService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Client-side marshaller: each method obtains two Parcels, writes the token and arguments,
		 * transacts synchronously with flags 0 and recycles both Parcels in finally even when the
		 * call throws.
		 */
		private static class Proxy implements IFilterService {
			private IBinder mRemote;

			Proxy(IBinder bn) {
				mRemote = bn;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void SetImageParam(int length, int width, int height)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(length);
					_data.writeInt(width);
					_data.writeInt(height);
					mRemote.transact(Stub.TRANSACTION_SetImageParam, _data, _reply, 0);
					// Rethrows on this side any exception the remote side reported with
					// writeException; otherwise it consumes the no-exception marker.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int SetImageBatch(int[] inByte) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeIntArray(inByte);
					mRemote.transact(Stub.TRANSACTION_SetImageBatch, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean SetImageDone() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_SetImageDone, _data, _reply, 0);
					_reply.readException();
					// Booleans travel as ints, 1 for true and 0 for false, matching the writeInt
					// in onTransact.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int ProcessEffectImage(String Params, boolean ChangeOrg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(Params);
					// Written after Params, so the receiver must read the string first and then
					// the int.
					_data.writeInt(ChangeOrg ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_ProcessEffectImage, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int[] GetEffectImageBatch() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_GetEffectImageBatch, _data, _reply, 0);
					_reply.readException();
					// createIntArray reads the length prefix that writeIntArray wrote and builds a
					// new array.
					_result = _reply.createIntArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the system's descriptor query without enforcing the token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case TRANSACTION_SetImageParam: {
				data.enforceInterface(DESCRIPTOR);
				int length = data.readInt();
				int width = data.readInt();
				int height = data.readInt();
				SetImageParam(length, width, height);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_SetImageBatch: {
				data.enforceInterface(DESCRIPTOR);
				// Arrives as a fresh array, so the implementation gets its own copy of the chunk.
				int[] inByte = data.createIntArray();
				int result = SetImageBatch(inByte);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

			case TRANSACTION_SetImageDone: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = SetImageDone();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}

			case TRANSACTION_ProcessEffectImage: {
				data.enforceInterface(DESCRIPTOR);
				String Params = data.readString();
				boolean ChangeOrg = (0 != data.readInt());
				int result = ProcessEffectImage(Params, ChangeOrg);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

			case TRANSACTION_GetEffectImageBatch: {
				data.enforceInterface(DESCRIPTOR);
				int[] result = this.GetEffectImageBatch();
				reply.writeNoException();
				reply.writeIntArray(result);
				return true;
			}
			}

			// Codes not listed above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

	}
}
