/*
 * Client-side loops that move a whole int array through an IFilterService in chunks of
 * DEFAULT_BATCH_COUNT, upload through DataWriter and download through DataReader.
 */
package com.xiaomi.channel.imagefilter;

import android.os.RemoteException;

public class FilterServiceHelper {

	public static class DataWriter {
		int[] mArr;
		IFilterService mIFS;

		public DataWriter(int[] data, IFilterService AMSi) {
			mArr = data;
			mIFS = AMSi;
		}

		public boolean doWriter() throws RemoteException {
			int currentOffset = 0;
			while (currentOffset < mArr.length) {
				// For 120000 ints this sends 50000, 50000, then 20000.
				int nCount = (currentOffset + FilterService.DEFAULT_BATCH_COUNT < mArr.length) ? FilterService.DEFAULT_BATCH_COUNT
						: mArr.length - currentOffset;
				int[] tmpData = new int[nCount];
				System.arraycopy(mArr, currentOffset, tmpData, 0,
						tmpData.length);

				// The service returns its running offset, so any mismatch means the chunk was
				// rejected; this only lines up if SetImageParam was called first with this array's
				// length.
				if (mIFS.SetImageBatch(tmpData) != currentOffset + tmpData.length) {
					break;
				}
				currentOffset += tmpData.length;
			}

			// SetImageDone is sent only when every chunk was accepted; otherwise false is returned
			// and the service keeps the partial buffer.
			if (currentOffset == mArr.length) {
				mIFS.SetImageDone();
				return true;
			} else {
				return false;
			}
		}
	}

	public static class DataReader {
		int[] mArr;
		int length;
		IFilterService mIFS;

		public DataReader(int[] data, IFilterService AMSi) {
			mArr = data;
			mIFS = AMSi;
			// The target array should have the length that ProcessEffectImage reported, since the
			// loop reads until exactly that many ints arrive.
			length = mArr.length;
		}

		public boolean doReader() throws RemoteException {
			int offset = 0;
			while (offset < length) {
				int[] tmpData = mIFS.GetEffectImageBatch();
				// An oversized chunk is not copied but still advances the offset, which ends the
				// loop and makes the result false.
				if (tmpData.length + offset <= length) {
					System.arraycopy(tmpData, 0, mArr, offset, tmpData.length);
				}
				offset += tmpData.length;
			}
			return (offset == length) ? true : false;
		}
	}
}
