/*
 * Runs a bound service that takes an image over binder in chunks, hands it to the native image
 * library, applies an effect and returns the result in chunks. The stub's methods share the
 * service's fields as one session. SetImageParam sizes the input buffer and resets the write
 * offset. SetImageBatch appends chunks, SetImageDone passes the whole buffer to the library,
 * ProcessEffectImage stores the output and resets the read offset, and GetEffectImageBatch pages
 * through that output, so calls must come in this order.
 */
package com.xiaomi.channel.imagefilter;

import Pinguo.Android.SDK.Image360JNI;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.base.log.MyLog;

public class FilterService extends Service {
	Image360JNI mImageSDK;
	int[] mInIntArr;
	int[] mOutIntArr;
	int mInImageLength;
	int mCurrentInOffset;
	int mCurrentOutOffset;
	int mWidth;
	int mHeight;

	/**
	 * Largest number of ints moved per binder call in either direction; FilterServiceHelper splits
	 * input with the same value.
	 */
	public static final int DEFAULT_BATCH_COUNT = 50000;
	private static final String IMAGE360SDK_KEY = "IMAGE360_SDK_KEY_PLACEHOLDER";

	@Override
	public void onCreate() {
		initJNI();
	}

	public void initJNI() {
		mImageSDK = new Image360JNI();

		// The verification result is only logged; setup goes on whether it passed or failed.
		boolean bOK = mImageSDK.Verify(IMAGE360SDK_KEY);
		if (bOK)
			MyLog.v("Image360 SDK Verify OK");
		else {
			MyLog.v("Image360 SDK Verify Fail");
		}
		int iValue = mImageSDK.test(10);
		MyLog.v("Image360 value:" + Integer.toString(iValue));
	}

	private final IFilterService.Stub mBinder = new IFilterService.Stub() {
		@Override
		public void SetImageParam(int length, int width, int height) {
			mInImageLength = length;
			mWidth = width;
			mHeight = height;
			mCurrentInOffset = 0;
			// Starts a fresh input session, discarding any partly written buffer from an earlier
			// one.
			mInIntArr = new int[mInImageLength];
		}

		@Override
		public int SetImageBatch(int[] inByte) {
			// A chunk that would run past the declared length is dropped whole and the offset
			// stays put, so the caller sees a returned offset smaller than it expected.
			if (mCurrentInOffset + inByte.length <= mInImageLength) {
				System.arraycopy(inByte, 0, mInIntArr, mCurrentInOffset,
						inByte.length);
				mCurrentInOffset += inByte.length;
			}

			return mCurrentInOffset;
		}

		@Override
		public boolean SetImageDone() {
			boolean bOK = mImageSDK.SetImageFromRgbaIntArray(mInIntArr,
					mInImageLength, mWidth, mHeight);
			// The input buffer is released once the library has it; another upload needs
			// SetImageParam first.
			mInIntArr = null;
			return bOK;
		}

		@Override
		public int ProcessEffectImage(String Params, boolean ChangeOrg) {
			mCurrentOutOffset = 0;
			mOutIntArr = mImageSDK.ProcessEffectImage(Params, ChangeOrg);
			return (mOutIntArr != null) ? mOutIntArr.length : 0;
		}

		// Returns the next chunk of the processed image, or null once it has been fully read.
		@Override
		public int[] GetEffectImageBatch() {
			int[] result = null;
			if (mCurrentOutOffset < mOutIntArr.length) {
				// Takes a full batch unless fewer remain, e.g. with 120000 output ints and offset
				// 100000, 150000 >= 120000 gives a final chunk of 20000.
				int nCount = (mCurrentOutOffset + DEFAULT_BATCH_COUNT >= mOutIntArr.length) ? mOutIntArr.length
						- mCurrentOutOffset
						: DEFAULT_BATCH_COUNT;
				result = new int[nCount];

				System.arraycopy(mOutIntArr, mCurrentOutOffset, result, 0,
						nCount);
				mCurrentOutOffset += nCount;
			}
			return result;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
