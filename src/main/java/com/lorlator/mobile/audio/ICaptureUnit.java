/*
 * Audio capture unit: a lifecycle of init, start, stop and release, plus setters for the
 * encoded-data handlers, encoder type and recording-device options. YYAudioClient sets both
 * encoded-data handlers before start and clears them to null before stop, so encoded frames reach
 * the network adapter only while recording.
 */
package com.lorlator.mobile.audio;

import com.lorlator.mobile.audio.AudioIntefaces.IRecordDeviceListener;
import com.lorlator.mobile.mediasdk.AudioTapeManager.IEncodedDataExHandler;
import com.lorlator.mobile.mediasdk.AudioTapeManager.IEncodedDataHandler;

public interface ICaptureUnit {
	public void init();
	public void start();
	public void stop();
	public boolean isStarted();
	public void release();
	
	/// TAPE
	public void setEncodedDataHandler(IEncodedDataHandler handler);
	public void setEncodedDataExHandler(IEncodedDataExHandler handler);
	public void setEncoderType(int uri, boolean flushable, boolean dtxEnable);
	
	/// DEVICE
	public void setMicType(int micType);
	public void setAGC(boolean enable, int target_level_dbfs);
	public void setRecordDeviceListener(IRecordDeviceListener listener);
}
